/*
 * Sends HTTP requests to the chips service, each on a new thread, and posts the outcome to a
 * ResponseCallback on the main thread. getChips does a GET and succeeds with a parsed
 * GetChipsModel; claimChip POSTs a form and succeeds with the raw reply text. Any status other
 * than 200, any parse problem and any exception end in ResponseFailCallBack with a message string
 * instead.
 */
package com.brirorex.freechips.webservice;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brirorex.freechips.BuildConfig;
import com.brirorex.freechips.model.GetChipsModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The app's chips web service at BuildConfig.SERVER_URL. Each call runs on its own thread and
 * hands its outcome to the callback on the main thread.
 */
public class ChipsWebService {

    /** Hands a GetChipsModel with the chips for this device to ResponseSuccessCallBack. */
    public void getChips(String deviceId, ResponseCallback callback) {
        request("chips?device_id=" + encode(deviceId), null, callback);
    }

    /** Reports that this device claimed the chip; the server's reply goes to the callback. */
    public void claimChip(ResponseCallback callback, int chipId, String deviceId) {
        request("claim", "chip_id=" + chipId + "&device_id=" + encode(deviceId), callback);
    }

    private static String encode(String value) {
        // A null value is sent as an empty parameter rather than as the text "null".
        return value == null ? "" : Uri.encode(value);
    }

    /** GET path, or POST the form to it when form is not null. */
    private void request(final String path, final String form, final ResponseCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callbacks run on the
        // main thread whichever thread made the call.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object reply;
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection)
                            new URL(BuildConfig.SERVER_URL + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (form != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // For status codes of 400 and above the body is in the error stream; that
                    // stream may be null, which read turns into "".
                    String body = read(status < 400 ? connection.getInputStream()
                            : connection.getErrorStream());
                    // Only 200 succeeds. Any other code, even another 2xx, reports a message such
                    // as "HTTP 500 from chips?device_id=...: " followed by the body.
                    if (status != HttpURLConnection.HTTP_OK) {
                        reply = "HTTP " + status + " from " + path + ": " + body;
                    } else if (form == null) {
                        GetChipsModel model = new Gson().fromJson(body, GetChipsModel.class);
                        // Gson yields null for an empty body and leaves data null when the key is
                        // absent, and both count as failure.
                        if (model == null || model.getData() == null) {
                            throw new JsonParseException("no chips in the reply: " + body);
                        }
                        reply = model;
                        success = true;
                    } else {
                        reply = body;
                        success = true;
                    }
                } catch (Exception e) {
                    // Network errors, timeouts, malformed JSON and the check above all end here,
                    // reported as the exception's text.
                    reply = e.toString();
                }
                // Copied into final locals so the posted Runnable can read them.
                final Object response = reply;
                final boolean succeeded = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            callback.ResponseSuccessCallBack(response);
                        } else {
                            callback.ResponseFailCallBack(response);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) {
        if (in == null) {
            return "";
        }
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // stream as one token; an empty stream has no token and gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }
}
