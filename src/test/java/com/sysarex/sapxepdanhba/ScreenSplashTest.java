/*
 * Checks the splash's permission path under Robolectric. A first start asks for contacts, and a
 * refusal closes the splash without opening anything. A grant opens the tabs screen, and once
 * granted, a new splash skips the request.
 */
package com.sysarex.sapxepdanhba;

import android.Manifest;
import android.content.pm.PackageManager;

import com.sysarex.sapxepdanhba.ActivityMainDanhBa.SapXepDanhBa_TabsActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenSplashTest {

    @Test
    public void opensTheMainScreenOnlyWhenContactsMayBeRead() {
        SapXepDanhBa_ScreenSplash refused = Robolectric.buildActivity(SapXepDanhBa_ScreenSplash.class).setup().get();
        // Robolectric records the permission request as a started activity with this action, which
        // is how the test sees that the splash asked.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(refused).getNextStartedActivity().getAction());
        refused.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertTrue(refused.isFinishing());

        SapXepDanhBa_ScreenSplash allowed = Robolectric.buildActivity(SapXepDanhBa_ScreenSplash.class).setup().get();
        // Set on the application before the result arrives, as the phone records it. It persists
        // for the rest of this test, which the last check relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        allowed.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SapXepDanhBa_TabsActivityMain.class.getName(),
                shadowOf(allowed).getNextStartedActivity().getComponent().getClassName());

        // once allowed, a later start asks no more
        SapXepDanhBa_ScreenSplash again = Robolectric.buildActivity(SapXepDanhBa_ScreenSplash.class).setup().get();
        assertEquals(SapXepDanhBa_TabsActivityMain.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
