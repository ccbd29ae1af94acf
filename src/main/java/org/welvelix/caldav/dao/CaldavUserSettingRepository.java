/*
 * Spring Data derives the queries from the method names: finding or deleting a user's setting by
 * identity, or by identity and URI.
 */
package org.welvelix.caldav.dao;

import org.springframework.data.jpa.repository.JpaRepository;
import org.welvelix.caldav.model.CaldavUserSetting;

public interface CaldavUserSettingRepository extends JpaRepository<CaldavUserSetting, Long> {

  CaldavUserSetting findByIdentityId(long identityId);

  void deleteByIdentityId(long identityId);

  void deleteByIdentityIdAndUri(long identityId, String uri);
}
