/*
 * Loads the Spring context so caldav.servers comes from the test configuration. It expects an
 * enabled server with id 1 at localhost:5232 and no server with id 7.
 */
package org.welvelix.caldav.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.welvelix.caldav.CaldavApplication;
import org.welvelix.caldav.model.CaldavServer;

@SpringBootTest(classes = CaldavApplication.class)
class CaldavServerServiceTest {

  @Autowired
  private CaldavServerService caldavServerService;

  @Test
  void aConfiguredServerIsResolvedAndAnUnknownOneRefused() {
    CaldavServer server = caldavServerService.resolveServer(1L);
    assertEquals("http://localhost:5232/dav/", server.url());
    assertTrue(server.enabled());
    IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> caldavServerService.resolveServer(7L));
    // resolveServer puts the requested id into its exception text, so the message must contain 7.
    assertTrue(refused.getMessage().contains("7"));
  }
}
