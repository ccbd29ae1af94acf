package org.welvelix.caldav.model;

import org.apache.commons.lang3.StringUtils;
import org.welvelix.agenda.constant.EventAttendeeResponse;

/**
 * A scheduling object carried by an iCalendar mail.
 *
 * @param username        the addressee's username
 * @param attendeeAddress the attendee address by which the addressee is designated
 * @param method          the iTIP method, {@code null} when the mail names none
 * @param uid             the UID of the targeted event
 * @param sequence        the event's sequence as the mail states it
 * @param response        the attendance answer it carries, {@code null} when it carries
 *                        none
 * @param icalendar       the calendar resource it arrived in
 * @param fromOrganizer   true when the mail came from the organizer
 */
public record MailInvitation(String username,
                             String attendeeAddress,
                             String method,
                             String uid,
                             int sequence,
                             EventAttendeeResponse response,
                             String icalendar,
                             boolean fromOrganizer) {

  public static final String CANCEL = "CANCEL";

  public MailInvitation {
    if (StringUtils.isBlank(username) || StringUtils.isBlank(uid)
        || response == EventAttendeeResponse.NEEDS_ACTION || StringUtils.isBlank(icalendar)) {
      throw new IllegalArgumentException("A mail invitation names the user, the event's UID and the object, "
          + "and an answer when it carries one");
    }
    // Normalized: trimmed, blank as null, upper case
    method = StringUtils.upperCase(StringUtils.trimToNull(method));
  }

  public boolean isCancellation() {
    return CANCEL.equals(method);
  }
}
