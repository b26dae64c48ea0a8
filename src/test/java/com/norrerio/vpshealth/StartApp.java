/*
 * Runs the whole app start under Robolectric as one test: it sets a device location, resolves the
 * launcher activity through the package manager, answers the splash's permission prompt as
 * granted, waits for the splash to start its next screen, then builds that screen and prints what
 * it shows. The printing is informational; the test fails only when the splash starts nothing
 * before await gives up. It also prints the static SettingConstant.findDoctorModelList as it
 * stands at that moment.
 */
package com.norrerio.vpshealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrerio.vpshealth.Model.FindDoctorModel;
import com.norrerio.vpshealth.Other.SettingConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -q test -Dtest=StartApp` launches the manifest's launcher activity against the
 * stubs/ portal server and prints the home screen that the splash opens.
 */
public class StartApp extends PortalTestBase {

    @Test
    public void launch() throws Exception {
        giveLocation(25.2048, 55.2708);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass makes a launcher that is not an Activity fail here with ClassCastException
        // rather than later.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(main, launcher).setup().get();

        // The user taps "Allow" on the permission prompt.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request is null when the splash asked for no permission, and then the grant step is
        // skipped.
        if (request != null) {
            // Consuming the prompt's intent keeps the wait below from seeing it and mistaking it
            // for the screen the splash opens.
            shadowOf(splash).getNextStartedActivity(); // the prompt itself
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The shadow grant only changes what permission checks return, so the activity's
            // result callback is invoked by hand with every permission granted.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        System.out.println("Started " + main.getSimpleName() + "; portal stand-in on 127.0.0.1:" + server.port());

        // The splash timer opens the next screen after 5 s.
        if (!await(() -> shadowOf(splash).peekNextStartedActivity() != null)) {
            throw new AssertionError("the splash opened no screen");
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records a started activity, so the next screen is built here from the
        // recorded intent, extras included.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        List<String> names = new ArrayList<>();
        for (FindDoctorModel m : SettingConstant.findDoctorModelList) {
            names.add(m.getName());
        }
        System.out.println("Specialities loaded from the portal during the splash: " + names.size() + " "
                + names.subList(0, Math.min(4, names.size())));
        System.out.println("On top: " + home.getClass().getSimpleName());
        View root = home.findViewById(android.R.id.content);
        System.out.println("Texts: " + texts(root));
        System.out.println("Tiles:");
        printTiles(root);
    }

    private static void printTiles(View view) {
        // && binds tighter than ||, so this matches a clickable RelativeLayout, or the vpslogo
        // view whatever its type.
        if (view instanceof RelativeLayout && view.hasOnClickListeners() || view.getId() == R.id.vpslogo) {
            List<String> label = texts(view);
            // A tile with no text is labelled by its content description instead.
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "] "
                    + (label.isEmpty() ? view.getContentDescription() : label));
        }
        // Every descendant is visited, so tiles nested inside a printed tile are printed too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTiles(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
