/*
 * Starts the CalDAV module as a Spring Boot application within the portal kernel, scanning this
 * package with the kernel's JPA, Liquibase and web packages.
 */
package org.welvelix.caldav;

import io.meeds.spring.kernel.PortalApplicationContextInitializer;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Repositories are enabled only under this module's package; property files load in the listed
 * order, so a key in caldav.properties overrides the same key in the earlier two files.
 */
@SpringBootApplication(
  scanBasePackages = { "org.welvelix.caldav",
                       "io.meeds.spring.kernel",
                       "io.meeds.spring.jpa",
                       "io.meeds.spring.liquibase",
                       "io.meeds.spring.web" }
)
@EnableJpaRepositories(basePackages = "org.welvelix.caldav")
@PropertySources(value = { @PropertySource("classpath:application.properties"),
                           @PropertySource("classpath:application-common.properties"),
                           @PropertySource("classpath:caldav.properties") })
public class CaldavApplication extends PortalApplicationContextInitializer {

  // Equals the root package name; nothing in this class reads it.
  public static final String MODULE_NAME = "org.welvelix.caldav";

}
