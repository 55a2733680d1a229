/*
 * Reuses FlightInformationActivity's loading and layout, and changes only the hooks that activity
 * lets a subclass override: the title, which flights reach the list, and the menu.
 */
package com.telredex.esty.bimanbangladesh;

import Entity.Flight;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.telredex.esty.bimanbangladesh.adapter.BaggageInformationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The baggage belts: the flight feed's flights that carry belt_info, without the Baggage menu item.
 */
public class BaggageInformationActivity extends FlightInformationActivity {

    @Override
    int getTitleId() {
        return R.string.baggage_information;
    }

    @Override
    RecyclerView.Adapter createAdapter(List<Flight> flights) {
        List<Flight> withBelt = new ArrayList<>();
        for (Flight flight : flights) {
            // A flight whose JSON has no belt_info keeps it null, so only flights with belt data
            // are listed; in the test feed that is two of five.
            if (flight.belt_info != null) {
                withBelt.add(flight);
            }
        }
        return new BaggageInformationAdapter(this, withBelt);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu, so the Baggage item that the parent inflates
        // never appears here.
        return false;
    }
}
