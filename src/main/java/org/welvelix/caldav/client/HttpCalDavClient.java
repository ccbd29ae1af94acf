/*
 * Fetches the iCalendar text of one CalDAV object by HTTP GET. An endpoint pairs a configured
 * server with a user name, and the href is resolved against that server's base URL. Every request
 * carries an Authorization header from the credentials resolver. A 401 answer invalidates those
 * credentials and sends the request once more. Any final answer outside 2xx throws. Each wait is
 * capped by a fixed 30-second timeout and by the calling thread's CalDavDeadline, which throws
 * once its budget is spent.
 */
package org.welvelix.caldav.client;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.welvelix.caldav.provider.CaldavCredentialsResolver;
import org.welvelix.caldav.service.CaldavServerService;

/**
 * Reads CalDAV objects over HTTP, within the {@link CalDavDeadline} of the calling thread.
 */
@Component
public class HttpCalDavClient {

  /**
   * This is the ceiling for one request; CalDavDeadline.bound lowers it to the time left in the
   * thread's budget, so 12 seconds left gives a 12-second wait.
   */
  private static final Duration REQUEST_TIMEOUT = Duration.ofSeconds(30);

  private final HttpClient httpClient;

  private final CaldavServerService caldavServerService;

  private final CaldavCredentialsResolver credentialsResolver;

  /**
   * Spring uses this constructor, which builds a default HttpClient; the other constructor lets
   * tests pass their own client.
   */
  @Autowired
  public HttpCalDavClient(CaldavServerService caldavServerService, CaldavCredentialsResolver credentialsResolver) {
    this(HttpClient.newHttpClient(), caldavServerService, credentialsResolver);
  }

  public HttpCalDavClient(HttpClient httpClient,
                          CaldavServerService caldavServerService,
                          CaldavCredentialsResolver credentialsResolver) {
    this.httpClient = httpClient;
    this.caldavServerService = caldavServerService;
    this.credentialsResolver = credentialsResolver;
  }

  public CalDavEndpoint endpoint(long serverId, String username) {
    return new CalDavEndpoint(caldavServerService.resolveServer(serverId), username);
  }

  /**
   * @return the iCalendar text of the object at {@code href}, re-authenticating once when refused
   */
  public String fetchObject(CalDavEndpoint endpoint, String href) {
    // URI.resolve follows the standard relative-reference rules: base ".../dav/" with href
    // "alice/a.ics" gives ".../dav/alice/a.ics", while an href starting with "/" replaces the
    // whole path.
    URI uri = URI.create(endpoint.server().url()).resolve(href);
    HttpResponse<String> response = send(endpoint, uri, href);
    // There is only one retry: a second 401 falls through to the status check below and throws.
    if (response.statusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
      credentialsResolver.invalidate(endpoint);
      response = send(endpoint, uri, href);
    }
    // Integer division keeps the hundreds digit, so 200 to 299 pass, and 404 gives 4 and throws
    // with the status and href.
    if (response.statusCode() / 100 != 2) {
      throw new IllegalStateException("The CalDAV server answered " + response.statusCode() + " to GET " + href);
    }
    return response.body();
  }

  private HttpResponse<String> send(CalDavEndpoint endpoint, URI uri, String href) {
    String what = "GET " + href;
    // The budget is checked before any request is built, so a spent budget throws
    // CalDavDeadlineException without contacting the server.
    Duration timeout = CalDavDeadline.bound(REQUEST_TIMEOUT, what);
    // Credentials are asked for on every send, so the retry after invalidate carries whatever the
    // service now produces.
    HttpRequest request = HttpRequest.newBuilder(uri)
                                     .header("Authorization", credentialsResolver.produce(endpoint).authorization())
                                     .build();
    CompletableFuture<HttpResponse<String>> exchange = httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString());
    try {
      // Headers and body alike end at the bound
      return exchange.get(timeout.toNanos(), TimeUnit.NANOSECONDS);
    } catch (TimeoutException e) {
      exchange.cancel(true);
      // Where the budget ended it, this throws CalDavDeadlineException
      CalDavDeadline.bound(REQUEST_TIMEOUT, what);
      // This is reached when the request timeout ran out while the thread's budget still had time
      // left.
      throw new IllegalStateException("No complete answer within " + timeout + " to " + what, e);
    } catch (ExecutionException e) {
      // The cause is unwrapped so the underlying connection or I/O failure is reported, not the
      // ExecutionException wrapper.
      throw new IllegalStateException(what + " failed", e.getCause());
    } catch (InterruptedException e) {
      // Catching InterruptedException clears the interrupt flag, so it is set again for callers
      // further up.
      Thread.currentThread().interrupt();
      throw new IllegalStateException(what + " was interrupted", e);
    }
  }
}
