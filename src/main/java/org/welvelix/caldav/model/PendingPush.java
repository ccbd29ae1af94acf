/*
 * Mutable bean for one queued push; Lombok supplies accessors, equality, toString and
 * constructors.
 */
package org.welvelix.caldav.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PendingPush {
  private Long id;

  private long objectSyncId;

  private long userIdentityId;

  private PendingPushKind kind;

  /**
   * Boxed, so it may be null, unlike the primitive ids above.
   */
  private Long localEventId;

  private String icsUid;

  private int attempts;

  private Date since;
}
