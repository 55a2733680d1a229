/*
 * Gives each installation a stable id kept in the private DeviceInfo preferences file. The
 * messaging test reads this id to find the device that the token registration recorded.
 */
package com.telredex.esty.bimanbangladesh.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfoHelper {
    /**
     * An id of this installation: a random UUID made on the first call and kept in
     * SharedPreferences, so every later call returns the same one.
     */
    public static String getUniqueId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        String uniqueId = preferences.getString("UniqueId", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a second call in the same process already gets this id.
            preferences.edit().putString("UniqueId", uniqueId).apply();
        }
        return uniqueId;
    }
}
