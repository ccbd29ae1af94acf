package org.welvelix.caldav.client;

/**
 * Thrown when the time budget of a CalDAV call is spent.
 */
public class CalDavDeadlineException extends RuntimeException {

  public CalDavDeadlineException(String what) {
    super("The CalDAV time budget was spent before " + what);
  }
}
