/*
 * Runs one HTTP request off the UI thread. onPreExecute may show a LoadingDialog. doInBackground
 * escapes the url, may swap its origin, writes a JSON or form body for POST, and parses the whole
 * reply as one JSONObject. onPostExecute dismisses the dialog and hands the outcome to sendResult,
 * which is empty here. dlgProgress is shared by the UI-thread callbacks and is non-null only if
 * the dialog was shown.
 */
package com.solrovia.highlight.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solrovia.highlight.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends strUrl (GET, or POST with jsonRequest as JSON or else params as a form) and hands the
 * parsed reply, null on any failure, to sendResult on the UI thread.
 */
public abstract class RequestTask extends BaseNetTask {
    String strUrl;
    Bundle params;
    JSONObject jsonRequest;
    /**
     * When false, no body is written and the connection keeps HttpURLConnection's default GET
     * method.
     */
    boolean isPostRequest = true;
    Context context;
    boolean showProgress;
    LoadingDialog dlgProgress;

    public RequestTask(Context context, Bundle params, boolean showProgress) {
        this(context, params, showProgress, null);
    }

    public RequestTask(Context context, Bundle params, boolean showProgress, JSONObject jsonRequest) {
        super(context);
        this.context = context;
        // A null Bundle becomes an empty one, so the form loop needs no null check and a POST
        // without params sends an empty body.
        this.params = params != null ? params : new Bundle();
        this.showProgress = showProgress;
        this.jsonRequest = jsonRequest;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs a live activity window. With an application context or a finishing
        // activity none is shown, and dlgProgress stays null.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            dlgProgress = new LoadingDialog(context);
            dlgProgress.show();
        }
    }

    @Override
    protected JSONObject doInBackground(Boolean... args) {
        try {
            // Characters illegal in a URI (raw JSON in GetPaymentSuccessTask's query) are percent-escaped.
            StringBuilder escaped = new StringBuilder();
            // Java bytes are signed, so every non-ASCII UTF-8 byte is negative and gets escaped as
            // its unsigned value: a space becomes %20, a quote %22, and é (bytes C3 A9) becomes
            // %C3%A9. '%' passes unchanged, so sequences that are already escaped survive.
            for (byte b : strUrl.getBytes("UTF-8"))
                escaped.append(b > 32 && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 255));
            URL url = new URL(escaped.toString());
            // The system property highlight.server (e.g. http://127.0.0.1:8765) replaces the origin.
            String server = System.getProperty("highlight.server");
            if (server != null)
                url = new URL(server + url.getFile());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Allows up to 15 s to connect and 30 s between reads; a timeout lands in the catch
            // and yields null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (isPostRequest) {
                String body;
                // A JSON body takes precedence, and params are then ignored.
                if (jsonRequest != null) {
                    body = jsonRequest.toString();
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                } else {
                    StringBuilder form = new StringBuilder();
                    // Keys and values are URL-encoded in the Bundle's key order, and a null value
                    // is sent as the text "null". For example, a=1 and b="x y" give a=1&b=x+y.
                    for (String key : params.keySet()) {
                        if (form.length() > 0)
                            form.append('&');
                        form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                    }
                    body = form.toString();
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            // An HTTP error status of 400 or above makes getInputStream throw, so error replies
            // also end as null instead of being parsed.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until end of stream and buffers the whole reply before parsing.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            conn.disconnect();
            // A reply that is not a single JSON object, such as an array or HTML, throws here and
            // also yields null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (dlgProgress != null)
            dlgProgress.dismiss();
        // The spinner is dismissed before the outcome is delivered; result is true exactly when a
        // JSONObject was parsed.
        sendResult(json != null, json);
    }

    @Override
    protected void onCancelled() {
        // Cancellation also dismisses the spinner, and sendResult is not called from here.
        if (dlgProgress != null)
            dlgProgress.dismiss();
    }

    /**
     * Receives every outcome, with response null whenever result is false; it does nothing unless
     * overridden.
     */
    void sendResult(boolean result, JSONObject response) {
    }

    /** True when the request went through and the reply is not an error ("status":"error"). */
    static boolean succeeded(boolean result, JSONObject response) {
        // When result is false the check stops before response is read, so a null response is
        // never dereferenced. A reply with {"status":"ok"} or no status succeeds, while
        // {"status":"error"} does not.
        return result && !"error".equals(response.optString("status"));
    }

    /** Closes what a broken-off download left open; the nulls not yet opened are skipped. */
    static void closeQuietly(Closeable... streams) {
        // Close failures are swallowed, so one stream's IOException does not stop the remaining
        // streams from closing.
        for (Closeable stream : streams) {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
