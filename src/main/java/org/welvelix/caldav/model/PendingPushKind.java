/*
 * Lists the two kinds a pending push can carry: REWRITE or REMOVE.
 */
package org.welvelix.caldav.model;

public enum PendingPushKind {
  REWRITE, REMOVE
}
