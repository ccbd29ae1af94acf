package org.welvelix.caldav.client;

import org.welvelix.caldav.model.CaldavServer;

/**
 * @param server   the CalDAV server a call goes to
 * @param username the user it acts for
 */
public record CalDavEndpoint(CaldavServer server, String username) {
}
