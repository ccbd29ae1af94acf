/*
 * Names two server quirk effects, TOLERATE and OMIT, with no attached behavior.
 */
package org.welvelix.caldav.model;

public enum ServerQuirkEffect {
  TOLERATE, OMIT
}
