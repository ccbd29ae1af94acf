package org.welvelix.caldav.model;

/**
 * Findings of one verification pass.
 *
 * @param checked   events checked
 * @param missing   events found missing
 * @param altered   events found altered
 * @param adopted   events adopted
 * @param repaired  events repaired
 * @param abandoned events given up on
 */
public record MirrorVerification(int checked, int missing, int altered, int adopted, int repaired, int abandoned) {

  public static MirrorVerification nothing() {
    return new MirrorVerification(0, 0, 0, 0, 0, 0);
  }

  /**
   * @return true when at least one event was repaired
   */
  public boolean changedAnything() {
    return repaired > 0;
  }
}
