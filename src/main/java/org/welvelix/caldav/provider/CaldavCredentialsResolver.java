/*
 * Turns a CalDAV endpoint into a connector credentials request made of the connector name, user
 * name and server URL. It passes that request to the connector credentials service, both to get an
 * Authorization value and to drop credentials the server refused.
 */
package org.welvelix.caldav.provider;

import org.springframework.stereotype.Component;
import org.welvelix.caldav.client.CalDavEndpoint;
import org.welvelix.services.connector.credentials.ConnectorCredentialsRequest;
import org.welvelix.services.connector.credentials.ConnectorCredentialsService;
import org.welvelix.services.connector.credentials.HttpConnectorCredentials;

import lombok.RequiredArgsConstructor;

/**
 * Gives the credentials of a CalDAV endpoint, as the connector credentials provider holds them.
 */
@Component
@RequiredArgsConstructor
public class CaldavCredentialsResolver {

  private final ConnectorCredentialsService connectorCredentialsService;

  public HttpConnectorCredentials produce(CalDavEndpoint endpoint) {
    return connectorCredentialsService.produce(request(endpoint));
  }

  public void invalidate(CalDavEndpoint endpoint) {
    connectorCredentialsService.invalidate(request(endpoint));
  }

  /**
   * Both produce and invalidate build their request here in the same way, so invalidate names
   * exactly what produce asked for.
   */
  private static ConnectorCredentialsRequest request(CalDavEndpoint endpoint) {
    return new ConnectorCredentialsRequest(endpoint.server().connectorName(), endpoint.username(), endpoint.server().url());
  }
}
