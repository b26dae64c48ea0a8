/*
 * Submits the appointment, international enquiry and medevac forms and checks what reaches the
 * server and what the user sees. server.stored(path) lists the bodies the test server kept for an
 * endpoint, so each test compares counts before and after a submit. Valid submissions end in a
 * numbered confirmation dialog, invalid ones in a toast naming the first bad field with nothing
 * sent. The tests also cover leaving a screen while a request is still in flight, and a server
 * failure.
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
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerio.vpshealth.Activity.Book_Now_Activity;
import com.norrerio.vpshealth.Activity.Internatinal_Patient_Service;
import com.norrerio.vpshealth.Activity.Medevac_SErvice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The appointment and international enquiry forms, their checks and errors. */
public class FormsTest extends PortalTestBase {

    /**
     * These are the endpoint keys under which server.stored groups the received form bodies.
     */
    private static final String BOOK = "book-an-appointment", ENQUIRY = "servicesEnquiry";

    private Book_Now_Activity booking() {
        // extras as Adapter/DoctorDataAdpter sends them for doctor doc_id 5101
        Intent i = intent(Book_Now_Activity.class)
                .putExtra("docid", "5101").putExtra("docname", "Amal Reyes").putExtra("docpic", "No Image Available");
        return start(Book_Now_Activity.class, i);
    }

    /**
     * Sets the four fields in the same order for every form; the view ids are shared by all the
     * form screens.
     */
    private static void fill(Activity a, String name, String email, String message, String phone) {
        ((EditText) a.findViewById(R.id.Name)).setText(name);
        ((EditText) a.findViewById(R.id.Email)).setText(email);
        ((EditText) a.findViewById(R.id.editText)).setText(message);
        ((EditText) a.findViewById(R.id.Phone)).setText(phone);
    }

    /** Taps the form's submit button and waits for the dialog that follows the server's answer. */
    private static AlertDialog submitAndAwaitAnswer(Activity a) {
        a.findViewById(R.id.Submit_btn).performClick();
        assertTrue("no answer dialog", await(() -> alert() != null));
        return alert();
    }


