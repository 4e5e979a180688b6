/*
 * Handles incoming FCM messages by reducing each one to a body string and sorting it by the
 * phrases "Session ID", "Appointment Code" and "Test Code", checked in that order. For these three
 * it splits the body on commas into an id part, a doctor name and an image url, and stores them
 * through PrefernceManager along with flags and a time one minute ahead. It then posts a
 * notification and schedules the video screen through AlarmManager. Any other body gets a sounding
 * notification that opens ViewGcmMessage. The status field and the stored flags link
 * onMessageReceived to sendNotification, which reads them back to pick the target activity and
 * whether to play a sound.
 */
package com.prinotro.kihmarl.fcm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.SplashActivity;
import com.prinotro.kihmarl.gcm.VideoGcmMeassage;
import com.prinotro.kihmarl.gcm.ViewGcmMessage;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Kept on the service instance, so a message with neither payload reuses the previous body; if
     * there was none, the outer catch absorbs the resulting exception.
     */
    private String messagebody;
    private String status;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            messagebody = remoteMessage.getNotification().getBody();
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // Uses the data map's toString, so {body=Hello} becomes "Hello"; with more keys
                // the other key=value pairs stay in the text, and any "}" inside the body is
                // removed too. A data payload overrides the notification body.
                messagebody = remoteMessage.getData().toString().replace("{body=", "").replace("}", "").trim();
                System.out.println(messagebody + "165201777");
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        try {
            if (messagebody.contains("Session ID")) {
                String[] session = messagebody.split(",");
                String sessionId = session[0].trim().replace("Call from Doctor. Session ID is : ", "");
                System.out.println(sessionId + "2872017");
                PrefernceManager.saveaData(this, "OpenTokId", sessionId.trim());
                PrefernceManager.saveaData(this, "call", "true");
                System.out.println(PrefernceManager.getaData(this, "OpenTokId") + "2872017");
                PrefernceManager.saveaData(this, "Imageurl", session[2]);
                PrefernceManager.saveaData(this, "Docname", session[1]);


                String currentdate = Utils.getCurrentDateandtime();
                String strCurrentDate = null;
                // The date is parsed and formatted with the same pattern, so only the minute moves
                // forward; on a parse error "videodate" is left unchanged and the flow continues.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                Date newDate;

                try {
                    newDate = formatter.parse(currentdate);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(newDate);
                    cal.add(Calendar.MINUTE, 1);

                    strCurrentDate = formatter.format(cal.getTime());
                    System.out.println("2652016 Date ->" + strCurrentDate);
                    PrefernceManager.saveaData(this, "videodate", strCurrentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // "videocall" sends sendNotification into the silent branch, which is chosen by
                // the stored flags.
                status = "videocall";
                PrefernceManager.saveaData(this, "videocall", "videocall");


                // The notification is posted first, then the video screen is scheduled, so both
                // happen for every call message.
                createNotification(messagebody);
                openVideoCallScreen();
            } else if (messagebody.contains("Appointment Code")) {
                String[] session = messagebody.split(",");
                String currentdate = Utils.getCurrentDateandtime();
                String Date1 = null;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                Date newDate;

                Log.i("App 2652016", currentdate);
                // The id is the text between the first and second colon of the first comma part,
                // trimmed only when saved.
                String[] Appt = session[0].split(":");
                String ApptId = Appt[1];
                System.out.println(ApptId + "2872017");
                PrefernceManager.saveaData(this, "ApptId", ApptId.trim());
                PrefernceManager.saveaData(this, "appintcall", "true");
                PrefernceManager.saveaData(this, "appcall", "appcall");

                PrefernceManager.saveaData(this, "Imageurl", session[2]);
                PrefernceManager.saveaData(this, "Docname", session[1]);


                try {
                    newDate = formatter.parse(currentdate);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(newDate);
                    cal.add(Calendar.MINUTE, 1);

                    Date1 = formatter.format(cal.getTime());
                    System.out.println("2652016 Date ->" + Date1);
                    PrefernceManager.saveaData(this, "appcalldate", Date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Appointment and test messages also use "videocall", so they share the silent
                // path.
                status = "videocall";
                PrefernceManager.saveaData(this, "appcall", "appcall");

                createNotification(messagebody);
                openVideoCallScreen();
            } else if (messagebody.contains("Test Code")) {
                String currentdate = Utils.getCurrentDateandtime();
                String Date1 = null;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                Date newDate;

                Log.i("App 2652016", currentdate);
                // Same colon rule as the appointment id, applied to the text before the first
                // comma.
                String[] TestCode = messagebody.split(",")[0].split(":");
                String TestId = TestCode[1];
                System.out.println(TestId + "2872017");
                PrefernceManager.saveaData(this, "ApptId", TestId.trim());
                PrefernceManager.saveaData(this, "test", "true");
                PrefernceManager.saveaData(this, "testcall", "testcall");

                String[] session = messagebody.split(",");
                PrefernceManager.saveaData(this, "Imageurl", session[2]);
                PrefernceManager.saveaData(this, "Docname", session[1]);

                try {
                    newDate = formatter.parse(currentdate);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(newDate);
                    cal.add(Calendar.MINUTE, 1);

                    Date1 = formatter.format(cal.getTime());
                    System.out.println("2652016 Date ->" + Date1);
                    PrefernceManager.saveaData(this, "testdate", Date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                status = "videocall";
                PrefernceManager.saveaData(this, "testcall", "testcall");

                createNotification(messagebody);
                openVideoCallScreen();
            } else {
                // Bodies matching no phrase take the sounding path and do not open the video
                // screen.
                status = "call";
                createNotification(messagebody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotification(String messageBody) {
        // The body is passed as both message arguments, and the type is empty.
        sendNotification(messageBody, messageBody, "");
    }

    private void sendNotification(String Message, String messageBody, String type) {

            // Flags are read in the order videocall, appcall, testcall, and the first one set
            // wins.
            if (status.equals("videocall")) {
                if (PrefernceManager.getaData(this, "videocall").equals("videocall")) {
                    Intent intent = new Intent(this, VideoGcmMeassage.class);
                    showSilentNotification(messageBody, intent);
                } else if (PrefernceManager.getaData(this, "appcall").equals("appcall")) {
                    Intent intent = new Intent(this, VideoGcmMeassage.class);
                    showSilentNotification(messageBody, intent);
                } else if (PrefernceManager.getaData(this, "testcall").equals("testcall")) {
                    Intent intent = new Intent(this, VideoGcmMeassage.class);
                    showSilentNotification(messageBody, intent);
                } else {
                    PrefernceManager.saveaData(this, "videodate", "");
                    PrefernceManager.saveaData(this, "videocall", "");
                    PrefernceManager.saveaData(this, "appcalldate", "");
                    PrefernceManager.saveaData(this, "appcall", "");
                    PrefernceManager.saveaData(this, "testcall", "");
                    PrefernceManager.saveaData(this, "videocall", "");
                    Intent intent = new Intent(this, SplashActivity.class);
                    showNotificationWithSound(messageBody, intent);
                }

            } else {
                Intent intent = new Intent(this, ViewGcmMessage.class);
                showNotificationWithSound(messageBody, intent);

            }
        }

    /**
     * Posts without a sound URI; request code 0 and notification id 0 are shared with
     * showNotificationWithSound, so a new notification replaces the one already shown.
     */
    public void showSilentNotification(String messageBody, Intent intent) {


        intent.putExtra("message", messageBody);
        intent.putExtra("type", "");
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed rather than a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */,
                intent, PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.appicon_new)
                .setContentTitle(this.getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.getNotification().flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(0, notificationBuilder.build());

    }

    public void showNotificationWithSound(String messageBody, Intent intent) {

        // Uses the device's default notification sound, which is the only difference from the
        // silent version.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        intent.putExtra("message", messageBody);
        intent.putExtra("type", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // PendingIntent matching ignores extras, so a still-pending intent for the same activity
        // is matched; FLAG_UPDATE_CURRENT gives it this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.appicon_new)
                .setContentTitle(this.getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.getNotification().flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Schedules VideoGcmMeassage at RTC time 0, which is already past, so AlarmManager fires at
     * once and opens the screen; FLAG_CANCEL_CURRENT with request code 12345 replaces any earlier
     * pending launch, and the intent carries no extras.
     */
    public void openVideoCallScreen() {
        Intent notifyIntent = new Intent(this, VideoGcmMeassage.class);
        Long alertTime = 0L;
// Set PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

// Create an AlarmManager
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
// Set AlarmRunTime
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);
    }
}
