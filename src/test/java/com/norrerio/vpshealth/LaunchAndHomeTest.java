/*
 * Covers launch and the home screen. SplashScreen fills SettingConstant.findDoctorModelList and a
 * shared preference from the stub, then opens HomeScreen, unless it is left or recreated first.
 * Each home tile is clicked in turn and the started intent's target is checked. Location tiles are
 * checked with no permission granted, so they must ask for permission before opening anything.
 */
package com.norrerio.vpshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.norrerio.vpshealth.Activity.AboutUs;
import com.norrerio.vpshealth.Activity.HealthTourism;
import com.norrerio.vpshealth.Activity.HomeScreen;
import com.norrerio.vpshealth.Activity.Hospitals_Activity;
import com.norrerio.vpshealth.Activity.Pharmacuticalstwo;
import com.norrerio.vpshealth.Activity.Search_Activitytwo;
import com.norrerio.vpshealth.Activity.SplashScreen;
import com.norrerio.vpshealth.Activity.Specialiesed_Activity;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.Other.SettingConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchAndHomeTest extends PortalTestBase {

    @Test
    public void launchLoadsSpecialitiesAndOpensHome() {
        Activity splash = start(SplashScreen.class, intent(SplashScreen.class));
        // peekNextStartedActivity leaves the intent queued, so started below can still read it.
        assertTrue(await(() -> {
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        }));
        assertEquals(HomeScreen.class.getName(), started(splash).getComponent().getClassName());
        // The stub serves ten specialities, and the list must hold each exactly once; the base
        // class clears the list before each test.
        assertEquals(10, SettingConstant.findDoctorModelList.size());
        assertEquals("Paediatrics", SettingConstant.findDoctorModelList.get(0).getName());
        // The reply is also cached as text in the default preferences under key1.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("key1", "").contains("Cardiology"));
    }

    @Test
    public void leftOrRecreatedSplashOpensNothingAndListsEachSpecialityOnce() {
        // The controller is kept so the same activity can be recreated and then left.
        ActivityController<SplashScreen> c = Robolectric.buildActivity(SplashScreen.class, intent(SplashScreen.class)).setup();
        assertTrue(await(() -> SettingConstant.findDoctorModelList.size() == 10));
        // Recreating while the list is already full must not append a second copy; settle gives
        // any repeated reply a second to land.
        c.recreate();
        settle(1000);
        assertEquals(10, SettingConstant.findDoctorModelList.size());
        // Leaving the splash must cancel its move to home; the 5.5 s wait gives any delayed start
        // time to fire.
        c.get().onBackPressed();
        settle(5500);
        // Drains every queued start; none may target HomeScreen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, HomeScreen.class), next.getComponent());
        }
    }

    @Test
    public void eachHomeTileOpensItsScreen() {
        // With both location permissions granted, location tiles open their screens directly
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        assertEquals("Welcome to Example Clinics", texts(home.findViewById(R.id.text2)).get(0));
        // Each tile's view id paired with the screen it must open; the last two tiles both open
        // WebviewActivity.
        Object[][] tiles = {
                {R.id.cunsultation, Search_Activitytwo.class}, {R.id.hospital, Hospitals_Activity.class},
                {R.id.vpslogo, AboutUs.class}, {R.id.speciality, Specialiesed_Activity.class},
                {R.id.medevac, HealthTourism.class}, {R.id.pharmacuticals, Pharmacuticalstwo.class},
                {R.id.international_patient, WebviewActivity.class}, {R.id.Operation_management, WebviewActivity.class}};
        for (Object[] tile : tiles) {
            // started consumes each intent, so each check sees only the start caused by this tile.
            home.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), started(home).getComponent().getClassName());
        }
        // This tile starts nothing and shows a "Coming Soon!" alert.
        home.findViewById(R.id.Medical).performClick();
        assertNull(started(home));
        assertEquals("Coming Soon!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void locationTilesAskForPermissionFirst() {
        HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        for (int tile : new int[]{R.id.cunsultation, R.id.speciality, R.id.pharmacuticals}) {
            home.findViewById(tile).performClick();
            // Index 1 of the requested permissions is the fine-location one, in the order the
            // screen requests them.
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
            // Any intent queued here has no explicit component, so no app screen was opened before
            // permission was granted.
            for (Intent next; (next = started(home)) != null; ) {
                assertNull(next.getComponent());
            }
        }
    }
}
