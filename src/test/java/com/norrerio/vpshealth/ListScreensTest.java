/*
 * Covers the grouped list screens and how every list screen loads. Each screen fetches groups from
 * the stub, and each row shows a name, a heading and a nested grid of location cells. groups reads
 * the rows back after forcing a tall layout. Tests cover grouping per screen, the bottom sheet and
 * its visit link, the offline cache, server errors with reload, empty or late replies, and
 * recreation during a load. Cases that need a specific reply swap the proxy to a fixture server
 * through the base class.
 */
package com.norrerio.vpshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.norrerio.vpshealth.Activity.DoctarData;
import com.norrerio.vpshealth.Activity.FoodandCatering;
import com.norrerio.vpshealth.Activity.HealthTourism;
import com.norrerio.vpshealth.Activity.Hospitals_Activity;
import com.norrerio.vpshealth.Activity.Pharmacuticalstwo;
import com.norrerio.vpshealth.Activity.Search_Activitytwo;
import com.norrerio.vpshealth.Activity.Specialiesed_Activity;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.Other.BottomSheetFragment;
import com.norrerio.vpshealth.Other.SettingConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The group lists of hospitals, specialised clinics, pharmacies and caterers, and how list screens load. */
public class ListScreensTest extends PortalTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void hospitalsListGroupsByLocationCountAndVisitOpensTheSite() {
        // Waits until list_view has an adapter, which is set only when the reply arrives.
        Hospitals_Activity a = loaded(Hospitals_Activity.class, R.id.list_view);
        // Each entry reads "name | heading | cells". The first group has four location cells.
        assertEquals(List.of("Cedar Health | Multi-speciality hospitals | 4",
                "Willow Medical Centres | Family medicine and diagnostics | 3",
                "Harbor Medical | Community hospitals | 2",
                "Northgate Clinics | Walk-in clinics | 1"), groups(a, R.id.list_view));

