/*
 * onCreate sets the layout, titles the toolbar through getTitleId and gives the list a linear
 * layout. It then posts an empty form to the feed with a progress dialog. On success the JSON
 * array becomes a list of flights that createAdapter turns into the list's adapter; on failure an
 * alert is shown and the list keeps no adapter. getTitleId and createAdapter are package-private
 * hooks that BaggageInformationActivity overrides. Both are called from onCreate, so an override
 * must not rely on subclass state that is set later.
 */
package com.telredex.esty.bimanbangladesh;

import Entity.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.telredex.esty.bimanbangladesh.adapter.FlightInformationAdapter;
import com.telredex.esty.bimanbangladesh.helper.ApiHelper;
import com.telredex.esty.bimanbangladesh.helper.ViewHelper;
import com.telredex.esty.bimanbangladesh.network.ApiClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher screen: loads the flight feed from the API and shows it as the flight board.
 * BaggageInformationActivity shows the same feed through its own title and adapter.
 */
public class FlightInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        ViewHelper.initToolBar(this, R.id.toolbar, getString(getTitleId()));
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The answer arrives later on the main thread, so the list starts without an adapter, and
        // it stays that way if the call fails.
        ApiClient.post(this, "http://push.example/API/FlightInformation", new HashMap<String, String>(), true, new ApiHelper.OnApiCallbackEventListener() {
            @Override
            public void onSuccess(String response) {
                // The feed must be a JSON array of flights. Arrays.asList wraps that array as a
                // fixed-size list, so an adapter may read it or copy it but cannot add to it or
                // remove from it.
                List<Flight> flights = Arrays.asList(new Gson().fromJson(response, Flight[].class));
                // Called through the hook, so a subclass's override decides what the list shows.
                recyclerView.setAdapter(createAdapter(flights));
            }

            @Override
            public void onFailure(String response) {
                ViewHelper.showAlert(FlightInformationActivity.this, R.string.alert_title, R.string.alert_message);
            }
        });
    }

    int getTitleId() {
        return R.string.flight_information;
    }

    RecyclerView.Adapter createAdapter(List<Flight> flights) {
        return new FlightInformationAdapter(this, flights);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flight_information, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's home or up button reports; finishing returns
        // to the screen below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_baggage) {
            // The baggage screen runs its own onCreate and so loads the feed again, rather than
            // being handed these flights.
            startActivity(new Intent(this, BaggageInformationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
