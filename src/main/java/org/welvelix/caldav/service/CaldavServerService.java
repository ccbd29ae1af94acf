/*
 * Spring binds the caldav.servers list from configuration through the setter. resolveServer
 * returns the first entry with the given id and throws IllegalArgumentException when no entry
 * matches.
 */
package org.welvelix.caldav.service;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;
import org.welvelix.caldav.model.CaldavServer;

import lombok.Setter;

/**
 * The CalDAV servers configured as {@code caldav.servers[i]} in caldav.properties.
 */
@Service
@ConfigurationProperties("caldav")
public class CaldavServerService {

  /**
   * The list is empty until bound, so with no servers configured every lookup throws.
   */
  @Setter
  private List<CaldavServer> servers = List.of();

  public CaldavServer resolveServer(long serverId) {
    return servers.stream()
                  .filter(server -> server.id() == serverId)
                  .findFirst()
                  .orElseThrow(() -> new IllegalArgumentException("No CalDAV server is configured with id " + serverId));
  }
}
