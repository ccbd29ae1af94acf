/*
 * Runs against the Spring context and its repository. It takes a provider-backed setting through
 * creation, saving of the mirror href and deletion by URI. It also checks that a user cannot
 * create another identity's setting. Identities 5 and 6 keep the two tests' rows apart.
 */
package org.welvelix.caldav.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.welvelix.caldav.CaldavApplication;
import org.welvelix.caldav.model.CaldavUserSetting;

@SpringBootTest(classes = CaldavApplication.class)
class CaldavConnectorServiceTest {

  private static final String URI = "http://localhost:5232/dav/";

  @Autowired
  private CaldavConnectorService caldavConnectorService;

  @Test
  void aProviderBackedSettingIsKeptMirroredAndDeleted() throws Exception {
    // The setting is passed with password "secret" and providerBacked false to show that the
    // service overrides both.
    caldavConnectorService.createProviderBackedSetting(new CaldavUserSetting(null, 5L, URI, "alice", "secret", false, null), 5L);
    CaldavUserSetting held = caldavConnectorService.getCaldavSetting(5L);
    assertTrue(held.isProviderBacked());
    assertNull(held.getPassword());
    // saveMirrorCalendarHref takes the setting's own id, not the identity, hence held.getId().
    caldavConnectorService.saveMirrorCalendarHref("/dav/alice/mirror/", held.getId());
    assertEquals("/dav/alice/mirror/", caldavConnectorService.getCaldavSetting(5L).getMirrorCalendarHref());
    // Deleting by a URI the setting does not have must leave the setting in place.
    caldavConnectorService.deleteCaldavSetting(5L, "http://elsewhere/dav/");
    assertNotNull(caldavConnectorService.getCaldavSetting(5L));
    caldavConnectorService.deleteCaldavSetting(5L, URI);
    assertNull(caldavConnectorService.getCaldavSetting(5L));
  }

  @Test
  void aSettingOfAnotherOwnerIsRefused() {
    CaldavUserSetting settings = new CaldavUserSetting(null, 6L, URI, "bob", "secret", false, null);
    assertThrows(IllegalAccessException.class, () -> caldavConnectorService.createCaldavSetting(settings, 5L));
    // The refused call must have saved nothing for identity 6.
    assertNull(caldavConnectorService.getCaldavSetting(6L));
  }
}
