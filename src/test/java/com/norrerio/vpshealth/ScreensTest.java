/*
 * Robolectric tests that each start one screen through the inherited start and intent helpers,
 * then click its views or read their text and colour spans and check what it shows or which intent
 * it starts. The last test needs no activity: it calls Validation's static checks directly and on
 * a bare EditText whose error text it reads back after each call.
 */
package com.norrerio.vpshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.norrerio.vpshealth.Activity.AboutUs;
import com.norrerio.vpshealth.Activity.DoctorDataAdpterTwo;
import com.norrerio.vpshealth.Activity.Medical_Center;
import com.norrerio.vpshealth.Activity.Search_Activitytwo;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.Other.Validation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Medical center links, web page, about, doctor card screen, input checks. */
public class ScreensTest extends PortalTestBase {

    @Test
    public void medicalCenterIconsOpenTheirSites() {
        Medical_Center a = start(Medical_Center.class, intent(Medical_Center.class));
        String[][] cases = {{"icon", "http://www.lakeside.example/abu-dhabi/"}, {"icon2", "http://lakesideoman.example/bh-oman/"}};
        for (String[] c : cases) {
            // The case table holds ids as resource names, so each one is resolved at run time with
            // getIdentifier against the app package.
            a.findViewById(a.getResources().getIdentifier(c[0], "id", a.getPackageName())).performClick();
            Intent next = started(a);
            // Passing c[0] as the assertion message names the icon whose case failed.
            assertEquals(c[0], Search_Activitytwo.class.getName(), next.getComponent().getClassName());
            assertEquals(c[0], c[1], next.getStringExtra("website"));
            assertEquals(c[0], "A", next.getStringExtra("show"));
        }
    }

    @Test
    public void webPageShowsTwoColourTitleAndLoadsSite() {
        // extras as HomeScreen's Insurance tile sends them
        Intent i = intent(WebviewActivity.class)
                .putExtra("website", " http://healthportal.example/insurance-mobile ").putExtra("hos", "Insurance Affiliations");
        WebviewActivity a = start(WebviewActivity.class, i);

        TextView title = a.findViewById(R.id.back_arr_IV);
        String shown = title.getText().toString();
        // Runs of whitespace are collapsed and the ends trimmed, so only the words and their order
        // are checked, not how the title spaces or breaks its two parts.
        assertEquals("Insurance Affiliations", shown.trim().replaceAll("\\s+", " "));
        Spanned spans = (Spanned) title.getText();
        // Each word's colour is read at its first character, so the title must carry one span over
        // the first word and a different one over the second.
        assertEquals(Color.parseColor("#a12843"), colourAt(spans, shown.indexOf("Insurance")));
        assertEquals(Color.parseColor("#1372b9"), colourAt(spans, shown.indexOf("Affiliations")));
        // The expected URL has none of the spaces the website extra carried, so this also checks
        // that the screen trims the value before loading it.
        assertEquals("http://healthportal.example/insurance-mobile", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());

        // a name that ends in its separator
        WebviewActivity b = start(WebviewActivity.class, intent(WebviewActivity.class)
                .putExtra("website", "http://cedar.example/lakeside").putExtra("hos", "Cedar Hospital,"));
        // A name ending in a comma must come back whole, comma included, without throwing while
        // the title is built.
        assertEquals("Cedar Hospital,", ((TextView) b.findViewById(R.id.back_arr_IV)).getText().toString().trim());
    }

    private static int colourAt(Spanned s, int at) {
        // Only spans covering the single character at `at` are collected, and exactly one
        // foreground span must be there.
        ForegroundColorSpan[] found = s.getSpans(at, at + 1, ForegroundColorSpan.class);
        assertEquals(1, found.length);
        // OR-ing in 0xff000000 forces full alpha, so a span colour stored as 0x00a12843 still
        // equals the opaque 0xffa12843 that Color.parseColor returns for a six-digit hex.
        return found[0].getForegroundColor() | 0xff000000;
    }

    @Test
    public void aboutShowsHeadingAndBackFinishes() {
        AboutUs a = start(AboutUs.class, intent(AboutUs.class));
        View toolbar = a.findViewById(R.id.family_toolbar);
        assertEquals("About VPS", ((TextView) toolbar.findViewById(R.id.heading_TV)).getText().toString().trim().replaceAll("\\s+", " "));
        // Checked first so that the true result below can only come from the back-arrow click.
        assertFalse(a.isFinishing());
        toolbar.findViewById(R.id.back_arr_IV).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void doctorCardScreenShowsTheCardLayout() {
        DoctorDataAdpterTwo a = start(DoctorDataAdpterTwo.class, intent(DoctorDataAdpterTwo.class));
        // The profile picture must be Volley's NetworkImageView, which loads its image from a URL.
        assertTrue(a.findViewById(R.id.user_profile_pic_IV) instanceof NetworkImageView);
        for (int id : new int[]{R.id.doc_name, R.id.doc_titletwo, R.id.doc_title, R.id.doc_title1, R.id.doc_review, R.id.availability}) {
            assertTrue(a.findViewById(id) instanceof TextView);
        }
        // texts must yield exactly this one string, so the button holds no other text.
        assertEquals(List.of("Book Appointment"), texts(a.findViewById(R.id.book_button)));
    }

    @Test
    public void inputChecks() {
        assertTrue(Validation.isValidEmail("lena.park@mail.example.com"));
        assertFalse(Validation.isValidEmail("lena@mail"));
        assertTrue(Validation.isValidName(" Lena "));
        assertFalse(Validation.isValidName("   "));
        assertTrue(Validation.isValidMobileNumber("9876543210"));
        // Both numbers have ten digits and differ only in the first, so this pins the rule on the
        // leading digit: 9 passes, 5 does not.
        assertFalse(Validation.isValidMobileNumber("5876543210"));

        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("lena@mail");
        assertFalse(Validation.isEmailAddress(field, true));
        assertEquals("Please enter valid email", field.getError().toString());
        field.setText("12345");
        assertFalse(Validation.isMobileNo(field, true));
        assertEquals("Please enter valid mobile number", field.getError().toString());
        // The same field is reused, so a passing check must also clear the error that the previous
        // failing check set.
        field.setText("0501234567");
        assertTrue(Validation.isMobileNo(field, true));
        assertNull(field.getError());
        // A lone space counts as blank, so a non-zero length alone does not pass hasText.
        field.setText(" ");
        assertFalse(Validation.hasText(field));
        assertEquals("Should not be blank", field.getError().toString());
    }
}
