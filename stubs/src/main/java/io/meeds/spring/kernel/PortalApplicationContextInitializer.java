// Stand-in for the portal's base class of the applications it deploys; the portal can't be had here.
package io.meeds.spring.kernel;

/**
 * Base class of an application that the portal deploys. The portal's own class prepares the
 * application's context inside the portal; this stand-in adds nothing to it.
 */
public class PortalApplicationContextInitializer {
}