    /**
     * Reads the platform dialog's standard message view, the one the confirmation text is shown
     * in.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bookAppointmentIsStoredAndConfirmed() {
        // The count before opening the screen lets the check work even when earlier tests have
        // already stored bookings.
        int before = server.stored(BOOK).size();
        Book_Now_Activity a = booking();
        assertEquals("Get an appointment with Amal Reyes", ((TextView) a.findViewById(R.id.subtitle)).getText().toString());

        fill(a, "Lena Park", "lena.park@mail.example.com", "Chest pain checkup", "0501234567");
        AlertDialog d = submitAndAwaitAnswer(a);

        List<Map<String, String>> stored = server.stored(BOOK);
        assertEquals(before + 1, stored.size());
        Map<String, String> b = stored.get(stored.size() - 1);
        // The "docid" extra comes back as "doctor_id", next to the four fields as they were typed
        // in.
        assertEquals(List.of("5101", "Lena Park", "lena.park@mail.example.com", "0501234567", "Chest pain checkup"),
                List.of(b.get("doctor_id"), b.get("name"), b.get("email"), b.get("phone"), b.get("message")));
        assertEquals("Vps Healthcare", shadowOf(d).getTitle().toString());
        // The request number equals the new count of stored bookings, so with three bookings
        // already kept, the confirmation reads #4.
        assertEquals("Thank you Lena Park. Your appointment request #" + stored.size()
                + " with Dr. Amal Reyes has been received; we will contact you shortly.", message(d));
    }

    @Test
    public void internationalEnquiryIsStoredAndConfirmed() {
        int before = server.stored(ENQUIRY).size();
        Internatinal_Patient_Service a = start(Internatinal_Patient_Service.class, intent(Internatinal_Patient_Service.class));

        fill(a, "Omar Said", "omar@mail.example.com", "Treatment abroad", "0509876543");
        AlertDialog d = submitAndAwaitAnswer(a);

        List<Map<String, String>> stored = server.stored(ENQUIRY);
        assertEquals(before + 1, stored.size());
        Map<String, String> e = stored.get(stored.size() - 1);
        // The service name is not typed by the user; the enquiry screen sends "Emergency Services"
        // on its own.
        assertEquals(List.of("Emergency Services", "Omar Said", "omar@mail.example.com", "0509876543", "Treatment abroad"),
                List.of(e.get("service_name"), e.get("name"), e.get("email"), e.get("phone"), e.get("message")));
        assertEquals("Acme Medical", shadowOf(d).getTitle().toString());
        assertEquals("Thank you Omar Said. Your enquiry #" + stored.size()
                + " about Emergency Services has been received; we will contact you shortly.", message(d));
    }

    /** Fills the form, taps submit; the first failing field's toast shows and nothing is sent. */
    private void assertRefused(Activity a, String path, String toast, String name, String email, String message, String phone) {
        // The toast count and the stored count are both taken before the tap, so the check needs
        // exactly one new toast and no new stored body.
        int toasts = ShadowToast.shownToastCount(), stored = server.stored(path).size();
        fill(a, name, email, message, phone);
        a.findViewById(R.id.Submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The latest dialog must be null, so these refusal checks hold only while no dialog has
        // yet been shown during the test.
        assertNull("a request was started", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(stored, server.stored(path).size());
    }

    @Test
    public void bookingReportsFirstFailingFieldInOrderNameEmailMessagePhone() {
        Book_Now_Activity a = booking();
        // Each case makes all earlier fields valid, so the toast names the next field in order: an
        // empty name, then "lena@mail" as an email, then a message of one space, then an empty
        // phone.
        assertRefused(a, BOOK, "Please enter valid name", "", "", "", "");
        assertRefused(a, BOOK, "Please enter valid email", "Lena", "lena@mail", "", "");
        // The booking message toast has two spaces between "enter" and "message", unlike the
        // enquiry toast, and the assertion compares the exact text.
        assertRefused(a, BOOK, "Please enter  message", "Lena", "lena@mail.example.com", " ", "");
        assertRefused(a, BOOK, "Please enter valid mobile number", "Lena", "lena@mail.example.com", "Checkup", "");
    }

    @Test
    public void enquiryReportsFirstFailingFieldInOrderNameEmailMessagePhone() {
        Internatinal_Patient_Service a = start(Internatinal_Patient_Service.class, intent(Internatinal_Patient_Service.class));
        // A name of a single space is rejected just like an empty one, and an address without an @
        // fails the email check.
        assertRefused(a, ENQUIRY, "Please enter valid name", " ", "", "", "");
        assertRefused(a, ENQUIRY, "Please enter valid email", "Omar", "omar.mail.example.com", "", "");
        assertRefused(a, ENQUIRY, "Please enter message", "Omar", "omar@mail.example.com", "", "");
        assertRefused(a, ENQUIRY, "Please enter valid mobile number", "Omar", "omar@mail.example.com", "Visit", "");
    }

    @Test
    public void leavingWhileSendingClosesTheSpinnerAndDropsTheReply() throws Exception {
        // The reply is delayed by 1000 ms, so each screen is still waiting when it is destroyed.
        serverAnswers("{\"staus\":\"1\",\"message\":\"Received\"}", 1000);
        Intent[] forms = {
                intent(Book_Now_Activity.class).putExtra("docid", "5101").putExtra("docname", "Amal Reyes").putExtra("docpic", "No Image Available"),
                intent(Internatinal_Patient_Service.class),
                intent(Medevac_SErvice.class).putExtra("typeid", "11").putExtra("name", "Medevac Service")};
        for (Intent form : forms) {
            // Builds each screen class from its intent's component name so that one loop covers
            // all three forms, with medevac also given its "typeid" and "name" extras.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(form.getComponent().getClassName()).asSubclass(Activity.class), form).setup();
            fill(c.get(), "Lena Park", "lena.park@mail.example.com", "Checkup", "0501234567");
            c.get().findViewById(R.id.Submit_btn).performClick();
            // The spinner must show while the request is in flight and be gone once the screen is
            // destroyed.
            assertTrue(spinner());
            c.destroy();
            assertFalse(spinner());
        }
        // Waiting 1500 ms lets all delayed replies arrive; no dialog may then appear for a screen
        // that has already gone.
        settle(1500);
        assertNull(alert());
    }

    @Test
    public void bookingServerErrorShowsServerErrorDialog() throws Exception {
        serverFails();
        Book_Now_Activity a = booking();
        fill(a, "Lena Park", "lena.park@mail.example.com", "Checkup", "0501234567");
        AlertDialog d = submitAndAwaitAnswer(a);
        // A failed booking shows the same "Server Error" title that ConnectionDetector uses for
        // its server-error dialog.
        assertEquals("Server Error", shadowOf(d).getTitle().toString());
    }
}
