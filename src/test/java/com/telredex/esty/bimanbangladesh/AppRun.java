/*
 * Prints the app's own output for a person to read and asserts nothing. It leans on Host for the
 * server and the launch, and it always stops the server in finally so the server's thread and port
 * don't outlive the run.
 */
package com.telredex.esty.bimanbangladesh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

/**
 * The README's start, not a test: Robolectric hosts the app, the API's stand-in serves the file
 * -Dflights names (default stubs/flights.json), and the launcher screen is launched as Android
 * launches it. Prints the toolbar's title, then each row's texts, or the alert's text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        ApiServer server = Host.serve(System.getProperty("flights", "stubs/flights.json"));
        try {
            Application application = RuntimeEnvironment.getApplication();
            // The screen class is taken from the manifest's launcher entry rather than named, so
            // the run follows whatever activity the manifest makes the launcher.
            Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Host.launch(screen, launcher);
            System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // Host.launch returned only after the progress dialog closed, so the answer has been
            // handled by now: no adapter means onFailure ran, and its alert is the latest dialog.
            if (list.getAdapter() == null) {
                System.out.println(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
                return;
            }
            // Host.row makes and binds each row fresh, so every position is printed, not just the
            // rows the list laid out on screen.
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                System.out.println(Host.texts(Host.row(list, position)));
            }
        } finally {
            server.stop();
        }
    }
}
