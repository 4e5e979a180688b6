/*
 * Wakes on an incoming broadcast and reads each intent extra as text, acting on the first whose
 * text mentions a session id, an appointment code or a test code. For that extra it pulls out the
 * id, saves it with flag values through PrefernceManager, and saves a time one minute past Utils'
 * current date-time as "appcalldate". Extras matching none of the three phrases are only printed.
 * The context and valuedate fields are overwritten on each matching broadcast.
 */
package com.prinotro.kihmarl.fcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    Context context;
    private final String TAG = "FirebaseDataReceiver";
    private String valuedate;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "I'm in!!!");
        this.context=context;
        if (intent.getExtras() != null) {
            // Each value goes through String.valueOf, so a null extra becomes "null" and any other
            // type is matched by its string form.
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                String extra=String.valueOf(value);
                System.out.println(key+TAG);
                System.out.println(extra+TAG);
                if (extra.contains("Session ID")) {

                    // Removes the exact call prefix and keeps the text before the first comma,
                    // e.g. "Call from Doctor. Session ID is : abc, Dr X" gives "abc"; if the
                    // prefix is worded differently, the whole first part is kept.
                    String sessionId = extra.trim().replace("Call from Doctor. Session ID is : ", "").split(",")[0];
                    System.out.println(sessionId +"2872017");
                    PrefernceManager.saveaData(context,"OpenTokId",sessionId.trim());
                    PrefernceManager.saveaData(context,"call","true");
                    PrefernceManager.saveaData(context,"videocall","videocall");
                    valuedate=getTime();
                    PrefernceManager.saveaData(context,"appcalldate",valuedate);
                    // Returning here means only the first matching extra, in key-set order, is
                    // acted on.
                    return;

                } else if (extra.contains("Appointment Code")) {
                    // The id is the text between the first and second colon, up to any comma, e.g.
                    // "Appointment Code: 42" gives " 42", trimmed to "42".
                    String[] Appt = extra.split(":");
                    String ApptId = Appt[1].split(",")[0];
                    System.out.println(ApptId +"2872017");
                    PrefernceManager.saveaData(context,"ApptId",ApptId.trim());
                    PrefernceManager.saveaData(context,"appintcall","true");
                    PrefernceManager.saveaData(context,"appcall","appcall");
                    valuedate=getTime();
                    PrefernceManager.saveaData(context,"appcalldate",valuedate);
                    return;

                } else if (extra.contains("Test Code")) {

                    String[] TestCode = extra.split(":");
                    String TestId = TestCode[1].split(",")[0];
                    System.out.println(TestId +"2872017");
                    // The test id is stored under the same "ApptId" key as an appointment id, so
                    // it replaces one; only the "test" flags tell them apart.
                    PrefernceManager.saveaData(context,"ApptId",TestId.trim());
                    PrefernceManager.saveaData(context,"test","true");
                    PrefernceManager.saveaData(context,"testcall","testcall");
                    valuedate=getTime();
                    PrefernceManager.saveaData(context,"appcalldate",valuedate);
                    return;
                }
            }}
    }
    /**
     * Parses Utils' date-time with "yyyy-MM-dd'T'HH:mm a", adds one minute and returns only the
     * clock part as "hh:mm a", e.g. "...T10:59 AM" gives "11:00 AM"; if parsing fails it returns
     * an empty string.
     */
    public String getTime(){
        String currentdate= Utils.getCurrentDateandtime();

        String strCurrentTime="";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
        Date newDate;

        try {
            newDate = formatter.parse(currentdate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(newDate);
            cal.add(Calendar.MINUTE, 1);
            SimpleDateFormat df= new SimpleDateFormat("hh:mm a");
            strCurrentTime=df.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strCurrentTime;
    }
}
