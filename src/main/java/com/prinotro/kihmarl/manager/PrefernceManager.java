/*
 * Keeps the app's small persistent values (profile fields, address parts, launch and login flags,
 * server tokens, cached server responses and bitmap lists) in Android SharedPreferences through
 * static save/get pairs. Each method looks up its preferences file by name with MODE_PRIVATE on
 * every call, so no instance or setup call is needed; a value only has to be saved before it is
 * read. Most pairs share the file named by PREFS_NAME, while saveaData/getaData,
 * saveaLocatioHDID/getaLocatioHDID and the bitmap pair each use a separate file named by
 * PROFILE_DATA, LOCATION_HDID or LOCATION_BITMAP. Savers write through commit(), and getters fall
 * back to a fixed default when a key was never written: "" for text, 0 for numbers and true for
 * the two notification flags.
 */
package com.prinotro.kihmarl.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Has only static members, so callers reach every value through the class name and a Context. Each
 * method stands alone: a getter does not depend on any earlier call in this class except the
 * matching saver having run at some point, possibly in an earlier process.
 */
public class PrefernceManager {

    /**
     * Names the preferences file, not a key. The fields here are public static and not final, so
     * reassigning PREFS_NAME at runtime points every default-file method at a different, possibly
     * empty, file. Its getters would then return their defaults.
     */
    public static String PREFS_NAME = "mediEN";
    /**
     * saveUserID and getUserID store under this key ("prnno"), not under USER_ID, so the two
     * constants refer to separate entries.
     */
    public static String USER_PRN = "prnno";
    public static String USER_ID = "userid";
    /**
     * Backs saveSignUpUserId and getSignUpUserId. Those methods store a string under "recordid" in
     * the default file.
     */
    public static String PATENT_RECORD = "recordid";
    public static String TRACKCODE = "trackCode";
    /**
     * FIRST_TIME and LOGGED_IN are stored with putInt and read with getInt. Writing a string under
     * either key would make the int getter throw ClassCastException.
     */
    public static String FIRST_TIME = "firstlaunch";
    public static String LOGGED_IN = "loggedin";

    /**
     * Key for the token kept by save_gcm_tocken/getgcm_tocken. It is separate from CRAFT_TOCKEN,
     * so the two tokens never overwrite each other.
     */
    public static String GCM_TOCKEN = "TokenForServer";


    public static String LANGUAGE = "language";

    public static String ADDRESS = "address";
    public static String STREET = "street";
    public static String CITY = "city";
    public static String STATE = "state";
    public static String ZIPCODE = "zipcode";
    public static String MOBILE = "mobile";
    /**
     * The key contains a space. SharedPreferences accepts any string as a key, so this works as
     * long as callers go through saveHealthTrackers/getHealthTrackers rather than retyping the
     * key.
     */
    public static String HEALTH_TRACKERS = "health trackers";
    public static String CHILD_NAME = "childname";

    /**
     * CHILD_PIC and CHILD_DOB are plain strings. The child's birth date is also kept separately as
     * a long under the literal key "time" by saveChildDobasDate.
     */
    public static String CHILD_PIC = "childpic";
    public static String CHILD_DOB = "childdob";
    /**
     * Both notification keys hold booleans, and their getters default to true, so a fresh install
     * reads both options as enabled until something saves false.
     */
    public static String NOTIFICATION_EMAIL_ALERT = "notif_alert_checkboxstate";
    public static String NOTIFICATION_PUSH_NOTIF = "notif_alert_switchstate";
    public static String LAUNCH_VALUE = "launcher_value";

    public static String PROFILE_PREF_FNAME = "profile_pref_fname";
    public static String PROFILE_PREF_LNAME = "profile_pref_lname";
    public static String PROFILE_PREF_PRO_PIC = "profile_pref_pic";
    public static String PROFILE_PREF_EMAIL = "profile_pref_email";
    public static String PROFILE_PREF_NRIC = "profile_pref_nric";
    public static String PROFILE_PREF_GENDER = "profile_pref_gender";
    public static String PROFILE_PREF_DOB = "profile_pref_dob";
    public static String PROFILE_PREF_HEIGHT = "profile_pref_height";
    public static String PROFILE_PREF_WEIGHT = "profile_pref_weight";