        // The first row's nested grid holds that group's location cells.
        RecyclerView cedar = row(a.findViewById(R.id.list_view), 0).findViewById(R.id.gridview);
        // The lone fourth cell spans the row; its view, reused for the first, no longer does.
        RecyclerView.ViewHolder cell = cedar.getAdapter().createViewHolder(cedar, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) cedar.getAdapter()).bindViewHolder(cell, 3);
        // A lone cell at the end of an odd count, here the fourth of four, must span the full row.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) cell.itemView.getLayoutParams()).isFullSpan());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) cedar.getAdapter()).bindViewHolder(cell, 0);
        // Rebinding the same view for position 0 must reset the span; otherwise a recycled view
        // would keep spanning.
        assertFalse(((StaggeredGridLayoutManager.LayoutParams) cell.itemView.getLayoutParams()).isFullSpan());

        // Tapping a location cell opens a BottomSheetFragment filled from that location.
        row(cedar, 0).findViewById(R.id.relative).performClick();
        // sheet idles first, so the fragment transaction has committed and the view exists.
        View sheet = sheet(a).getView();
        // The sheet shows the city in parentheses and the site after a "Visit:- " prefix.
        assertEquals(List.of("Cedar Hospital Lakeside", "(Lakeside)", "24-hour emergency care and 220 beds",
                "Visit:- http://cedar.example/lakeside"), texts(sheet));

        sheet.findViewById(R.id.downloadstatus).performClick();
        Intent web = started(a);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The started intent carries the bare URL, without the "Visit:- " prefix, plus the
        // location name under "hos".
        assertEquals("http://cedar.example/lakeside", web.getStringExtra("website"));
        assertEquals("Cedar Hospital Lakeside", web.getStringExtra("hos"));
    }

    @Test
    public void specialisedClinicsListCategory3() {
        assertEquals(List.of("Clearview Eye Centre | Eye care | 3", "Bright Smile Dental | Dental care | 2"),
                groups(loaded(Specialiesed_Activity.class, R.id.list_view), R.id.list_view));
    }

    @Test
    public void pharmaceuticalsListCategory6() {
        // This screen uses fragment_list_rv, not list_view, for its group list.
        assertEquals(List.of("Greenleaf Pharmacy | Retail pharmacies | 3", "Medline Pharmacy | Hospital pharmacy | 1"),
                groups(loaded(Pharmacuticalstwo.class, R.id.fragment_list_rv), R.id.fragment_list_rv));
    }

    @Test
    public void foodAndCateringListsCategory7() {
        assertEquals(List.of("Fresh Table Catering | Patient meals and catering | 2", "Daily Greens | Healthy food outlets | 1"),
                groups(loaded(FoodandCatering.class, R.id.list_view), R.id.list_view));
    }

    @Test
    public void offlineListsShowWhatTheLastVisitCached() {
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<>();
        // The trailing comments name the preference key each screen caches its reply under.
        screens.put(Hospitals_Activity.class, R.id.list_view);      // key2
        screens.put(Specialiesed_Activity.class, R.id.list_view);   // key11
        screens.put(Pharmacuticalstwo.class, R.id.fragment_list_rv); // key3
        Map<Class<?>, List<String>> online = new LinkedHashMap<>();
        // Loading each screen online first fills its cache and records the groups expected later.
        screens.forEach((cls, list) -> online.put(cls, groups(loaded(cls, list), list)));

        offline();
        // Each screen restarted offline must show exactly the groups it showed online, with the
        // class name in the failure message.
        screens.forEach((cls, list) ->
                assertEquals(cls.getSimpleName(), online.get(cls), groups(start(cls, intent(cls)), list)));
    }

    @Test
    public void serverErrorShowsDialogAndReloadFetchesAgain() throws Exception {
        // The first row each screen must show once the reload succeeds.
        Map<Class<? extends Activity>, String> firstGroup = new LinkedHashMap<>();
        firstGroup.put(Hospitals_Activity.class, "Cedar Health | Multi-speciality hospitals | 4");
        firstGroup.put(Specialiesed_Activity.class, "Clearview Eye Centre | Eye care | 3");
        for (Class<? extends Activity> cls : firstGroup.keySet()) {
            // Set on every pass, because the previous pass pointed the proxy back at the real
            // stub.
            serverFails();
            Activity a = start(cls, intent(cls));
            View noInternet = a.findViewById(R.id.no_internet);
            assertTrue(cls.getSimpleName(), await(() -> noInternet.getVisibility() == View.VISIBLE));
            assertEquals("Server Error", shadowOf(alert()).getTitle().toString());

            proxyTo(server.port());
            noInternet.findViewById(R.id.reloadApi_noData).performClick();
            // Both screens in this loop keep their groups in list_view.
            assertTrue(await(() -> ((RecyclerView) a.findViewById(R.id.list_view)).getAdapter() != null));
            assertEquals(View.GONE, noInternet.getVisibility());
            assertEquals(firstGroup.get(cls), groups(a, R.id.list_view).get(0));
        }
        // These two screens have no no-internet view; the dialog is all they show.
        for (Class<? extends Activity> cls : List.of(Pharmacuticalstwo.class, FoodandCatering.class)) {
            serverFails();
            // The last alert outlives the previous pass, so it is kept to make await wait for a
            // new one.
            AlertDialog before = alert();
            start(cls, intent(cls));
            assertTrue(cls.getSimpleName(), await(() -> alert() != null && alert() != before));
            assertEquals("Server Error", shadowOf(alert()).getTitle().toString());
        }
    }

    @Test
    public void emptyRepliesCloseTheSpinner() throws Exception {
        // One body answers every screen: status "0" with each list key empty, and no delay.
        serverAnswers("{\"status\":\"0\",\"data\":[],\"health_tourism\":[],\"services\":[]}", 0);
        for (Class<? extends Activity> cls : List.of(Hospitals_Activity.class, Specialiesed_Activity.class,
                FoodandCatering.class, HealthTourism.class)) {
            start(cls, intent(cls));
            // Each screen must close its spinner even when nothing is listed.
            assertTrue(cls.getSimpleName(), await(() -> !spinner()));
        }
    }

    @Test
    public void leavingWhileLoadingClosesTheSpinnerAndDropsTheReply() throws Exception {
        // A 2 s delay keeps every request pending while the activity is destroyed.
        serverAnswers("{\"status\":\"1\",\"data\":[]}", 2000);
        for (Class<? extends Activity> cls : List.of(Hospitals_Activity.class, Specialiesed_Activity.class,
                Pharmacuticalstwo.class, FoodandCatering.class, HealthTourism.class, Search_Activitytwo.class, DoctarData.class)) {
            // The id and name extras are passed to every screen, since DoctarData reads them; the
            // other screens do not use them here.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls,
                    intent(cls).putExtra("id", "3").putExtra("name", "Cardiology")).setup();
            // setup runs the request start, so the spinner must be on screen right away.
            assertTrue(cls.getSimpleName(), spinner());
            // Destroying the activity must dismiss its spinner at once.
            c.destroy();
            assertFalse(cls.getSimpleName(), spinner());
        }
        // 2.5 s outlasts the 2 s delay, so every late reply has arrived; none may raise an alert.
        settle(2500);
        assertNull(alert());
    }

    @Test
    public void recreatedWhileLoadingListsEachGroupOnce() throws Exception {
        // One group with no locations, delayed 1.5 s so recreation happens mid-request.
        serverAnswers("{\"status\":\"1\",\"data\":[{\"name\":\"One\",\"heading\":\"Only\",\"color\":\"003D7E\",\"locations_count\":0,\"location\":[]}]}", 1500);
        for (Class<? extends Activity> cls : List.of(Pharmacuticalstwo.class, FoodandCatering.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent(cls)).setup();
            // Both the old and the new instance may have a request in flight.
            c.recreate();
            assertTrue(cls.getSimpleName(), await(() -> SettingConstant.hospitallist.size() > 0));
            // Gives a second reply time to land before counting, so a duplicate add would show up
            // as size 2.
            settle(1500);
            assertEquals(cls.getSimpleName(), 1, SettingConstant.hospitallist.size());
        }
    }

    @Test
    public void visitAddsHttpToABareSite() {
        // Offline, the screen shows its empty cache and sends no request, so nothing races the
        // sheet.
        offline(); // an empty screen to host the sheet, without a request
        Hospitals_Activity a = start(Hospitals_Activity.class, intent(Hospitals_Activity.class));
        Bundle args = new Bundle(); // as GridAdpter fills it
        args.putString("date", "Bare Clinic");
        args.putString("location", "Walk-in care");
        args.putString("link", "bare.example/clinic");
        args.putString("city", "Lakeside");
        // The colour is given as hex digits without a leading '#'.
        args.putString("colorecode", "A02844");
        args.putString("imageURl", "No Image Available");
        BottomSheetFragment sheet = new BottomSheetFragment();
        sheet.setArguments(args);
        // A null tag is fine because the test reaches the sheet through its own reference.
        sheet.show(a.getSupportFragmentManager(), null);
        // Idling commits the fragment transaction, after which getView is non-null.
        shadowOf(Looper.getMainLooper()).idle();

        sheet.getView().findViewById(R.id.downloadstatus).performClick();
        Intent web = started(a);
        assertEquals("http://bare.example/clinic", web.getStringExtra("website"));
        assertEquals("Bare Clinic", web.getStringExtra("hos"));
    }

    private <T extends Activity> T loaded(Class<T> cls, int listId) {
        T a = start(cls, intent(cls));
        // Fails with the screen's name if no adapter appears within await's 10 s.
        assertTrue(cls.getSimpleName() + " loaded nothing",
                await(() -> ((RecyclerView) a.findViewById(listId)).getAdapter() != null));
        return a;
    }

    /** Each group row as shown: "name | heading | number of location cells". */
    private static List<String> groups(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // Idles, then lays the list out 20000 px tall so every row and its nested grid get real
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            out.add(((TextView) row.findViewById(R.id.hospitalname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.hospitalstatus)).getText() + " | "
                    + ((RecyclerView) row.findViewById(R.id.gridview)).getChildCount());
        }
        return out;
    }


    private static View row(RecyclerView list, int position) {
        // Returns null, and so throws, for a row that was not laid out; callers lay the list out
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static BottomSheetFragment sheet(Hospitals_Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is taken as the first fragment; the cast fails if any other fragment was added
        // first.
        return (BottomSheetFragment) a.getSupportFragmentManager().getFragments().get(0);
    }
}
