// Stand-in for the portal, which deploys CaldavApplication; here a plain start does that part.
package io.meeds.spring.kernel;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.welvelix.caldav.CaldavApplication;

public class PortalStart {

  public static void main(String[] args) {
    // Logged as CaldavApplication's start, the application the portal deploys
    new SpringApplicationBuilder(CaldavApplication.class).main(CaldavApplication.class).run(args);
  }
}
