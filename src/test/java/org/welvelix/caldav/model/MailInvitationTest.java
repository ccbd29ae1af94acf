/*
 * Checks the validation and method normalization of MailInvitation. A helper varies only the user
 * name, UID, answer, iCalendar text and method. A blank user name, an empty UID, null iCalendar
 * text and a REPLY whose answer is NEEDS_ACTION must each throw IllegalArgumentException.
 */
package org.welvelix.caldav.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.welvelix.agenda.constant.EventAttendeeResponse;

class MailInvitationTest {

  private static final String ICS = "BEGIN:VCALENDAR\r\nEND:VCALENDAR\r\n";

  @Test
  void anInvitationNamesItsUserItsEventAndItsObjectAndARealAnswer() {
    assertThrows(IllegalArgumentException.class, () -> invitation(" ", "uid-1", null, ICS, "REQUEST"));
    assertThrows(IllegalArgumentException.class, () -> invitation("alice", "", null, ICS, "REQUEST"));
    assertThrows(IllegalArgumentException.class, () -> invitation("alice", "uid-1", null, null, "REQUEST"));
    // A REPLY must carry a real answer, so NEEDS_ACTION is refused.
    assertThrows(IllegalArgumentException.class,
                 () -> invitation("alice", "uid-1", EventAttendeeResponse.NEEDS_ACTION, ICS, "REPLY"));
  }

  @Test
  void theMethodIsNormalized() {
    // The padded, lower-case " cancel " must come out equal to MailInvitation.CANCEL. A method of
    // only spaces must come out as null, which is not a cancellation.
    MailInvitation cancellation = invitation("alice", "uid-1", EventAttendeeResponse.DECLINED, ICS, " cancel ");
    assertEquals(MailInvitation.CANCEL, cancellation.method());
    assertTrue(cancellation.isCancellation());
    MailInvitation none = invitation("alice", "uid-1", null, ICS, "  ");
    assertNull(none.method());
    assertFalse(none.isCancellation());
  }

  private static MailInvitation invitation(String username,
                                           String uid,
                                           EventAttendeeResponse response,
                                           String icalendar,
                                           String method) {
    // The other constructor arguments stay fixed, so each assertion changes one input at a time.
    return new MailInvitation(username, "alice@example.org", method, uid, 0, response, icalendar, true);
  }
}