    public static String PROFILE_PREF_MOBILE = "profile_pref_mobile_number";
    public static String PROFILE_PREF_PATIENT_RECNO = "pref_patient_recno";


    //Tockbox...

    public static String TOCKBOX ="api_key";
    /**
     * CRAFT_TOCKEN and TOCKBOX ("api_key") are independent string entries in the default file.
     * Each has its own save/get pair below.
     */
    public static String CRAFT_TOCKEN ="CraftTokenForServer";

    /**
     * DOCTOR_STATUS uses the short key "status". Any other code writing "status" into the same
     * file with a different type would break getDoctorStatus with ClassCastException.
     */
    public static String DOCTOR_STATUS ="status";
    public static String DOCTOR_VALUES ="values";


    /**
     * A file name, not a key: saveaData and getaData keep caller-chosen keys in this separate
     * "profile" file, so they cannot collide with keys in the PREFS_NAME file.
     */
    public static String PROFILE_DATA ="profile";

    //DoctorAboutProfileData
    public static String DOCDESC ="docdesc";
    /**
     * TIMESLOT holds the same string as DOCDESC. Every method that uses either constant therefore
     * reads or writes one shared entry in the default file.
     */
    public static String TIMESLOT ="docdesc";

    /**
     * PREF_HOSPLOCATION, PREF_HOSPID and PREF_DEVICEID are keys in the default file. LOCATION_HDID
     * and LOCATION_BITMAP below are file names for the keyed pairs.
     */
    public static String PREF_HOSPLOCATION = "hospLocation";
    public static String PREF_HOSPID = "hospitalId";
    public static String PREF_DEVICEID ="deviceid";
    public static String LOCATION_HDID ="locationhd";
    public static String LOCATION_BITMAP ="bitmaparry";
    /**
     * Same rule as PROFILE_DATA: writing the default file never touches these separate files, and
     * the reverse holds too.
     */
    public static String ARRAYLIST ="hospitallist";


    public static String LOCKCHANGE ="lock";

    /**
     * Keys for the three cached response strings. Each is saved and returned unchanged by its pair
     * near the end of the class.
     */
    public static String FORMULARY_RESPONSE ="response_insuranceformulary";
    public static String NETWORKPHARMACY_RESPONSE ="response_networkpharmacy";
    public static String PHARMACYPLAN_RESPONSE ="response_pharmacyplan";

    /**
     * The key text is "agreemet" as written. Renaming the string would orphan any value already
     * saved under it on installed devices.
     */
    public static String AGREEMENT ="agreemet";
    //Save Symptoms

    public static String SYMPTOMS = "symptoms";

    /**
     * Overwrites any earlier token. Passing null removes the key, per
     * SharedPreferences.Editor.putString, so getgcm_tocken then returns "".
     */
    public static void save_gcm_tocken(Context context, String gcm_tocken) {
        // Android hands out one SharedPreferences instance per file name within a process, so
        // repeating this lookup in every method still reads and writes the same in-memory map.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GCM_TOCKEN, gcm_tocken);
        // commit() writes to disk on the calling thread before returning, so a getter called right
        // after sees the new value even after a process restart. Its boolean result is discarded.
        editor.commit();
    }

    public static void save_symptoms(Context context, String symptoms) {
        // context.MODE_PRIVATE reads the same static constant as Context.MODE_PRIVATE through an
        // instance, so this file is opened exactly like the others.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SYMPTOMS, symptoms);
        editor.commit();
    }

    /**
     * Returns the symptoms string exactly as saved, or "" if it was never saved or was cleared by
     * saving null.
     */
    public static String get_symptoms(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        String text = settings.getString(SYMPTOMS,"");
        return text;
    }

