/*
 * Drives the HealthTourism screen and the Medevac_SErvice enquiry form against the shared portal
 * stub. Each test starts an activity, waits on the main looper for the reply, then reads grid
 * cells by forcing a layout and reading each cell's label. Tapping a cell is checked through the
 * intent it starts, and the form is checked through both its confirmation dialog and what the stub
 * stored. The stub server is static and keeps enquiries across tests, so enquiry counts are always
 * taken relative to a count read first. loaded must come before cells, because cells reads only
 * what the adapter already holds.
 */
package com.norrerio.vpshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.norrerio.vpshealth.Activity.DoctarData;
import com.norrerio.vpshealth.Activity.HealthTourism;
import com.norrerio.vpshealth.Activity.Medevac_SErvice;
import com.norrerio.vpshealth.Activity.Search_Activity;
import com.norrerio.vpshealth.Adapter.HealthGridAdpter;
import com.norrerio.vpshealth.Adapter.HomrHealthAdpter;
import com.norrerio.vpshealth.Model.HealthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The health-tourism screen and its service enquiry form. */
public class HealthTourismTest extends PortalTestBase {

    /**
     * Expected service labels in adapter order. The online, offline and reload tests all compare
     * against this same list, so the cached grid must match the served one exactly.
     */
    private static final List<String> SERVICES = List.of("Expert Opinion", "Medevac Service", "International Patient Care");
    /**
     * Six specialities. The sixth (position 5) is tapped below and opens the search screen instead
     * of a doctor list.
     */
    private static final List<String> SPECIALITIES = List.of("Orthopaedics", "Dermatology", "Cardiology",
            "Spine Surgery", "Obstetrics & Gynaecology", "Neurology");

    @Test
    public void servicesOpenTheEnquiryAndSpecialitiesTheirDoctors() {
        HealthTourism a = loaded();
        // Both grids live in the same activity: gridview holds the services and gridview1 the
        // specialities.
        RecyclerView services = a.findViewById(R.id.gridview), specialities = a.findViewById(R.id.gridview1);
        assertEquals(SERVICES, cells(services));
        assertEquals(SPECIALITIES, cells(specialities));

        // Position 1 is the second service. The started intent must carry typeid "11" and the
        // cell's label as its name.
        tap(services, 1);
        // started pops the intent from the queue, so each tap's intent must be read before the
        // next tap.
        Intent enquiry = started(a);
        assertEquals(Medevac_SErvice.class.getName(), enquiry.getComponent().getClassName());
        assertEquals("11", enquiry.getStringExtra("typeid"));
        assertEquals("Medevac Service", enquiry.getStringExtra("name"));

        // Position 0 is the first speciality, which opens DoctarData with id "4" and its own
        // label.
        tap(specialities, 0);
        Intent doctors = started(a);
        assertEquals(DoctarData.class.getName(), doctors.getComponent().getClassName());
        assertEquals("4", doctors.getStringExtra("id"));
        assertEquals("Orthopaedics", doctors.getStringExtra("name"));

        // The last speciality leaves the doctor-list path and opens Search_Activity.
        tap(specialities, 5);
        assertEquals(Search_Activity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void cellsPastTheFixedSlotsLoadTheirOwnImage() throws Exception {
        HealthTourism a = loaded();
        // Seven models per list are built by hand, so positions beyond what the live grids hold
        // can be bound. Specialities use the four-argument constructor with an empty last value;
        // services use the three-argument one.
        List<HealthModel> specialities = new ArrayList<>(), services = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            specialities.add(new HealthModel("" + i, "Speciality " + i, "http://medportal.example/img/s" + i + ".png", ""));
            services.add(new HealthModel("" + i, "Service " + i, "http://medportal.example/img/v" + i + ".png"));
        }
        // Position 6 is the last of seven, so the cell must load the seventh model's own URL.
        assertEquals("http://medportal.example/img/s6.png", imageUrl(new HealthGridAdpter(a, specialities), a.findViewById(R.id.gridview1), 6));
        // subList(0, 5) leaves five services, so position 4 is the last, bound to the fifth
        // model's URL.
        assertEquals("http://medportal.example/img/v4.png", imageUrl(new HomrHealthAdpter(a, services.subList(0, 5)), a.findViewById(R.id.gridview), 4));
    }

    /** The URL that the cell's NetworkImageView is set to load (Volley keeps it in mUrl). */
    @SuppressWarnings("unchecked")
    private static String imageUrl(RecyclerView.Adapter<?> adapter, RecyclerView grid, int position) throws Exception {
        // The real grid is passed as parent, so the cell inflates with its layout params; the cast
        // below lets the wildcard adapter accept the holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter).bindViewHolder(holder, position);
        // Reading the field directly checks the requested URL without waiting for any image to
        // download. A missing field throws NoSuchFieldException and fails the test.
        Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(holder.itemView.findViewById(R.id.android_gridview_image));
    }

    @Test
    public void enquiryIsSentAndConfirmed() {
        // The stub keeps enquiries from earlier tests, so the expected enquiry number is this
        // count plus one.
        int before = server.stored("servicesEnquiry").size();
        Medevac_SErvice a = enquiryForm();
        // The subtitle is built from the "name" extra that enquiryForm passes.
        assertEquals("Enquiry for Medevac Service", ((TextView) a.findViewById(R.id.subtitle)).getText().toString());
        // Arguments run name, email, message, phone; message comes before phone here, unlike the
        // stored order checked below.
        submit(a, "Asha Rao", "asha@example.com", "Need a transfer from Lakeside", "0501234567");

        // The reply comes back through Volley on the main looper, so await must idle the looper
        // before the dialog exists.
        assertTrue(await(() -> alert() != null));
        AlertDialog done = alert();
        assertEquals("Northwind Care", shadowOf(done).getTitle().toString());
        // The message echoes the entered name, the new enquiry number and the service name. With 3
        // earlier enquiries it must read "#4".
        assertEquals("Thank you Asha Rao. Your enquiry #" + (before + 1) + " about Medevac Service has been received;"
                + " we will contact you shortly.", shadowOf(done).getMessage().toString());
        List<Map<String, String>> stored = server.stored("servicesEnquiry");
        assertEquals(before + 1, stored.size());
        // The new enquiry is appended, so it sits at index before; for example, index 3 when 3
        // were stored earlier.
        Map<String, String> sent = stored.get(before);
        // Checks that the typeid and name extras reach the server as service_type and
        // service_name, next to the four form fields.
        assertEquals(List.of("11", "Medevac Service", "Asha Rao", "asha@example.com", "0501234567", "Need a transfer from Lakeside"),
                List.of(sent.get("service_type"), sent.get("service_name"), sent.get("name"), sent.get("email"),
                        sent.get("phone"), sent.get("message")));
    }

    @Test
    public void offlineShowsTheCachedGrids() {
        loaded(); // caches key8 and key9
        // With no active network, the next start must fill both grids from what the previous load
        // cached.
        offline();
        // A fresh activity, so nothing can carry over from the first instance's views.
        HealthTourism a = start(HealthTourism.class, intent(HealthTourism.class));
        assertEquals(SERVICES, cells(a.findViewById(R.id.gridview)));
        assertEquals(SPECIALITIES, cells(a.findViewById(R.id.gridview1)));
    }

    @Test
    public void serverErrorShowsDialogAndReloadFetchesAgain() throws Exception {
        // Points every request at the stub that answers 500.
        serverFails();
        HealthTourism a = start(HealthTourism.class, intent(HealthTourism.class));
        View noInternet = a.findViewById(R.id.no_internet);
        // The no-internet panel is shown only after the failed reply is handled, so the test waits
        // for it.
        assertTrue(await(() -> noInternet.getVisibility() == View.VISIBLE));
        assertEquals("Server Error", shadowOf(alert()).getTitle().toString());

        // The real stub must be restored before the reload click, or the retry would fail again.
        proxyTo(server.port());
        noInternet.findViewById(R.id.reloadApi_noData).performClick();
        RecyclerView specialities = a.findViewById(R.id.gridview1);
        // A set adapter on the specialities grid marks the arrival of the reloaded reply.
        assertTrue(await(() -> specialities.getAdapter() != null));
        // A successful reload must hide the panel again.
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(SERVICES, cells(a.findViewById(R.id.gridview)));
        assertEquals(SPECIALITIES, cells(specialities));
    }

    @Test
    public void formStopsAtTheFirstBadFieldAndSendsNothing() {
        int before = server.stored("servicesEnquiry").size();
        Medevac_SErvice a = enquiryForm();
        // Each row repairs the field that failed before it, so every row isolates one check. The
        // first row also has a bad email, yet only the name message appears, which shows
        // validation stops at the first bad field.
        String[][] cases = { // name, email, message, phone -> toast
                {"", "not-an-email", "", "", "Please enter valid name"},
                {"Asha Rao", "asha@example", "", "", "Please enter valid email"},
                {"Asha Rao", "asha@example.com", "", "", "Please enter message"},
                {"Asha Rao", "asha@example.com", "Need a transfer", "", "Please enter valid mobile number"},
        };
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            submit(a, c[0], c[1], c[2], c[3]);
            // The count rises by exactly one per click, so one click shows only one toast.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // No ProgressDialog means no request was started for an invalid form.
            assertNull("no request spinner", ShadowDialog.getLatestDialog());
        }
        // Runs any posted work, so a request queued late would still reach the server before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.stored("servicesEnquiry").size());
    }

