/*
 * Binds Flight records to departure/arrival board rows in a RecyclerView. onBindViewHolder turns
 * the flight's class and movement codes into labels and puts Dhaka on the side that matches the
 * movement. It fills the time slots for that movement and colours a status label by comparing
 * scheduled and estimated times through timeDifference. The inflater is made once from the
 * constructor's context, and the same context supplies the status colours.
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

public class FlightInformationAdapter extends RecyclerView.Adapter<FlightInformationAdapter.ViewHolder> {
    private List<Flight> list;
    String TAG = getClass().getSimpleName();
    Context context;

    /**
     * The six time views are split into flying (departure) and landing (arrival) slots, and each
     * bind fills only the pair for the flight's movement.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView flightClass, flightName, sourceAirport, destinationAirport, gate, remark,
                scheduleFlyingTime, expectedFlyingTime, actualFlyingTime, scheduleLandingTime, expectedLandingTime, actualLandingTime;
        TextView onTimeTextView;

        ViewHolder(View view) {
            super(view);
            flightClass = view.findViewById(R.id.flight_class);
            flightName = view.findViewById(R.id.flight_name);
            sourceAirport = view.findViewById(R.id.src_airport);
            destinationAirport = view.findViewById(R.id.dest_airport);
            gate = view.findViewById(R.id.gate);
            remark = view.findViewById(R.id.remark);

            scheduleFlyingTime = view.findViewById(R.id.sehedule_flying_time);
            expectedFlyingTime = view.findViewById(R.id.expected_flying_time);
            actualFlyingTime = view.findViewById(R.id.actual_flying_time);
            scheduleLandingTime = view.findViewById(R.id.schedule_landing_time);
            expectedLandingTime = view.findViewById(R.id.expected_landing_time);
            actualLandingTime = view.findViewById(R.id.actual_landing_time);
            onTimeTextView = view.findViewById(R.id.onTimeTextView);
        }
    }

    private LayoutInflater mInflater;

    public FlightInformationAdapter(Context context, List<Flight> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public FlightInformationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_fligh_information, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlightInformationAdapter.ViewHolder holder, int position) {
        // clas, mov, gate, sch, est and remark are used directly, so each must be non-null.
        // routings.en needs at least one element.
        Flight item = getItem(position);

        //if clas="I" it is International else Domestic
        if (item.clas.equals("I")) {
            holder.flightClass.setText("International ");
        } else {
            holder.flightClass.setText("Domestic");
        }

        //mov="D" it is Departure else Arrival
        if (item.mov.equals("D")) {
            holder.sourceAirport.setText("Dhaka");
            // The first routing entry is the other end of the trip: the destination for departures
            // and the source otherwise.
            holder.destinationAirport.setText(item.routings.en[0]);
        } else {
            holder.destinationAirport.setText("Dhaka");
            holder.sourceAirport.setText(item.routings.en[0]);
        }

        // The gate is shown only when it holds at least one letter, digit or underscore. A blank
        // value clears the text.
        if (item.gate.matches(".*\\w.*")) {
            holder.gate.setText("Gate " + item.gate);
        } else {
            holder.gate.setText("");
        }

        holder.remark.setText(item.remark.en);
        holder.flightName.setText(item.flno);
        // Only "A" fills the landing slots; any other mov value fills the flying slots. The unused
        // pair is blanked so a recycled row keeps no times from an earlier flight.
        if (item.mov.equals("A")) {

            holder.scheduleLandingTime.setText(item.sch);
            holder.actualLandingTime.setText(item.est);
            holder.scheduleFlyingTime.setText("");
            holder.actualFlyingTime.setText("");

        } else {
            holder.scheduleFlyingTime.setText(item.sch);
            holder.actualFlyingTime.setText(item.est);
            holder.scheduleLandingTime.setText("");
            holder.actualLandingTime.setText("");
        }

        // A status is computed only when both sch and est are non-empty; otherwise the label shows
        // "---" on the base colour.
        if (!item.sch.equalsIgnoreCase("") && !item.est.equalsIgnoreCase("")) {
            String difference = timeDifference(item.sch, item.est);
            // A leading "-" means est is earlier than sch. For example, sch 10:00 and est 09:45
            // give "-15m", shown as "Early 15m".
            if (difference.startsWith("-")) {
                holder.onTimeTextView.setBackgroundColor(context.getResources().getColor(R.color.base_color));
                holder.onTimeTextView.setText("Early " + difference.substring(1));
            } else if (!difference.isEmpty() && !difference.startsWith("0")) {
                holder.onTimeTextView.setBackgroundColor(context.getResources().getColor(R.color.second_color));
                holder.onTimeTextView.setText("Delay " + difference);
            } else if (difference.startsWith("0")) {
                holder.onTimeTextView.setBackgroundColor(context.getResources().getColor(R.color.base_color));
                holder.onTimeTextView.setText("On Time");
            }else {
                holder.onTimeTextView.setBackgroundColor(context.getResources().getColor(R.color.base_color));
                holder.onTimeTextView.setText("---");
            }
        }else {
            holder.onTimeTextView.setBackgroundColor(context.getResources().getColor(R.color.base_color));
            holder.onTimeTextView.setText("---");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Same parsing and formatting as the baggage adapter: "HH:mm" input, "Nm" or "Nh:Nm" output,
     * and "" on any parse failure. A gap of more than 12 hours is taken to cross midnight.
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
            // The gap is folded into ±12 hours. For example, sch 23:50 and est 00:10 parse to
            // -23h40m, which is below -12h, so a day is added and the result is "20m", read as a
            // 20-minute delay. A gap of exactly 12 hours is left as it is.
            if (diff > 12 * 60 * 60 * 1000) {
                diff -= 24 * 60 * 60 * 1000;
            } else if (diff < -12 * 60 * 60 * 1000) {
                diff += 24 * 60 * 60 * 1000;
            }
            String sign = diff < 0 ? "-" : "";
            // The magnitude is split into hours and minutes, and the sign is kept apart so that
            // "-" leads the whole string, as in "-1h:5m".
            long diffMinutes = Math.abs(diff) / (60 * 1000) % 60;
            long diffHours = Math.abs(diff) / (60 * 60 * 1000) % 24;

            if (diffHours < 1) {
                returnString = sign + diffMinutes + "m";
            } else {
                returnString = sign + diffHours + "h:" + diffMinutes + "m";
            }
            return returnString;
        } catch (Exception e) {
            Log.e(TAG, "timeDifference(): " + e.getLocalizedMessage());
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the flight at a position; a position outside the list throws from List.get.
     */
    Flight getItem(int id) {
        return list.get(id);
    }


}
