/*
 * Sets http.proxyHost and http.proxyPort so that ApiClient's fixed URL reaches the local
 * ApiServer. The server routes by path only, so the host in that URL does not matter. launch and
 * await work because ApiClient delivers its answer through the main looper, which Robolectric runs
 * only when it is idled.
 */
package com.telredex.esty.bimanbangladesh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.ApiServer;

/**
 * The host's part, for the tests and AppRun: the API's stand-in behind the JVM's proxy setting,
 * and a screen launched as Android launches it and waited for.
 */
public class Host {

    /** Starts the stand-in with the flights file and points the proxy setting at it. */
    public static ApiServer serve(String flightsFile) throws IOException {
        ApiServer server = new ApiServer(flightsFile);
        // These are JVM-wide settings and stay set after the server stops; they change only when
        // serve is called again or a test sets them itself.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives ApiClient's worker thread time to finish. idle then runs what it
            // posted to the main looper, which is where the dialog closes and the listener is
            // called.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches the screen and waits until the API's answer takes its progress dialog away. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) throws Exception {
        // Counting first skips dialogs from earlier launches in the same test, such as the board
        // before the baggage screen.
        int shown = ShadowDialog.getShownDialogs().size();
        // The screen must show a progress dialog during setup; otherwise get(shown) below throws
        // IndexOutOfBoundsException.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The answer may come while the screen is set up, so the progress dialog is the first one
        // the launch shows, not the latest.
        final Dialog progress = ShadowDialog.getShownDialogs().get(shown);
        await(() -> !progress.isShowing());
        return activity;
    }

    /** The row that the list's adapter makes and binds for the position. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Uses the position's own view type, so an adapter with several row layouts gets the right
        // one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row's non-empty texts, in layout order, joined with " | ". */
    public static String texts(View row) {
        StringBuilder line = new StringBuilder();
        // The row must be a ViewGroup whose direct children are all TextViews; any other child
        // throws ClassCastException.
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Trimming first means a text of only spaces counts as empty and is dropped.
            String text = ((TextView) group.getChildAt(i)).getText().toString().trim();
            if (!text.isEmpty()) {
                line.append(line.length() > 0 ? " | " : "").append(text);
            }
        }
        return line.toString();
    }
}
