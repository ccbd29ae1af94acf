/*
 * Starts the full Spring context of CaldavApplication and checks that the HTTP client and the
 * connector service beans can be obtained, so a wiring or configuration error fails this test.
 */
package org.welvelix.caldav;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.welvelix.caldav.client.HttpCalDavClient;
import org.welvelix.caldav.service.CaldavConnectorService;

@SpringBootTest(classes = CaldavApplication.class)
class CaldavApplicationTest {

  @Autowired
  private ApplicationContext context;

  @Test
  void theStartWiresEveryPart() {
    assertNotNull(context.getBean(HttpCalDavClient.class));
    assertNotNull(context.getBean(CaldavConnectorService.class));
  }
}
