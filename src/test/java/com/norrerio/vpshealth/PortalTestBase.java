/*
 * Base for every test. It runs the app under Robolectric against a PortalServer started once per
 * JVM. The app's http and https traffic reaches the servers through the JVM proxy properties, and
 * a fixture server can be swapped in for a failing or scripted reply. Before each test it restores
 * the real stub and clears the static SettingConstant lists, which otherwise carry over between
 * activities and tests. After each test it stops the Volley queue. Looper helpers pump the main
 * looper in real time so Volley's background replies get delivered.
 */
package com.norrerio.vpshealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.SettingConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;
import portalstub.HttpsFront;
import portalstub.PortalServer;

/** Runs the app against the stubs/ portal server, reached through the JVM's https and http proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    /**
     * Static, so one server and its stored requests are shared by every test class in the JVM.
     */
    protected static PortalServer server;
    /**
     * Built on first use and reused by every later call to serverFails.
     */
    private static HttpsFront failing;

    protected Application app;

    @Before
    public void startPortal() throws Exception {
        // Port 0 lets the server pick a free port. The client socket factory, set once for the
        // whole process, lets https connections accept the front's certificate.
        if (server == null) {
            server = PortalServer.start(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(HttpsFront.clientContext().getSocketFactory());
        }
        // Reset every test, because an earlier test may have left the proxy on a failing or
        // fixture server.
        proxyTo(server.port());
        app = RuntimeEnvironment.getApplication();
        // These static lists persist across tests; clearing them keeps counts such as "ten
        // specialities" exact.
        SettingConstant.findDoctorModelList.clear();
        SettingConstant.searchlist.clear();
        SettingConstant.doctorlist.clear();
        SettingConstant.hospitallist.clear();
        SettingConstant.pharma.clear();
        SettingConstant.health.clear();
        SettingConstant.health1.clear();
        asked.clear();
    }

    @After
    public void stopQueue() {
        // Stopping the queue keeps requests still pending from this test from delivering into the
        // next one.
        AppController.getInstance().getRequestQueue().stop();
    }

    protected static void proxyTo(int port) {
        // Both schemes go to the same local port, so every request reaches the chosen server.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /** Sends every request to a server that answers 500. */
    protected static void serverFails() throws Exception {
        if (failing == null) {
            // Answers 500 with an empty body and no delay.
            failing = fixture(Response.Status.INTERNAL_ERROR, "", 0);
        }
        proxyTo(failing.port());
    }

    /** The path and query of each request that serverAnswers got. */
    protected static final List<String> asked = new CopyOnWriteArrayList<>();

    /** Sends every request to a server that waits delayMs, then answers 200 with the body. */
    protected static void serverAnswers(String body, long delayMs) throws Exception {
        // Each call starts a new fixture and moves the proxy to it.
        proxyTo(fixture(Response.Status.OK, body, delayMs).port());
    }

    /** A server, behind its own https front, that records each request, waits delayMs and answers. */
    private static HttpsFront fixture(Response.Status status, String body, long delayMs) throws Exception {
        // Listens on loopback with port 0, so a free port is picked.
        NanoHTTPD backend = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Recorded on NanoHTTPD's own thread, hence the thread-safe list.
                asked.add(session.getUri() + "?" + session.getQueryParameterString());
                try {
                    // The delay runs on the server thread. An interrupt ends it early, restores
                    // the flag and still answers.
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Every path gets the same status and body.
                return NanoHTTPD.newFixedLengthResponse(status, "application/json", body);
            }
        };
        // NanoHTTPD's read timeout applies, and the true flag marks the server threads as daemons.
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        // The returned front's port is the one proxied to; it forwards to the backend's listening
        // port.
        return HttpsFront.start(0, backend.getListeningPort());
    }

    protected void offline() {
        // A null active network makes the app's connectivity check report offline; the proxy
        // settings are left as they were.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void giveLocation(double lat, double lon) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, with the current time as the
        // fix time.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Idles the main looper until the condition holds (Volley answers on it), 10 s at most. */
    protected static boolean await(BooleanSupplier condition) {
        // Real-time deadline of 10 s. Each pass runs posted tasks, including Volley deliveries,
        // then sleeps 20 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Returns false on timeout instead of throwing, so callers wrap it in assertTrue.
        return false;
    }

    /** Idles the main looper for ms of real time, so that late replies arrive. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // An always-true condition makes await idle the looper once and return.
            await(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Whether the request spinner is on screen. */
    protected static boolean spinner() {
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** The alert on screen, leaving out the request spinner (a ProgressDialog is an AlertDialog too). */
    protected static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no dialog, when it is the spinner, or when it was dismissed.
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup moves the activity through create, start and resume, so its first request is
        // already sent.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected Intent intent(Class<?> activity) {
        return new Intent(app, activity);
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        // Removes the intent from the queue, so repeated calls return successive starts and then
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Empty texts are skipped and the rest trimmed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            // Recursion visits children depth-first in child order, which gives layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