    public static String getgcm_tocken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(GCM_TOCKEN, "");
        return text;
    }

    public static void saveprofile_pref_fname(Context context, String profile_pref_fname) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_FNAME, profile_pref_fname);
        editor.commit();
    }

    public static String getprofile_pref_fname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_FNAME, "");
        return text;
    }

    /**
     * Writes PROFILE_PREF_LNAME, the same key as saveprofile_pref_lname. After
     * saveprofile_pref_Mname(ctx, "A") and then saveprofile_pref_lname(ctx, "B"), both
     * getprofile_pref_Mname and getprofile_pref_lname return "B".
     */
    public static void saveprofile_pref_Mname(Context context, String profile_pref_lname) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_LNAME, profile_pref_lname);
        editor.commit();
    }
    /**
     * Reads PROFILE_PREF_LNAME, so it returns whatever the last call to either last-name saver or
     * middle-name saver stored.
     */
    public static String getprofile_pref_Mname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_LNAME, "");
        return text;
    }

    public static void saveprofile_pref_lname(Context context, String profile_pref_lname) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_LNAME, profile_pref_lname);
        editor.commit();
    }
    public static String getprofile_pref_lname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_LNAME, "");
        return text;
    }

    /**
     * Stores the picture as an opaque string with no encoding or validation here. Callers decide
     * its format and must read it back the same way.
     */
    public static void saveprofile_pref_Pic(Context context, String profilePic) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_PRO_PIC, profilePic);
        editor.commit();
    }

    public static String getprofile_pref_Pic(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_PRO_PIC, "");
        return text;
    }

    public static void saveprofile_pref_email(Context context, String profile_pref_email) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_EMAIL, profile_pref_email);
        editor.commit();
    }
    public static String getprofile_pref_email(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_EMAIL, "");
        return text;
    }

    /**
     * Uses PROFILE_PREF_MOBILE ("profile_pref_mobile_number"), which is a different key from
     * MOBILE used by saveMobileAddress. The two phone values are independent.
     */
    public static void saveprofile_pref_mobile_number(Context context, String pref_mobile_number) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_MOBILE, pref_mobile_number);
        editor.commit();
    }
    public static String getprofile_pref_mobile_number(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_MOBILE, "");
        return text;
    }

    /**
     * Stores under "pref_patient_recno", which is separate from PATENT_RECORD ("recordid") used by
     * saveSignUpUserId. Updating one does not change the other.
     */
    public static void saveprofile_pref_patient_recno(Context context, String pref_patient_recno) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_PATIENT_RECNO, pref_patient_recno);
        editor.commit();
    }
    public static String getprofile_pref_patient_recno(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_PATIENT_RECNO, "");
        return text;
    }

    public static void saveprofile_pref_nric(Context context, String profile_pref_nric) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_NRIC, profile_pref_nric);
        editor.commit();
    }
    public static String getprofile_pref_nric(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_NRIC, "");
        return text;
    }

    public static void saveprofile_pref_gender(Context context, String profile_pref_gender) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_GENDER, profile_pref_gender);
        editor.commit();
    }
    public static String getprofile_pref_gender(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_GENDER, "");
        return text;
    }

    /**
     * Stores the birth date as free text. Nothing here parses or checks the format, so
     * getprofile_pref_dob returns exactly the saved string.
     */
    public static void saveprofile_pref_dob(Context context, String profile_pref_dob) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_DOB, profile_pref_dob);
        editor.commit();
    }
    public static String getprofile_pref_dob(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_DOB, "");
        return text;
    }

    /**
     * Height and weight are kept as strings. Numeric callers must parse them and handle the ""
     * default returned when nothing was saved.
     */
    public static void saveprofile_pref_height(Context context, String profile_pref_height) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_HEIGHT, profile_pref_height);
        editor.commit();
    }
    public static String getprofile_pref_height(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_HEIGHT, "");
        return text;
    }

    public static void saveprofile_pref_weight(Context context, String profile_pref_weight) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_WEIGHT, profile_pref_weight);
        editor.commit();
    }
    public static String getprofile_pref_weight(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PROFILE_PREF_WEIGHT, "");
        return text;
    }








    /**
     * trackCode.toString() is a no-op on a String but dereferences it, so a null argument throws
     * NullPointerException before anything is written. Other string savers here would instead
     * remove the key.
     */
    public static void saveTrackCode(Context context, String trackCode) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TRACKCODE, trackCode.toString());
        editor.commit();
    }

    public static String getTrackCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(TRACKCODE, "");
        return text;
    }

    /**
     * The argument name says patientId, but the value lands under PATENT_RECORD ("recordid"). Like
     * saveTrackCode, it throws NullPointerException for null.
     */
    public static void saveSignUpUserId(Context context, String patientId) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PATENT_RECORD, patientId.toString());
        editor.commit();
    }

    public static String getSignUpUserId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(PATENT_RECORD, "");
        return text;
    }


    /**
     * The getter returns 0 both when this was never called and when 0 was saved, so 0 cannot be
     * told apart from "unset".
     */
    public static void saveFirstTimeLaunch(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FIRST_TIME, value);
        editor.commit();
    }

    public static int getfirstTimeLaunch(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        int text = settings.getInt(FIRST_TIME, 0);
        return text;
    }

    /**
     * Login state is an int. getLoggedIn yields 0 on a fresh install or after saving 0, and yields
     * any other saved number unchanged.
     */
    public static void saveLoggedIn(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LOGGED_IN, value);
        editor.commit();
    }

    public static int getLoggedIn(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        int text = settings.getInt(LOGGED_IN, 0);
        return text;
    }

    /**
     * Address pieces (address, street, city, state, zip and mobile) each have their own key.
     * Saving one part never clears the others.
     */
    public static void saveContactAddress(Context context, String address) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ADDRESS, address);
        editor.commit();
    }

    public static String getContactAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(ADDRESS, "");
        return text;
    }

    public static void saveStreetAddress(Context context, String street) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(STREET, street);
        editor.commit();
    }

    public static String getStreetAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(STREET, "");
        return text;
    }

    public static void saveCityAddress(Context context, String city) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CITY, city);
        editor.commit();
    }

    public static String getCityAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(CITY, "");
        return text;
    }

    public static void saveStateAddress(Context context, String state) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(STATE, state);
        editor.commit();
    }

    public static String getStateAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(STATE, "");
        return text;
    }

    public static void saveZipAddress(Context context, String zipcode) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ZIPCODE, zipcode);
        editor.commit();
    }

    public static String getZipAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(ZIPCODE, "");
        return text;
    }

    public static void saveMobileAddress(Context context, String mobile) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(MOBILE, mobile);
        editor.commit();
    }

    public static String getMobileAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(MOBILE, "");
        return text;
    }

    /**
     * The trackers value is one string. Any list structure inside it is up to the caller to build
     * and parse.
     */
    public static void saveHealthTrackers(Context context, String trackers){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(HEALTH_TRACKERS, trackers);
        editor.commit();
    }

    public static String getHealthTrackers(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(HEALTH_TRACKERS, "");
        return text;
    }

    public static void saveChildName(Context context, String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHILD_NAME, name);
        editor.commit();
    }

    public static String getChildName(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(CHILD_NAME, "");
        return text;
    }

    /**
     * Uses the literal key "time" rather than a constant, stored with putLong. Writing another
     * type under "time" in this file would make getChildDobasDate throw ClassCastException.
     */
    public static void saveChildDobasDate(Context context, long dob){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("time", dob);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was saved, so a stored value of 0 reads the same as "no date".
     */
    public static long getChildDobasDate(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long text = settings.getLong("time", 0);
        return text;
    }

    public static void saveChildDob(Context context, String dob){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHILD_DOB, dob);
        editor.commit();
    }

    public static String getChildDob(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(CHILD_DOB, "");
        return text;
    }

    public static void saveChildPic(Context context,String childpic){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHILD_PIC, childpic);
        editor.commit();
    }

    public static String getChildPic(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(CHILD_PIC, "");
        return text;
    }

    /**
     * status is a boxed Boolean passed to putBoolean(String, boolean). A null argument is unboxed
     * first and throws NullPointerException, so null cannot clear this flag.
     */
    public static void saveNotificationCheckboxState(Context context, Boolean status){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFICATION_EMAIL_ALERT, status);
        editor.commit();
    }

    /**
     * Defaults to true. On a fresh install this returns true, and it only returns false after
     * saveNotificationCheckboxState(ctx, false). The primitive result is boxed back into Boolean.
     */
    public static Boolean getNotificationCheckboxState(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isCheckboxSet = settings.getBoolean(NOTIFICATION_EMAIL_ALERT, true);
        return isCheckboxSet;
    }

    public static void saveNotificationSwitchState(Context context, Boolean status){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFICATION_PUSH_NOTIF, status);
        editor.commit();
    }

    /**
     * Same default-true rule as the checkbox getter, but it reads the separate push key, so the
     * two flags change independently.
     */
    public static Boolean getNotificationSwitchState(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isCheckboxSet = settings.getBoolean(NOTIFICATION_PUSH_NOTIF, true);
        return isCheckboxSet;
    }








    /**
     * The parameter name says userPrn and the key constant is USER_PRN ("prnno"), even though the
     * method is named saveUserID.
     */
    public static void saveUserID(Context context,String userPrn){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_PRN, userPrn);
        editor.commit();
    }

    public static String getUserID(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(USER_PRN, "");
        return text;
    }


    public static void saveLanguage(Context context,String language){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    public static String getLanguage(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(LANGUAGE, "");
        return text;
    }

    /**
     * Keeps the key text under "api_key" in the default file, readable by any code in the app that
     * calls getTockbox.
     */
    public static void saveTockbox(Context context,String apiKey){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOCKBOX, apiKey);
        editor.commit();
    }

    public static String getTockbox(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(TOCKBOX, "");
        return text;
    }

    /**
     * Same pattern as save_gcm_tocken, but under CRAFT_TOCKEN, so both tokens can be held at once.
     */
    public static void saveCraftTocken(Context context, String gcm_tocken) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CRAFT_TOCKEN, gcm_tocken);
        editor.commit();
    }

    public static String getCraftTocken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String text = settings.getString(CRAFT_TOCKEN, "");
        return text;
    }

    /**
     * Status and values are two separate string entries with no link between them. Saving one
     * leaves the other as it was.
     */
    public static void saveDoctorStatus(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DOCTOR_STATUS, name);
        editor.commit();
    }

    public static String getDoctorStatus(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(DOCTOR_STATUS, "");
        return text;
    }

    public static void saveDoctorValue(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DOCTOR_VALUES, name);
        editor.commit();
    }

    public static String getDoctorValues(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(DOCTOR_VALUES, "");
        return text;
    }

    public static void savePreferedLocation(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_HOSPLOCATION, name);
        editor.commit();
    }

    public static String getPreferedLocation(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(PREF_HOSPLOCATION, "");
        return text;
    }



    public static void saveHospitalId(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_HOSPID, name);
        editor.commit();
    }

    public static String getHospitalId(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(PREF_HOSPID, "");
        return text;
    }



    /**
     * Writes caller-chosen keys into the PROFILE_DATA file. value.toString() throws
     * NullPointerException for a null value, and a null key is passed through to the editor
     * unchanged.
     */
    public static void saveaData(Context context, String key, String value){
        SharedPreferences settings = context.getSharedPreferences(PROFILE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value.toString());
        editor.commit();
    }



    /**
     * Writes "docdesc", the same entry that saveatimeslot, saveaEndTime, saveaStartTime and
     * saveaid overwrite.
     */
    public static void saveaDocDesc(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DOCDESC, name);
        editor.commit();
    }
    public static String getaDocDesc(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(DOCDESC, "");
        return text;
    }

    /**
     * Like the three savers below, this writes the TIMESLOT key, so only the latest of these calls
     * survives. For example, saveaStartTime(ctx, "9") followed by saveaEndTime(ctx, "10") leaves
     * "10" as the only stored value.
     */
    public static void saveatimeslot(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TIMESLOT, name);
        editor.commit();
    }



    public static void saveaEndTime(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TIMESLOT, name);
        editor.commit();
    }


    public static void saveaStartTime(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TIMESLOT, name);
        editor.commit();
    }

    /**
     * Also writes the shared TIMESLOT/DOCDESC entry, so calling this replaces any description or
     * time saved earlier.
     */
    public static void saveaid(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TIMESLOT, name);
        editor.commit();
    }




    /**
     * This getter and the three below it read the same key. After the example above, getatimeslot,
     * getaEndtime, getastarttime, getaid and getaDocDesc all return "10".
     */
    public static String getatimeslot(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(TIMESLOT, "");
        return text;
    }

    public static String getaEndtime(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(TIMESLOT, "");
        return text;
    }


    public static String getastarttime(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(TIMESLOT, "");
        return text;
    }


    public static String getaid(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(TIMESLOT, "");
        return text;
    }




    /**
     * Reads from the PROFILE_DATA file, so it only sees keys written by saveaData, never keys in
     * the default file. It returns "" for an unknown key.
     */
    public static String getaData(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(PROFILE_DATA, Context.MODE_PRIVATE);
        String text = settings.getString(key, "");
        return text;
    }


    public static void saveDeviceID(Context context,String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_DEVICEID, name);
        editor.commit();
    }

    public static String getDeviceID(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(PREF_DEVICEID, "");
        return text;
    }

    /**
     * Keyed storage in the LOCATION_HDID file. As with saveaData, a null value throws at
     * value.toString() before the edit is made.
     */
    public static void saveaLocatioHDID(Context context, String key, String value){
        SharedPreferences settings = context.getSharedPreferences(LOCATION_HDID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value.toString());
        editor.commit();
    }




    /**
     * Returns "" for any key not saved through saveaLocatioHDID. The file is separate, so a key
     * with the same name in another file is not seen.
     */
    public static String getaLocatioHDID(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(LOCATION_HDID, Context.MODE_PRIVATE);
        String text = settings.getString(key, "");
        return text;
    }


    /**
     * Stores each bitmap as Base64 PNG text, the list as a JSON array, so the pictures can be
     * decoded again. A null list throws NullPointerException.
     */
    public static void saveaBimapArry(Context context, String key, ArrayList<Bitmap> value){
        // Uses the LOCATION_BITMAP file, so the bitmap keys live apart from every other value in
        // this class.
        SharedPreferences settings = context.getSharedPreferences(LOCATION_BITMAP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        JSONArray encoded = new JSONArray();
        for (Bitmap bitmap : value) {
            // A fresh stream per bitmap keeps each entry's bytes separate. Reusing one stream
            // would concatenate earlier images into later entries.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 100. The encoded size
            // depends only on the bitmap's pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // NO_WRAP yields one line with no newline breaks, so each array element is a single
            // continuous Base64 string.
            encoded.put(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        }
        // The whole list is one string under one key. Two bitmaps become a two-element JSON array,
        // and an empty list stores "[]", which is distinct from the "" that getaBitmap returns for
        // an unset key.
        editor.putString(key, encoded.toString());
        editor.commit();
    }
    /**
     * Returns the stored text (saveaBimapArry's JSON array of Base64 PNGs), or "" when the key is
     * unset. No Bitmap is rebuilt from it here.
     */
    public static String getaBitmap(Context context,String key){
        ArrayList<Bitmap> objArrayList=new ArrayList<>();

        SharedPreferences settings = context.getSharedPreferences(LOCATION_BITMAP, Context.MODE_PRIVATE);
        // Returns the JSON text exactly as saved. A caller rebuilding the images must parse the
        // array, Base64-decode each element and decode the PNG bytes itself.
        String text = settings.getString(key, "");
        return text;
    }
    /**
     * The three response savers store whole response strings verbatim. Large responses enlarge the
     * default file, which is loaded into memory whenever any default-file value is read.
     */
    public static void savePharmacyFormularyResponse(Context context,String response){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(FORMULARY_RESPONSE, response);
        editor.commit();
    }

    /**
     * Returns "" when no formulary response was cached. Callers parsing it must handle that empty
     * case before treating it as JSON or other structured text.
     */
    public static String getPharmacyFormularyResponse(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(FORMULARY_RESPONSE, "");
        return text;
    }

    public static void saveNetwokPharmacyResponse(Context context,String response){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NETWORKPHARMACY_RESPONSE, response);
        editor.commit();
    }

    public static String getNetwokPharmacyResponse(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(NETWORKPHARMACY_RESPONSE, "");
        return text;
    }

    public static void savePharmacyPlanResponse(Context context,String response){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PHARMACYPLAN_RESPONSE, response);
        editor.commit();
    }

    public static String getPharmacyPlanResponse(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(PHARMACYPLAN_RESPONSE, "");
        return text;
    }

    /**
     * Lock value and agreement flag are strings, not booleans. Callers compare against whatever
     * text they saved, and "" means never saved.
     */
    public static String getlockscreenvalue(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(LOCKCHANGE, "");
        return text;
    }
    public static void savelockscreenvalue(Context context, String lockValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LOCKCHANGE, lockValue);
        editor.commit();
    }

    public static String getagreementFlag(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String text = settings.getString(AGREEMENT, "");
        return text;
    }
    /**
     * Saving null removes the "agreemet" entry, so getagreementFlag then returns "".
     */
    public static void saveagreementFlag(Context context, String flag) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AGREEMENT, flag);
        editor.commit();
    }

}
