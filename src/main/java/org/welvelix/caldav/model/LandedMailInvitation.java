package org.welvelix.caldav.model;

/**
 * Outcome of a mail invitation landing.
 *
 * @param eventId       identifier of the calendar event {@code link} designates
 * @param link          link to open the event
 * @param removed       true when the invitation cancelled the event
 * @param alreadyHeld   true when an event already carried the invitation's UID
 */
public record LandedMailInvitation(long eventId, String link, boolean removed, boolean alreadyHeld) {
}
