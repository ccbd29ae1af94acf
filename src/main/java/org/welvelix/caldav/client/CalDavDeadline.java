package org.welvelix.caldav.client;

import java.time.Duration;

/**
 * A time budget of the current thread, which bounds the CalDAV requests made within it. A budget
 * opened inside another one never ends later than it; closing it puts the one around it back.
 */
public final class CalDavDeadline implements AutoCloseable {

  private static final ThreadLocal<CalDavDeadline> CURRENT = new ThreadLocal<>();

  private final long endNanos;

  private final CalDavDeadline outer;

  private CalDavDeadline(long endNanos, CalDavDeadline outer) {
    this.endNanos = endNanos;
    this.outer = outer;
  }

  public static CalDavDeadline start(Duration budget) {
    CalDavDeadline outer = CURRENT.get();
    long endNanos = System.nanoTime() + budget.toNanos();
    if (outer != null && outer.endNanos - endNanos < 0) {
      endNanos = outer.endNanos;
    }
    CalDavDeadline deadline = new CalDavDeadline(endNanos, outer);
    CURRENT.set(deadline);
    return deadline;
  }

  /**
   * @param own  the step's own timeout
   * @param what the step, named when the budget is spent
   * @return {@code own} outside any budget, else the smaller of {@code own} and the time left
   * @throws CalDavDeadlineException when the budget is spent
   */
  public static Duration bound(Duration own, String what) {
    CalDavDeadline current = CURRENT.get();
    if (current == null) {
      return own;
    }
    current.checkNotSpent(what);
    Duration left = Duration.ofNanos(current.endNanos - System.nanoTime());
    return left.compareTo(own) < 0 ? left : own;
  }

  public void checkNotSpent(String what) {
    if (endNanos - System.nanoTime() <= 0) {
      throw new CalDavDeadlineException(what);
    }
  }

  @Override
  public void close() {
    if (outer == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(outer);
    }
  }
}
