/*
 * Static helpers for common screen pieces: a custom font, OK-only and yes/no dialogs, error and
 * normal edit-text backgrounds, toolbar setup, and a "Loading ..." progress dialog built in code.
 * Each method works on the Context or activity it is given. No state is kept between calls.
 */
package com.telredex.esty.bimanbangladesh.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telredex.esty.bimanbangladesh.R;

public class ViewHelper {
    public static final ViewGroup NullParent = null;

    public static void setTypeface(Context ctx, TextView textView) {
        // The font is loaded from assets again on every call; no Typeface is cached between text
        // views.
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/BlackOpsOne-Regular.ttf");
        textView.setTypeface(typeface);
    }
    public static void showAlert(Context ctx, int TitleStringId, int MessageStringId) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx)
                .setTitle(TitleStringId)
                .setMessage(MessageStringId)
                .setPositiveButton(R.string.global_alertOK, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    public static void showConfirm(Context ctx, int TitleStringId, int MessageStringId, int IconSourceId, DialogInterface.OnClickListener listener) {
        // Yes and No share one listener, which tells them apart through its which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx)
                .setTitle(TitleStringId)
                .setMessage(MessageStringId)
                .setIcon(IconSourceId)
                .setPositiveButton(ctx.getString(R.string.global_confirmYes), listener)
                .setNegativeButton(ctx.getString(R.string.global_confirmNo), listener);
        alertDialogBuilder.show();
    }
    private static void setError(Context ctx, EditText editText) {
        // Swaps the background to the error drawable; removeError puts back the normal one, so the
        // two are used as a pair to mark and clear a field.
        editText.setBackground(ctx.getDrawable(R.drawable.style_edit_text_error));
    }
    private static void removeError(Context ctx, EditText editText) {
        editText.setBackground(ctx.getDrawable(R.drawable.style_edit_text));
    }
    public static void initToolBar(AppCompatActivity activity, int id, String title) {
        // id must name a Toolbar in the activity's current layout. setSupportActionBar has to run
        // before getSupportActionBar, which returns null until then.
        Toolbar mToolbar = activity.findViewById(id);
        mToolbar.setTitle(title);
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    /**
     * The mDialog argument is replaced by a newly built dialog, so the caller must keep the
     * returned AlertDialog to dismiss it later. The dialog passed in is left untouched.
     */
    public static AlertDialog showProgressDialog(Context context, AlertDialog mDialog) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL); //1 is for vertical orientation
        layout.setPadding(0,30,0,30);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);

        final ProgressBar pb = new ProgressBar(context);
        pb.setIndeterminate(true);
        // The right padding of 30 pixels separates the spinner from the "Loading ..." text beside
        // it.
        pb.setPadding(0,0,30,0);
        pb.setLayoutParams(params);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;

        TextView tvText = new TextView(context);
        tvText.setText("Loading ...");
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(tvParams);

        layout.addView(pb);
        layout.addView(tvText);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Cancelable, so the back button can close the dialog while the work behind it goes on.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(layout);
        mDialog = dialogBuilder.create();
        mDialog.show();

        // The sizing runs after show(). copyFrom keeps the window's other settings, and only width
        // and height change so the window wraps the spinner and text.
        if(mDialog.getWindow() != null){
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(layoutParams);
        }
        return mDialog;
    }
}
