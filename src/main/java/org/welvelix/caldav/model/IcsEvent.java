package org.welvelix.caldav.model;

import java.time.Instant;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents an event as carried by an iCalendar (.ics) resource.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IcsEvent {

  // iCal basic attributes
  private String uid;

  private String summary;

  private String location;

  private String description;

  private String eventUrl;

  private String conferenceUrl;

  private Instant start;

  private Instant end;

  private boolean allDay;

  private String timeZoneId;

  private Instant created;

  private Instant updated;

  private int sequence;

  private IcsPerson organizer;

  private boolean organizerIsPusher;

  private List<IcsPerson> attendees;

  // For recurrence rule event occurrences
  private String recurrenceRule;

  // Dates excluded from recurrence
  private List<String> exceptionDates;

  private String occurrenceId;

  // List of reminders applied on Event
  private List<IcsReminder> reminders;

  private boolean cancelled;

  private boolean transparent;

}
