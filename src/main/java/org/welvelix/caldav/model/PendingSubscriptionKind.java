/*
 * Lists the two kinds a pending subscription can carry: SUBSCRIBE or UNSUBSCRIBE.
 */
package org.welvelix.caldav.model;

public enum PendingSubscriptionKind {
  SUBSCRIBE, UNSUBSCRIBE
}
