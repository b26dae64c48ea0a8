/*
 * Covers the speciality grid, its offline fallback from the preferences cache that the splash
 * screen fills, and the free-text search with its location and hospital scoping. A grid or list is
 * read by inflating every adapter position through rows, so assertions see the strings a user
 * would see. Network answers, location, connectivity and permissions are set through helpers
 * inherited from PortalTestBase.
 */
package com.norrerio.vpshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrerio.vpshealth.Activity.DoctarData;
import com.norrerio.vpshealth.Activity.Search_Activity;
import com.norrerio.vpshealth.Activity.Search_Activitytwo;
import com.norrerio.vpshealth.Activity.SplashScreen;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.Other.SettingConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FindAndSearchTest extends PortalTestBase {

    /**
     * Builds a view for each position with no recycled view and flattens the texts of all of them
     * into one list, so a grid with one label per cell yields one string per cell.
     */
    private static List<String> rows(ListAdapter adapter, android.view.ViewGroup parent) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, parent)));
        }
        return out;
    }

    @Test
    public void specialityGridOpensDoctorListAndMore() {
        Search_Activitytwo find = start(Search_Activitytwo.class, intent(Search_Activitytwo.class));
        GridView grid = find.findViewById(R.id.gridview);
        assertTrue(await(() -> grid.getAdapter() != null));
        List<String> cells = rows(grid.getAdapter(), grid);
        // Nine cells: the test asserts "Cardiology" at index 2 and "More" as the last cell at
        // index 8.
        assertEquals(9, cells.size());
        assertEquals("Cardiology", cells.get(2));
        assertEquals("More", cells.get(8));
        assertEquals(View.GONE, find.findViewById(R.id.no_internet).getVisibility());

        // Clicking position 2 opens the doctor list with that speciality's id and name as extras.
        grid.performItemClick(null, 2, 2);
        Intent doctors = started(find);
        assertEquals(DoctarData.class.getName(), doctors.getComponent().getClassName());
        assertEquals("3", doctors.getStringExtra("id"));
        assertEquals("Cardiology", doctors.getStringExtra("name"));
        // The last "More" cell opens the search screen instead of a doctor list.
        grid.performItemClick(null, 8, 8);
        assertEquals(Search_Activity.class.getName(), started(find).getComponent().getClassName());
    }

    @Test
    public void offlineGridComesFromTheSplashCache() {
        start(SplashScreen.class, intent(SplashScreen.class));
        // Waits until the splash screen has stored its list as text under "key1" in the default
        // preferences, the cache that the offline grid reads later.
        assertTrue(await(() -> PreferenceManager.getDefaultSharedPreferences(app).getString("key1", "").contains("Ophthalmology")));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is captured before going offline so that it can be restored for the
        // reload.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        Search_Activitytwo find = start(Search_Activitytwo.class, intent(Search_Activitytwo.class));
        GridView grid = find.findViewById(R.id.gridview);
        // With no connection the grid is filled from the cached list and the offline view is shown
        // alongside it.
        assertEquals("Paediatrics", rows(grid.getAdapter(), grid).get(0));
        assertEquals(View.VISIBLE, find.findViewById(R.id.no_internet).getVisibility());
        // the cache took the place of the splash's list, and a reload online takes its place
        assertEquals(10, SettingConstant.findDoctorModelList.size());
        shadowOf(cm).setActiveNetworkInfo(network);
        find.findViewById(R.id.reloadApi_noData).performClick();
        assertTrue(await(() -> grid.getVisibility() == View.VISIBLE));
        // The size stays 10 after the reload online, so the new list replaces the old one rather
        // than being appended to it.
        assertEquals(10, SettingConstant.findDoctorModelList.size());
    }

    @Test
    public void searchSendsTheLocationAllowedAfterTheScreenOpened() throws Exception {
        // The server answers with status "0" and no delay, which the search screen reports with
        // the "No Record Found" toast.
        serverAnswers("{\"status\":\"0\"}", 0);
        giveLocation(24.45, 54.38);
        Search_Activity search = start(Search_Activity.class, intent(Search_Activity.class));
        ShadowActivity.PermissionsRequest prompt = shadowOf(search).getLastRequestedPermission();
        // Permission is granted only after the screen has asked for it, and the result is then
        // delivered by hand, as the system would do after the user answers the prompt.
        shadowOf(app).grantPermissions(prompt.requestedPermissions);
        // A new int array is all zeros, which is the value of PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        int[] granted = new int[prompt.requestedPermissions.length]; // all PERMISSION_GRANTED
        search.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, granted);
        ((EditText) search.findViewById(R.id.etsearch)).setText("amal");
        assertTrue(await(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast())));
        // asked records the requested URLs; the query must end with the coordinates given to
        // giveLocation, so a location granted after the screen opened is still used.
        assertTrue(asked.get(0), asked.get(0).endsWith("&lat=24.45&lon=54.38"));
    }

    @Test
    public void searchFindsDoctorsAndHospitals() {
        giveLocation(24.45, 54.38);
        Search_Activity search = start(Search_Activity.class, intent(Search_Activity.class));
        ListView list = search.findViewById(R.id.list_view);
        ((EditText) search.findViewById(R.id.etsearch)).setText("amal");
        assertTrue(await(() -> list.getAdapter() != null));
        // A four-letter text such as "amal" starts a search, and the doctor appears as the first
        // row.
        assertEquals("Dr. Amal Reyes", rows(list.getAdapter(), list).get(0));
        list.getAdapter().getView(0, null, list).performClick();
        Intent doctor = started(search);
        assertEquals(DoctarData.class.getName(), doctor.getComponent().getClassName());
        // A doctor row opens the doctor list with type "Doctor", the single-card case covered in
        // DoctorListTest.
        assertEquals("Doctor", doctor.getStringExtra("type"));

        ((EditText) search.findViewById(R.id.etsearch)).setText("cedar hospital lakeside");
        assertTrue(await(() -> rows(list.getAdapter(), list).contains("Cedar Hospital Lakeside")));
        list.getAdapter().getView(0, null, list).performClick();
        Intent hospital = started(search);
        // A hospital row starts an intent whose "rank" extra holds the hospital's id, "11".
        assertEquals("11", hospital.getStringExtra("rank"));

        // The hospital's own page: its description and the "learn more" web page.
        Search_Activitytwo page = start(Search_Activitytwo.class, hospital);
        assertEquals(View.VISIBLE, page.findViewById(R.id.hospitaldiscription).getVisibility());
        assertEquals("24-hour emergency care and 220 beds", texts(page.findViewById(R.id.discriptiopn)).get(0));
        page.findViewById(R.id.learnmore).performClick();
        Intent web = started(page);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The learn-more button passes the hospital's website to the web view screen in the
        // "website" extra.
        assertEquals("http://cedar.example/lakeside", web.getStringExtra("website"));
    }

    @Test
    public void searchWithinAHospital() {
        // With a "rank" extra the search is limited to that hospital and returns both doctors and
        // specialities.
        Search_Activity search = start(Search_Activity.class, intent(Search_Activity.class).putExtra("rank", "11"));
        ListView list = search.findViewById(R.id.list_view);
        ((EditText) search.findViewById(R.id.etsearch)).setText("car");
        assertTrue(await(() -> list.getAdapter() != null));
        List<String> found = rows(list.getAdapter(), list);
        assertTrue(found.contains("Dr. Ben Carter"));
        assertTrue(found.contains("Cardiology"));
        list.getAdapter().getView(found.indexOf("Cardiology"), null, list).performClick();
        // A speciality picked within a hospital passes the rank on as "hospital_id" to the screen
        // it starts.
        assertEquals("11", started(search).getStringExtra("hospital_id"));
    }

    @Test
    public void shortOrUnknownSearchShowsNothing() {
        Search_Activity search = start(Search_Activity.class, intent(Search_Activity.class));
        ListView list = search.findViewById(R.id.list_view);
        ((EditText) search.findViewById(R.id.etsearch)).setText("ca");
        // A two-letter text starts no request: await times out, no adapter is set and no toast is
        // shown.
        assertFalse(await(() -> list.getAdapter() != null));
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.etsearch)).setText("zzzz");
        assertTrue(await(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast())));
        // An unknown term produces the toast together with an adapter that is set but holds zero
        // rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
