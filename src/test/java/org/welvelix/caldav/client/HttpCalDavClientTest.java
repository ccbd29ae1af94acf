/*
 * Runs HttpCalDavClient against a loopback JDK HttpServer on a free port, with mocked server and
 * credentials services. The handler answers 401 to the first request of each test. After that it
 * answers 200 with a small iCalendar body for /dav/alice/a.ics and 404 for any other path. The
 * tests check the single re-authentication and the error raised for a missing object.
 */
package org.welvelix.caldav.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.welvelix.caldav.model.CaldavServer;
import org.welvelix.caldav.provider.CaldavCredentialsResolver;
import org.welvelix.caldav.service.CaldavServerService;
import org.welvelix.services.connector.credentials.ConnectorCredentialsService;
import org.welvelix.services.connector.credentials.HttpConnectorCredentials;

class HttpCalDavClientTest {

  private static final String ICS = "BEGIN:VCALENDAR\r\nEND:VCALENDAR\r\n";

  private HttpServer server;

  private ConnectorCredentialsService credentials;

  private HttpCalDavClient client;

  @BeforeEach
  void setUp() throws Exception {
    AtomicInteger requests = new AtomicInteger();
    // Port 0 lets the operating system pick a free port, which is read back through getAddress
    // when the server URL is built.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/dav/", exchange -> {
      // Refuses the first request, then serves what exists
      boolean exists = exchange.getRequestURI().getPath().equals("/dav/alice/a.ics");
      // The counter is new for each test because setUp runs before each one. In the 404 test, the
      // first request gets 401 and the retry gets 404.
      int status = requests.incrementAndGet() == 1 ? 401 : exists ? 200 : 404;
      byte[] body = ICS.getBytes(StandardCharsets.UTF_8);
      // A length of -1 means no body is sent; a 200 answer declares the exact body length.
      exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
      try (OutputStream out = exchange.getResponseBody()) {
        if (status == 200) {
          out.write(body);
        }
      }
    });
    server.start();
    // The URL ends in "/dav/", so the href "alice/a.ics" resolves to the path the handler serves.
    CaldavServer caldavServer = new CaldavServer(1L, "agenda.caldavCalendar", "Loopback", null,
        "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", true, null, null, null, null, true,
        null, null, null, null, null, null, "personal", null, null);
    CaldavServerService caldavServerService = mock(CaldavServerService.class);
    doReturn(caldavServer).when(caldavServerService).resolveServer(1L);
    credentials = mock(ConnectorCredentialsService.class);
    // Every produce returns the same header, so the tests count calls instead of comparing
    // credential values.
    doReturn(new HttpConnectorCredentials("Basic YWxpY2U6c2VjcmV0", null)).when(credentials).produce(any());
    client = new HttpCalDavClient(HttpClient.newHttpClient(), caldavServerService, new CaldavCredentialsResolver(credentials));
  }

  @AfterEach
  void tearDown() {
    server.stop(0);
  }

  @Test
  void aRefusedRequestIsSentOnceMoreWithFreshCredentials() {
    assertEquals(ICS, client.fetchObject(client.endpoint(1L, "alice"), "alice/a.ics"));
    verify(credentials, times(1)).invalidate(any());
    // There are two produce calls because each send asks once, before and after the single
    // invalidate.
    verify(credentials, times(2)).produce(any());
  }

  @Test
  void aMissingObjectEndsInAnExceptionNamingItsStatus() {
    IllegalStateException missing = assertThrows(IllegalStateException.class,
                                                 () -> client.fetchObject(client.endpoint(1L, "alice"), "alice/b.ics"));
    // fetchObject builds its message from both the status and the href, so both must appear in it.
    assertTrue(missing.getMessage().contains("404") && missing.getMessage().contains("alice/b.ics"), missing.getMessage());
  }
}
