package org.welvelix.caldav.model;

import lombok.Data;

/**
 * Represents a person, organizer or attendee, as carried by an iCalendar (.ics) resource.
 */
@Data
public class IcsPerson {
}
