/*
 * Checks the flight board against stubs/flights.json served by the local ApiServer. It covers the
 * title and row texts, reuse of one view holder for different flights, the alert when nothing
 * answers, and the path from the Baggage menu item to the baggage list. The proxy properties are
 * JVM-wide and stay set between tests, so each test that needs a server calls Host.serve itself.
 * The test that expects failure points the proxy at a closed port instead.
 */
package com.telredex.esty.bimanbangladesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FlightInformationActivityTest {
    /**
     * JUnit makes a new instance per test, so this stays null in the test that starts no server;
     * stopServer checks for that.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsTheFlightBoard() throws Exception {
        server = Host.serve("stubs/flights.json");
        FlightInformationActivity activity = Host.launch(FlightInformationActivity.class, null);

        assertEquals("Flight Information", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        View departure = Host.row(list, 0);
        // The last part is the gap between the two times: 10:00 scheduled against 08:30 estimated
        // is 90 minutes, shown as Early 1h:30m.
        assertEquals("BG 147 | International | Dhaka | Dubai | Gate 6 | Boarding | 10:00 | 08:30 | Early 1h:30m", Host.texts(departure));
        // The same row layout puts times in different views by direction: this departure's 08:30
        // is in actual_flying_time, while the arrival's 12:15 below is in schedule_landing_time.
        assertEquals("08:30", ((TextView) departure.findViewById(R.id.actual_flying_time)).getText().toString());
        View arrival = Host.row(list, 1);
        // 12:15 scheduled against 13:05 estimated is 50 minutes late, shown as Delay 50m.
        assertEquals("BG 202 | International | London | Dhaka | Gate 3 | Landed | 12:15 | 13:05 | Delay 50m", Host.texts(arrival));
        assertEquals("12:15", ((TextView) arrival.findViewById(R.id.schedule_landing_time)).getText().toString());
        // A delayed row's status view must get second_color as its background.
        assertEquals(activity.getResources().getColor(R.color.second_color),
                ((ColorDrawable) arrival.findViewById(R.id.onTimeTextView).getBackground()).getColor());
        // There is no gate part because Host.texts drops empty texts, so this row has eight parts
        // where the departure row has nine.
        assertEquals("BG 433 | Domestic | Chittagong | Dhaka | On Time | 15:40 | 15:40 | On Time", Host.texts(Host.row(list, 2)));
        assertEquals("BG 601 | Domestic | Dhaka | Sylhet | Gate 1 | Scheduled | 18:00 | ---", Host.texts(Host.row(list, 3)));
        // The gap is taken across midnight: 23:30 scheduled to 00:15 is 45 minutes late, not
        // 23h15m early.
        assertEquals("BG 085 | International | Kuala Lumpur | Dhaka | Gate 2 | Delayed | 23:30 | 00:15 | Delay 45m", Host.texts(Host.row(list, 4)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowShowsOnlyTheNewFlight() throws Exception {
        server = Host.serve("stubs/flights.json");
        RecyclerView list = Host.launch(FlightInformationActivity.class, null).findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound three times, as RecyclerView reuses rows. After each bind it must
        // match a fresh row for that position, so a bind has to reset every view an earlier flight
        // may have set, such as the gate that row 2 lacks.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);

        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 2);
        assertEquals(Host.texts(Host.row(list, 2)), Host.texts(holder.itemView));
        adapter.bindViewHolder(holder, 0);
        assertEquals(Host.texts(Host.row(list, 0)), Host.texts(holder.itemView));
    }

    @Test
    public void showsTheAlertWhenNoServerAnswers() throws Exception {
        // The port was free and is closed again at once, so the connection is refused and
        // ApiClient reports onFailure.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        FlightInformationActivity activity = Host.launch(FlightInformationActivity.class, null);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // onSuccess never ran, so no adapter was set.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void baggageMenuOpensTheBaggageBelts() throws Exception {
        server = Host.serve("stubs/flights.json");
        FlightInformationActivity board = Host.launch(FlightInformationActivity.class, null);
        ((Toolbar) board.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_baggage, 0);
        // The menu action above is run as the toolbar would run it. Robolectric only records the
        // started intent, so the baggage screen is launched from that intent by hand.
        Intent opened = shadowOf(board).getNextStartedActivity();
        BaggageInformationActivity baggage = Host.launch(BaggageInformationActivity.class, opened);

        Toolbar toolbar = baggage.findViewById(R.id.toolbar);
        assertEquals("Baggage Information", toolbar.getTitle().toString());
        assertNull(toolbar.getMenu().findItem(R.id.action_baggage));
        RecyclerView list = baggage.findViewById(R.id.recyclerView);
        // Only the two feed flights that have belt_info are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // 13:20 to 13:55 is 35 minutes, the last part of the row.
        assertEquals("BG 202 | 4 | 13:20 | 13:55 | 35m", Host.texts(Host.row(list, 0)));
        assertEquals("BG 433 | 2 | 15:52 | - | -", Host.texts(Host.row(list, 1)));
    }
}
