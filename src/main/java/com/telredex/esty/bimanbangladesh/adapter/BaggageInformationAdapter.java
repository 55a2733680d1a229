/*
 * Binds a list of Flight records to baggage-belt rows in a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its five text views
 * once. onBindViewHolder fills those views from the flight at that position. Blank flight, belt or
 * bag times show as "-". The belt duration comes from timeDifference applied to the first and last
 * bag times.
 */
package com.telredex.esty.bimanbangladesh.adapter;

import Entity.Flight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telredex.esty.bimanbangladesh.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaggageInformationAdapter extends RecyclerView.Adapter<BaggageInformationAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept without copying; getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<Flight> list;
    String TAG = getClass().getSimpleName();

    public BaggageInformationAdapter(Context context, List<Flight> list) {
        this.context = context;
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView flightTextView, beltTextView, firstInTextView, lastInTextView, durationTextView;


        ViewHolder(View view) {
            super(view);
            flightTextView = view.findViewById(R.id.flightTextView);
            beltTextView = view.findViewById(R.id.beltTextView);
            firstInTextView = view.findViewById(R.id.firstInTextView);
            lastInTextView = view.findViewById(R.id.lastInTextView);
            durationTextView = view.findViewById(R.id.durationTextView);

        }
    }

    @Override
    public BaggageInformationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bag_information, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaggageInformationAdapter.ViewHolder holder, int position) {
        // belt_info is read with no null check, so every Flight in the list needs a non-null
        // belt_info.
        final Flight flightInformation = list.get(position);

        holder.flightTextView.setText(dashIfNullOrEmpty(flightInformation.flno));
        holder.beltTextView.setText(dashIfNullOrEmpty(flightInformation.belt));
        holder.firstInTextView.setText(dashIfNullOrEmpty(flightInformation.belt_info.fbag));
        holder.lastInTextView.setText(dashIfNullOrEmpty(flightInformation.belt_info.lbag));
        // When either time fails to parse, timeDifference returns "", and dashIfNullOrEmpty turns
        // that into "-".
        holder.durationTextView.setText(dashIfNullOrEmpty(timeDifference(flightInformation.belt_info.fbag,flightInformation.belt_info.lbag)));

        // Equal first and last bag times are also shown as "-". For example, 14:05 to 14:05 gives
        // diff 0, so diffMinutes is 0 and the result is "0m". The difference is computed a second
        // time here to run this check.
        if(timeDifference(flightInformation.belt_info.fbag,flightInformation.belt_info.lbag).equalsIgnoreCase("0m")){
            holder.durationTextView.setText("-");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    private String dashIfNullOrEmpty(String value) {
        if ((value == null) || value.isEmpty()) {
            value = "-";
        }
        return value;
    }
    /**
     * Returns the gap from startTime to endTime as "Nm" when under one hour, or "Nh:Nm" otherwise.
     * For example, 13:10 to 14:35 is 85 minutes, so diffHours is 1, diffMinutes is 25 and the
     * result is "1h:25m".
     */
    String timeDifference(String startTime, String endTime) {
        try {
            String returnString = "";

            //HH converts hour in 24 hours format (0-23)
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

            Date d1 = null;
            Date d2 = null;

            d1 = format.parse(startTime);
            d2 = format.parse(endTime);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // A last bag before the first means the belt ran past midnight. Minutes wrap at 60
            // and hours at 24.
            if (diff < 0) {
                // Example: 23:50 to 00:20 parses to -23h30m. Adding one day leaves 30 minutes, so
                // the result is "30m".
                diff += 24 * 60 * 60 * 1000;
            }
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;

            if (diffHours < 1) {
                returnString = diffMinutes + "m";
            } else {
                returnString = diffHours + "h:" + diffMinutes + "m";
            }

            return returnString;


        } catch (Exception e) {
            Log.e(TAG, "timeDifference(): " + e.getLocalizedMessage());
            // Returning "" rather than null lets onBindViewHolder call equalsIgnoreCase on the
            // result without a null check.
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
