package org.welvelix.caldav.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's CalDAV setting: the server the user's calendar lives on and how to reach it.
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CaldavUserSetting {

  @Id
  @GeneratedValue
  private Long id;

  // The owner's identity
  private long identityId;

  private String uri;

  private String username;

  private String password;

  // Credentials come from the connector credentials provider
  private boolean providerBacked;

  private String mirrorCalendarHref;
}
