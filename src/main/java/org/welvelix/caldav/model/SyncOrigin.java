/*
 * Names three sync origins, EXO, REMOTE and MIRROR, with no attached data.
 */
package org.welvelix.caldav.model;

public enum SyncOrigin {
  EXO, REMOTE, MIRROR
}
