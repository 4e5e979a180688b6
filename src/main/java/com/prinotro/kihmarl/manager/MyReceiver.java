/*
 * Runs on each broadcast it receives: checks whether the current minute is a reminder time for a
 * stored appointment or video entry and posts a notification if so, then clears stored call keys
 * whose recorded time equals now. Both lists are stored JSON arrays. Entries of type "1" get a
 * reminder 15 minutes before their start, and entries of type "3" get one 16 minutes before.
 * Reminder times are matched to the current-time string by exact text equality, so both must share
 * one pattern. The three checks run in order inside one try block, so an exception in an earlier
 * one skips the later ones.
 */
package com.prinotro.kihmarl.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	String formattedDate;
	/**
	 * Reminder strings for the list being scanned; it is shared by both scans and replaced by a
	 * new list when each scan starts and after a match.
	 */
	ArrayList<String> array;

	@Override
	public void onReceive(Context context, Intent intent) {

		final String currentdate = Utils.getCurrentDateandtime();
		Log.i("App 1882017",currentdate);

		try {
			if(!(PrefernceManager.getaData(context, "appontmetlist").equals(""))) {
				String apointmentrecordstr = PrefernceManager.getaData(context, "appontmetlist");
				JSONArray mJsonArray = new JSONArray(apointmentrecordstr);
				if (mJsonArray.length() != 0) {
					array = new ArrayList<>();
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject jo_inside = mJsonArray.getJSONObject(i);
						// optString yields an empty string for a missing Type, so such entries are
						// skipped, while getString throws for a missing StartTime and aborts the
						// rest of onReceive.
						if (jo_inside.optString("Type").equals("1")) {
							String datesubsring = jo_inside.getString("StartTime");
							// Drops the last three characters, expected to be seconds, so
							// "…T10:30:00" becomes "…T10:30"; a string shorter than three
							// characters throws.
							String date1 = datesubsring.substring(0, datesubsring.length() - 3);
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
							try {
								Date date = format.parse(date1);
								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								cal.add(Calendar.MINUTE, -15);
								// Reminders are written as 24-hour time plus an AM/PM marker, e.g.
								// a 10:30 start minus 15 minutes gives "…T10:15 AM" in an English
								// default locale, and currentdate must equal this text.
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
								formattedDate = df.format(cal.getTime());
								array.add(formattedDate);
								System.out.println("1882017 Date ->" + array);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
					// The match is only at minute level, so a reminder fires only if a broadcast
					// arrives within that minute. The message gives the matched appointment's time,
					// 15 minutes after the current minute.
					if (array.contains(currentdate)) {

						final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");

						Date convertedDate = new Date();
						try {
							// If currentdate cannot be parsed with this pattern, convertedDate
							// keeps the current time and the message shows that instead.
							convertedDate = new Date(dateFormat.parse(currentdate).getTime() + 15 * 60 * 1000);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Utils.generateNotification(context, "You have an appointment at " + convertedDate, "appointment");
						array = new ArrayList<>();
					}
					Log.i(" 2652016 App array", array.toString());
				}
			}
			// The video list is scanned even when the appointment list is empty or absent, reusing
			// the same array field.
			if(!(PrefernceManager.getaData(context, "videolist").equals(""))) {
				String apointmentrecordstr = PrefernceManager.getaData(context, "videolist");
				JSONArray mJsonArray = new JSONArray(apointmentrecordstr);
				if (mJsonArray.length() != 0) {
					array = new ArrayList<>();
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject jo_inside = mJsonArray.getJSONObject(i);
						if (jo_inside.optString("Type").equals("3")) {
							String datesubsring = jo_inside.getString("StartTime");
							System.out.println(datesubsring+"2062017 datesubsring");
							String date1 = datesubsring.substring(0, datesubsring.length() - 3);
							System.out.println(date1+"2062017 date1");
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
							try {
								Date date = format.parse(date1);
								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								// Video reminders lead by 16 minutes, so a 10:30 start gives a
								// 10:14 reminder, and adding 16 minutes back reports 10:30.
								cal.add(Calendar.MINUTE, -16);
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
								formattedDate = df.format(cal.getTime());
								array.add(formattedDate);
								System.out.println("1882017 Date ->" + array);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
					if (array.contains(currentdate)) {

						final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");

						Date convertedDate = new Date();
						try {
							convertedDate = new Date(dateFormat.parse(currentdate).getTime() + 16 * 60 * 1000);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// datestatus records the minute that last raised a video reminder, so
						// repeated broadcasts within that minute notify once; the appointment scan
						// keeps no such record.
						if (!(PrefernceManager.getaData(context, "datestatus").equals(currentdate))) {
							PrefernceManager.saveaData(context, "datestatus", currentdate);
							Utils.generateNotification(context, "You have an appointment at " + convertedDate, "videocall");
						}
						array = new ArrayList<>();
					}
				}
			}
			//expired call
			final String currentdate1 = Utils.getCurrentDateandtime();
			String valuedate="";
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
			try {
				SimpleDateFormat df;
				Date date = format.parse(currentdate1);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Keeps only the 12-hour clock time with a trailing colon, such as "10:15: AM",
				// with no date, so appcalldate matches at that clock time on any day.
				df = new SimpleDateFormat("hh:mm: aa");
				valuedate = df.format(cal.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The six keys are cleared only if a broadcast arrives during the stored minute.
			if (PrefernceManager.getaData(context, "appcalldate").equals(valuedate)){
				PrefernceManager.saveaData(context,"appcalldate","");
				PrefernceManager.saveaData(context,"appcall","");
				PrefernceManager.saveaData(context,"videodate1","");
				PrefernceManager.saveaData(context,"videocall","");
				PrefernceManager.saveaData(context,"testcall","" );
				PrefernceManager.saveaData(context,"testcalldate","");
			}
		}
		catch (Exception e){
			// Any JSON, parse or index error lands here and skips whichever checks had not yet
			// run.
			e.printStackTrace();
		}
	}
}
