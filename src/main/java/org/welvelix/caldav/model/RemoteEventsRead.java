/*
 * Pairs the remote events read with a failure flag and a list of failed calendars.
 */
package org.welvelix.caldav.model;

import java.util.List;

public record RemoteEventsRead(List<RemoteIcsEvent> events, boolean failed, List<String> failedCalendars) {
  public static RemoteEventsRead empty() {
    return new RemoteEventsRead(List.of(), false, List.of());
  }

  /**
   * Same as empty() except failed is true, so a failed read is distinguishable.
   */
  public static RemoteEventsRead unreachable() {
    return new RemoteEventsRead(List.of(), true, List.of());
  }
}
