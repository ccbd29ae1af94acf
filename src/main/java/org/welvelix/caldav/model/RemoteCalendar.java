package org.welvelix.caldav.model;

/**
 * A calendar read from a CalDAV server.
 */
public record RemoteCalendar() {
}
