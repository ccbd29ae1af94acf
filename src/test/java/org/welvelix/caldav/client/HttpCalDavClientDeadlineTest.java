package org.welvelix.caldav.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.lenient;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.welvelix.caldav.model.CaldavServer;
import org.welvelix.caldav.provider.CaldavCredentialsResolver;
import org.welvelix.caldav.service.CaldavServerService;
import org.welvelix.services.connector.credentials.ConnectorCredentialsService;
import org.welvelix.services.connector.credentials.HttpConnectorCredentials;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The deadline reaches all the way down: a loopback CalDAV server holds
 * the first response, or the body, until the test lets go, or sends the 401
 * only 800 ms after the request was sent - to show that it is the end of the
 * budget granted for the call that ends it.
 */
class HttpCalDavClientDeadlineTest {

  private static final long BUDGET_MS = 1_000;

  /**
   * A refusal at 800 ms leaves 200 ms of the 1000 ms budget for the retry.
   */
  private static final long REFUSAL_DELAY_MS = 800;

  private HttpServer server;

  private ExecutorService handlers;

  private CountDownLatch release;

  private AtomicInteger requests;

  private HttpCalDavClient client;

  private CalDavEndpoint endpoint;

  private ConnectorCredentialsService credentials;

  @BeforeEach
  void setUp() throws Exception {
    release  = new CountDownLatch(1);
    requests = new AtomicInteger();
    // Port 0 lets the system pick a free port, which is read back when the server URL is built.
    server   = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/dav/silent/", exchange -> {
      // Accepts, says nothing, until the test lets go.
      requests.incrementAndGet();
      awaitRelease();
      exchange.close();
    });
    server.createContext("/dav/trickle/", exchange -> {
      // Announces a response and sends only the start of it.
      requests.incrementAndGet();
      // Announces 1000 bytes but writes only 15, so the client keeps waiting for a body that never
      // completes.
      exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 1_000);
      try (OutputStream body = exchange.getResponseBody()) {
        body.write("BEGIN:VCALENDAR".getBytes(StandardCharsets.UTF_8));
        body.flush();
        awaitRelease();
      }
    });
    server.createContext("/dav/refuse-late/", exchange -> {
      // Only the first request is refused; the retry lands in the silent branch, so nothing but
      // the deadline can end it.
      if (requests.incrementAndGet() == 1) {
        // Keeps the credentials for too long, then refuses them.
        pause(REFUSAL_DELAY_MS);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_UNAUTHORIZED, -1);
        exchange.close();
      } else {
        awaitRelease();
        exchange.close();
      }
    });
    handlers = Executors.newCachedThreadPool();
    server.setExecutor(handlers);
    server.start();

    CaldavServerService caldavServerService = mock(CaldavServerService.class);
    lenient().when(caldavServerService.resolveServer(1L)).thenReturn(new CaldavServer(1L,
        "agenda.caldavCalendar",
        "Loopback",
        null,
        "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/",
        true,
        null,
        null,
        null,
        null,
        true,
        null,
        null,
        null,
        null,
        null,
        null,
        "personal",
        null,
        null));
    credentials = mock(ConnectorCredentialsService.class);
    doReturn(new HttpConnectorCredentials("Basic YWxpY2U6c2VjcmV0", null)).when(credentials)
                                                                            .produce(any());
    client   = new HttpCalDavClient(HttpClient.newHttpClient(), caldavServerService, new CaldavCredentialsResolver(credentials));
    endpoint = client.endpoint(1L, "alice");
  }

  @AfterEach
  void tearDown() {
    // Lets every held handler go, so no handler thread stays parked for up to 30 seconds after the
    // test.
    release.countDown();
    server.stop(0);
    handlers.shutdownNow();
  }

  @Test
  void aRequestToASilentServerEndsWithTheBudget() {
    // No response at all: only the deadline brings the thread back.
    long started = System.nanoTime();
    try (CalDavDeadline deadline = CalDavDeadline.start(Duration.ofMillis(500))) {
      assertThrows(CalDavDeadlineException.class, () -> client.fetchObject(endpoint, "/dav/silent/a.ics"));
      // Once the budget is spent, nothing builds on what came late.
      assertThrows(CalDavDeadlineException.class, () -> deadline.checkNotSpent("the next step"));
    }
    long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started);
    // The 400 ms floor allows timer slack below the 500 ms budget. The 5000 ms ceiling sits far
    // below the 30 s hold, so a client without a deadline would fail here.
    assertTrue(elapsed >= 400 && elapsed < 5_000, "held for the budget only: " + elapsed + " ms");
  }

  @Test
  void aBodyThatNeverEndsIsCutWithTheBudget() {
    // Headers in, body never: the reading has a deadline as well then.
    long started = System.nanoTime();
    try (CalDavDeadline deadline = CalDavDeadline.start(Duration.ofMillis(500))) {
      assertThrows(CalDavDeadlineException.class, () -> client.fetchObject(endpoint, "/dav/trickle/a.ics"));
    }
    long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started);
    assertTrue(elapsed >= 400 && elapsed < 5_000, "cut at the budget: " + elapsed + " ms");
  }

  @Test
  void noRequestLeavesOnceTheBudgetIsSpent() throws Exception {
    // A zero budget is already spent when it starts.
    try (CalDavDeadline deadline = CalDavDeadline.start(Duration.ZERO)) {
      assertThrows(CalDavDeadlineException.class, () -> client.fetchObject(endpoint, "/dav/silent/a.ics"));
    }
    // A request the client could never have answered is a request not sent.
    assertEquals(0, requests.get(), "nothing reached the server");
  }

  @Test
  void theRetryAfterA401EndsWithTheBudget() {
    // Refused once slowly, retried against a server that stays silent.
    long started = System.nanoTime();
    try (CalDavDeadline deadline = CalDavDeadline.start(Duration.ofMillis(BUDGET_MS))) {
      assertThrows(CalDavDeadlineException.class, () -> client.fetchObject(endpoint, "/dav/refuse-late/a.ics"));
    }
    long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started);
    assertEquals(2, requests.get(), "the refused request and its one retry");
    // With a 1000 ms budget this accepts 900 to 1399 ms. Ending early would mean the retry was cut
    // before the budget was spent, and ending late would mean it outlived it.
    assertTrue(elapsed >= BUDGET_MS - 100 && elapsed < BUDGET_MS + 400, "the retry ends with the budget: " + elapsed + " ms");
  }

  @Test
  void aBudgetSpentBeforeTheRetryAsksTheProviderForNothingMore() throws Exception {
    // A slow invalidation spends the whole budget before the retry.
    doAnswer(invocation -> {
      // The first request alone takes 800 ms. This pause spends the whole budget again, so the
      // deadline has passed before any retry could leave.
      pause(BUDGET_MS);
      return null;
    }).when(credentials)
      .invalidate(any());
    try (CalDavDeadline deadline = CalDavDeadline.start(Duration.ofMillis(BUDGET_MS))) {
      assertThrows(CalDavDeadlineException.class, () -> client.fetchObject(endpoint, "/dav/refuse-late/a.ics"));
    }
    assertEquals(1, requests.get(), "no retry left");
    // One produce call means the spent budget stopped the client before it asked for fresh
    // credentials.
    verify(credentials, times(1)).produce(any());
  }

  @Test
  void aRequestTimeoutIsTheSmallerOfItsOwnAndTheTimeLeft() {
    Duration own = Duration.ofSeconds(30);
    // Outside any deadline: the request's own timeout speaks.
    assertSame(own, CalDavDeadline.bound(own, "a request"));
    try (CalDavDeadline outer = CalDavDeadline.start(Duration.ofSeconds(2))) {
      // 30 seconds are out of reach: the time left is the bound.
      assertTrue(CalDavDeadline.bound(own, "a request").compareTo(Duration.ofSeconds(2)) <= 0);
      // A shorter own timeout stays as it is.
      assertEquals(Duration.ofMillis(5), CalDavDeadline.bound(Duration.ofMillis(5), "a request"));
      // The inner 60 s budget sits inside the outer 2 s one.
      try (CalDavDeadline inner = CalDavDeadline.start(Duration.ofSeconds(60))) {
        // A nested budget is never more generous than the one around it.
        assertTrue(CalDavDeadline.bound(own, "a request").compareTo(Duration.ofSeconds(2)) <= 0, "the sooner end holds");
      }
      // Closing the inner budget leaves the outer one in force.
      assertTrue(CalDavDeadline.bound(own, "a request").compareTo(Duration.ofSeconds(2)) <= 0);
    }
    assertSame(own, CalDavDeadline.bound(own, "a request"), "closed: no budget left on the thread");
  }

  private static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // Restores the interrupt flag, so the interrupt from shutdownNow is not lost.
      Thread.currentThread().interrupt();
    }
  }

  private void awaitRelease() {
    try {
      // The 30 s cap keeps a handler from waiting forever if the latch is never released.
      release.await(30, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

}
