/*
 * Subscribes the app to a Firebase Cloud Messaging topic on every process start, from
 * Application.onCreate, and logs whether the subscription succeeded.
 */
package com.brirorex.freechips;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyApp extends Application {
    void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("wsopnew")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The result arrives asynchronously. Only success or failure is logged,
                        // and nothing retries.
                        String msg = task.isSuccessful() ? "Subscribe" : "Subscribe Faild";
                        Log.e("subscribestatus", "" + msg);
                    }
                });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        subscribeToTopic();
    }
}
