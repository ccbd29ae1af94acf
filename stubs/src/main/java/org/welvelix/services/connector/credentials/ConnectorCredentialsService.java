// Stand-in for the portal's connector credentials API, which can't be had here.
package org.welvelix.services.connector.credentials;

/**
 * Gives the credentials by which a connector acts for a user on a remote server.
 */
public interface ConnectorCredentialsService {

  HttpConnectorCredentials produce(ConnectorCredentialsRequest request);

  /**
   * Drops the credentials the remote server refused, so that the next {@link #produce} gives fresh ones.
   */
  void invalidate(ConnectorCredentialsRequest request);
}
