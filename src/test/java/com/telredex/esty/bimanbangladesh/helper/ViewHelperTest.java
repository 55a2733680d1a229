/*
 * Checks two ViewHelper methods on a bare AppCompatActivity. showConfirm's Yes button must reach
 * the caller's listener as BUTTON_POSITIVE, and setTypeface must set a typeface other than the
 * default.
 */
package com.telredex.esty.bimanbangladesh.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telredex.esty.bimanbangladesh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    @Test
    public void showConfirmYesReachesTheListenerAsPositive() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An array so the anonymous listener can write to it. It starts at 0, which no button
        // constant equals, so a click that never arrives fails the assertion.
        final int[] clicked = {0};
        ViewHelper.showConfirm(activity, R.string.app_name, R.string.alert_message, R.mipmap.ic_launcher, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked[0] = which;
            }
        });
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog hands the button click to the listener through a posted message, so the main
        // looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }

    @Test
    public void setTypefaceAppliesTheFontAsset() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView textView = new TextView(activity);
        ViewHelper.setTypeface(activity, textView);
        assertNotNull(textView.getTypeface());
        // Differing from Typeface.DEFAULT shows that the font asset was loaded and set.
        assertNotEquals(Typeface.DEFAULT, textView.getTypeface());
    }
}
