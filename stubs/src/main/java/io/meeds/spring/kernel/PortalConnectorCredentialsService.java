// Stand-in for the portal's connector credentials provider: HTTP Basic with the passwords of
// application-common.properties.
package io.meeds.spring.kernel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.welvelix.services.connector.credentials.ConnectorCredentialsRequest;
import org.welvelix.services.connector.credentials.ConnectorCredentialsService;
import org.welvelix.services.connector.credentials.HttpConnectorCredentials;

@Service
public class PortalConnectorCredentialsService implements ConnectorCredentialsService {

  private final Environment environment;

  public PortalConnectorCredentialsService(Environment environment) {
    this.environment = environment;
  }

  @Override
  public HttpConnectorCredentials produce(ConnectorCredentialsRequest request) {
    String password = environment.getRequiredProperty("portal.passwords." + request.username());
    String pair = request.username() + ":" + password;
    return new HttpConnectorCredentials("Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)), null);
  }

  @Override
  public void invalidate(ConnectorCredentialsRequest request) {
    // Nothing is kept: each produce reads the password anew.
  }
}
