/*
 * Pairs the remote calendars read with a failure flag.
 */
package org.welvelix.caldav.model;

import java.util.List;

public record RemoteCalendarsRead(List<RemoteCalendar> calendars, boolean failed) {
  /**
   * Gives an unmodifiable empty list, with failed set to false.
   */
  public static RemoteCalendarsRead empty() {
    return new RemoteCalendarsRead(List.of(), false);
  }
}
