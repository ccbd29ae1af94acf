/*
 * Mutable bean for one queued subscription change; Lombok supplies accessors, equality, toString
 * and an all-fields constructor in declared order.
 */
package org.welvelix.caldav.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PendingSubscription {

  private Long id;

  private long userIdentityId;

  private long serverId;

  private String containerUid;

  private PendingSubscriptionKind kind;

  private int attempts;

  private Date since;
}
