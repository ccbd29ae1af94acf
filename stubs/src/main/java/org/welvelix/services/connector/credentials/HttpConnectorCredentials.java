// Stand-in for the portal's connector credentials API, which can't be had here.
package org.welvelix.services.connector.credentials;

import java.time.Instant;

/**
 * @param authorization the value of the Authorization header
 * @param expiresAt     when they expire, {@code null} when unknown
 */
public record HttpConnectorCredentials(String authorization, Instant expiresAt) {
}
