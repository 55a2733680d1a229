/*
 * A single form POST helper. Each call starts a new thread that does the blocking
 * HttpURLConnection work. The result comes back through a Handler on the main looper to an
 * ApiHelper that wraps the caller's listener. The progress dialog is dismissed in the same
 * main-thread task that calls the listener, and before it. A caller that waits for the dialog to
 * close can therefore count on the callback having run, and Host.launch relies on this.
 */
package com.telredex.esty.bimanbangladesh.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.telredex.esty.bimanbangladesh.helper.ApiHelper;
import com.telredex.esty.bimanbangladesh.helper.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {
    /**
     * POSTs the fields form-encoded off the main thread. The answer comes back on the main thread:
     * onSuccess with the body of a 2xx answer, onFailure with a message for any other answer or an
     * I/O error. With showProgress a progress dialog shows until the answer comes.
     */
    public static void post(Context context, final String url, final Map<String, String> fields, boolean showProgress, ApiHelper.OnApiCallbackEventListener listener) {
        final ApiHelper apiHelper = new ApiHelper();
        apiHelper.setNewApiCallbackEventListener(listener);
        // Created before the worker starts, so the dialog is showing before any answer can arrive.
        final AlertDialog progressDialog = showProgress ? ViewHelper.showProgressDialog(context, null) : null;
        // Bound to the main looper, not to the caller's, so the answer reaches the main thread
        // whichever thread called post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(encode(fields).getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Integer division keeps only the hundreds digit: 200 and 204 give 2 and
                    // succeed, while 304 gives 3 and goes to onFailure.
                    if (code / 100 == 2) {
                        response = read(connection.getInputStream());
                        success = true;
                    } else {
                        // The body of a non-2xx answer is not read; the listener gets only a line
                        // such as "HTTP 404 Not Found".
                        response = "HTTP " + code + " " + connection.getResponseMessage();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    // Errors in connecting, writing or reading all land here, including a refused
                    // connection, so the listener gets the exception's text through onFailure.
                    response = e.toString();
                }
                // Copied into finals because the main-thread runnable can capture only effectively
                // final locals.
                final String answer = response;
                final boolean answered = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (answered) {
                            apiHelper.onSuccess(answer);
                        } else {
                            apiHelper.onFailure(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(Map<String, String> fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // The separator goes only between pairs, so an empty map gives an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            // Both key and value are URL-encoded as UTF-8, so the value "a b&c" is sent as a+b%26c
            // and cannot break the form.
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8, whatever charset the answer's Content-Type names.
        return body.toString("UTF-8");
    }
}
