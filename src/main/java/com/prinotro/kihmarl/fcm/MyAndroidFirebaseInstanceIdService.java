/*
 * Started service that fetches the Firebase instance id asynchronously, passes the token to
 * SplashActivity.saveToken when the fetch succeeds, and then stops itself.
 */
package com.prinotro.kihmarl.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.prinotro.kihmarl.activities.common.SplashActivity;

/**
 * Asks Firebase for this install's push token and keeps it through SplashActivity.saveToken.
 */
public class MyAndroidFirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Initializes the default Firebase app when none exists yet, since
        // FirebaseInstanceId.getInstance() below needs one.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    SplashActivity.saveToken(task.getResult().getToken());
                }
                // Runs after a failure too, so the service stops whether or not a token was saved.
                stopSelf();
            }
        });
        // If the system kills the service before the fetch completes, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
