package org.welvelix.caldav.model;

/**
 * An event read from a calendar of a CalDAV server.
 */
public record RemoteIcsEvent() {
}
