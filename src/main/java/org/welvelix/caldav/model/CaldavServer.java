package org.welvelix.caldav.model;

/**
 * A CalDAV server as configured for the connector.
 *
 * @param id                       identifier of the server
 * @param connectorName            name of the connector it belongs to
 * @param displayName              name shown to users
 * @param description              description shown to users
 * @param url                      base URL of its CalDAV service
 * @param enabled                  true when users may connect to it
 * @param principalPath            path of the users' principals
 * @param calendarHomePath         path of the users' calendar homes
 * @param schedulingInboxPath      path of the users' scheduling inboxes
 * @param schedulingOutboxPath     path of the users' scheduling outboxes
 * @param preemptiveAuthentication true when credentials go with the first request
 * @param iconUrl                  URL of its icon
 * @param helpUrl                  URL of its users' help
 * @param usernamePattern          pattern of its user names
 * @param syncIntervalMinutes      minutes between two synchronizations
 * @param maxEventsPerCalendar     events read at most from one calendar
 * @param timeZoneId               time zone of its all-day events
 * @param defaultCalendarName      name of the calendar used when none is chosen
 * @param defaultCalendarColor     color of that calendar
 * @param mirrorCalendarName       name of the calendar that mirrors the portal's events
 */
public record CaldavServer(long id,
                           String connectorName,
                           String displayName,
                           String description,
                           String url,
                           boolean enabled,
                           String principalPath,
                           String calendarHomePath,
                           String schedulingInboxPath,
                           String schedulingOutboxPath,
                           boolean preemptiveAuthentication,
                           String iconUrl,
                           String helpUrl,
                           String usernamePattern,
                           Integer syncIntervalMinutes,
                           Integer maxEventsPerCalendar,
                           String timeZoneId,
                           String defaultCalendarName,
                           String defaultCalendarColor,
                           String mirrorCalendarName) {
}
