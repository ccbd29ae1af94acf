/*
 * Declares operations to create, read and delete a user's CalDAV settings by user id, and to store
 * a mirror calendar href for a provider setting id.
 */
package org.welvelix.caldav.service;

import org.welvelix.caldav.model.CaldavUserSetting;

public interface CaldavConnectorService {

  /**
   * Both create methods declare the checked IllegalAccessException, so callers must catch or
   * rethrow it.
   */
  void createCaldavSetting(CaldavUserSetting settings, long userId) throws IllegalAccessException;

  void createProviderBackedSetting(CaldavUserSetting settings, long userId) throws IllegalAccessException;

  CaldavUserSetting getCaldavSetting(long userId);

  void deleteCaldavSetting(long userId);

  void deleteCaldavSetting(long userId, String uri);

  void saveMirrorCalendarHref(String href, long providerSettingId);

}
