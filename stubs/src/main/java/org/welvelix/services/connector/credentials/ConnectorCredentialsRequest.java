// Stand-in for the portal's connector credentials API, which can't be had here.
package org.welvelix.services.connector.credentials;

/**
 * @param connector the connector asking
 * @param username  the user it acts for
 * @param serverUrl the remote server's URL
 */
public record ConnectorCredentialsRequest(String connector, String username, String serverUrl) {
}
