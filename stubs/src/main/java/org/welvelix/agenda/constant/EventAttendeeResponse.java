// Stand-in for the agenda application's enum of participation answers, which can't be had here.
package org.welvelix.agenda.constant;

public enum EventAttendeeResponse {
  NEEDS_ACTION, ACCEPTED, DECLINED, TENTATIVE
}
