/*
 * Names three server quirk directions: ADDED, DROPPED and REWRITTEN.
 */
package org.welvelix.caldav.model;

public enum ServerQuirkDirection {
  ADDED, DROPPED, REWRITTEN
}
