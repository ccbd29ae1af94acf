package org.welvelix.caldav.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a reminder as carried by an iCalendar (.ics) resource.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IcsReminder {

  private long before;

  private String beforePeriodType;
}