    private HealthTourism loaded() {
        HealthTourism a = start(HealthTourism.class, intent(HealthTourism.class));
        // The specialities grid gets its adapter only once the reply arrives; waiting on it means
        // both grids are filled.
        assertTrue(await(() -> ((RecyclerView) a.findViewById(R.id.gridview1)).getAdapter() != null));
        return a;
    }

    private Medevac_SErvice enquiryForm() {
        // Passes the same extras that tapping the second service sends, so the form starts as it
        // would from the grid.
        return start(Medevac_SErvice.class, intent(Medevac_SErvice.class)
                .putExtra("typeid", "11").putExtra("name", "Medevac Service"));
    }

    private static void submit(Activity a, String name, String email, String message, String phone) {
        ((EditText) a.findViewById(R.id.Name)).setText(name);
        ((EditText) a.findViewById(R.id.Email)).setText(email);
        ((EditText) a.findViewById(R.id.editText)).setText(message);
        ((EditText) a.findViewById(R.id.Phone)).setText(phone);
        // Clicked only after all four fields are set, because the form reads them on click.
        a.findViewById(R.id.Submit_btn).performClick();
    }

    /** The label of every cell of a grid, in adapter order. */
    private static List<String> cells(RecyclerView grid) {
        // Idles first so pending adapter updates land. Then an exact 1080 × 5000 layout makes
        // every cell a laid-out child.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list rather than an exception.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            out.add(((TextView) cell(grid, i).findViewById(R.id.android_gridview_text)).getText().toString());
        }
        return out;
    }


    private static View cell(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws if called before cells lays out the grid.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView grid, int position) {
        // The click goes to the cell's relative view, which carries the listener the screen binds.
        cell(grid, position).findViewById(R.id.relative).performClick();
    }
}
