package com.norrerio.vpshealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import portalstub.PortalServer;

/** Runs the app against the stubs/ portal server, reached through the JVM's http proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    protected static PortalServer server;
    private static HttpServer failing;

    protected Application app;

    @Before
    public void startPortal() throws Exception {
        if (server == null) {
            server = PortalServer.start(0);
        }
        proxyTo(server.port());
        app = RuntimeEnvironment.getApplication();
        SettingConstant.findDoctorModelList.clear();
        SettingConstant.searchlist.clear();
        SettingConstant.doctorlist.clear();
        SettingConstant.hospitallist.clear();
        SettingConstant.pharma.clear();
        SettingConstant.health.clear();
        SettingConstant.health1.clear();
    }

    @After
    public void stopQueue() {
        AppController.getInstance().getRequestQueue().stop();
    }

    protected static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Sends every request to a server that answers 500. */
    protected static void serverFails() throws Exception {
        if (failing == null) {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", ex -> {
                ex.sendResponseHeaders(500, -1);
                ex.close();
            });
            failing.start();
        }
        proxyTo(failing.getAddress().getPort());
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void giveLocation(double lat, double lon) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Idles the main looper until the condition holds (Volley answers on it), 10 s at most. */
    protected static boolean await(BooleanSupplier condition) {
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
        return false;
    }

    /** The alert on screen, leaving out the request spinner (a ProgressDialog is an AlertDialog too). */
    protected static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected Intent intent(Class<?> activity) {
        return new Intent(app, activity);
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
