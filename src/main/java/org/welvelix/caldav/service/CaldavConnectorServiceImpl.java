/*
 * Stores, reads and deletes users' CalDAV settings through the repository, inside Spring
 * transactions. Creating a setting first checks that it belongs to the acting user. It then takes
 * the id of the user's existing setting, so the save overwrites that setting instead of adding
 * another. The provider-backed variant clears the password before taking the same path. A mirror
 * calendar href is stored only on a setting marked provider-backed.
 */
package org.welvelix.caldav.service;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.welvelix.caldav.dao.CaldavUserSettingRepository;
import org.welvelix.caldav.model.CaldavUserSetting;

import lombok.RequiredArgsConstructor;

/**
 * Keeps each user's CalDAV setting, one a user at most.
 */
@Service
@Transactional
@RequiredArgsConstructor
public class CaldavConnectorServiceImpl implements CaldavConnectorService {

  private final CaldavUserSettingRepository caldavUserSettingRepository;

  @Override
  public void createCaldavSetting(CaldavUserSetting settings, long userId) throws IllegalAccessException {
    // A caller may write only its own setting: user 5 saving a setting of identity 6 throws and
    // saves nothing.
    if (settings.getIdentityId() != userId) {
      throw new IllegalAccessException("User " + userId + " can't create the CalDAV setting of identity "
          + settings.getIdentityId());
    }
    // Replaces the setting the user had
    CaldavUserSetting held = getCaldavSetting(userId);
    // Copying the held id makes save update that row; a null id makes it insert a new one.
    settings.setId(held == null ? null : held.getId());
    caldavUserSettingRepository.save(settings);
  }

  @Override
  public void createProviderBackedSetting(CaldavUserSetting settings, long userId) throws IllegalAccessException {
    // The connector credentials provider gives the credentials: no password is kept
    settings.setProviderBacked(true);
    settings.setPassword(null);
    createCaldavSetting(settings, userId);
  }

  @Override
  public CaldavUserSetting getCaldavSetting(long userId) {
    return caldavUserSettingRepository.findByIdentityId(userId);
  }

  @Override
  public void deleteCaldavSetting(long userId) {
    caldavUserSettingRepository.deleteByIdentityId(userId);
  }

  @Override
  public void deleteCaldavSetting(long userId, String uri) {
    caldavUserSettingRepository.deleteByIdentityIdAndUri(userId, uri);
  }

  @Override
  public void saveMirrorCalendarHref(String href, long providerSettingId) {
    // There is no explicit save because the entity found is managed within this transaction and
    // its change is written at commit. An unknown id, or a setting that is not provider-backed, is
    // ignored without error.
    caldavUserSettingRepository.findById(providerSettingId)
                               .filter(CaldavUserSetting::isProviderBacked)
                               .ifPresent(setting -> setting.setMirrorCalendarHref(href));
  }
}
