/*
 * Caches app data in one local SQLite database: hospitals, departments, doctors, search entries,
 * hospital locations, provider lookups, symptom conditions and history, cart items and doctor time
 * slots. A caller builds MedienDB with a Context and calls open() to store a writable handle in
 * db. It then uses the insert, get, update and clear methods, and finally calls close(). Inserts
 * build ContentValues keyed by the column-name constants. Most readers run SELECT * and read
 * columns by position, so the column order in each CREATE statement in onCreate must match the
 * index numbers in its reader. The cart reader looks up columns by name instead.
 */
package com.prinotro.kihmarl.activities.localDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotro.kihmarl.models.DoctorsModel;
import com.prinotro.kihmarl.models.HospitalLocationsModel;
import com.prinotro.kihmarl.models.HospitalModel;
import com.prinotro.kihmarl.models.InfermedicaModel;
import com.prinotro.kihmarl.models.OrderCartModel;
import com.prinotro.kihmarl.models.ProviderLookupModel;
import com.prinotro.kihmarl.models.SearchModel;
import com.prinotro.kihmarl.models.SpecialityModel;
import com.prinotro.kihmarl.models.TimeSloteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns one DatabaseHelper, and every query goes through the db handle that only
 * open() assigns, so calling any insert, query or delete before open() throws a
 * NullPointerException.
 */
@SuppressWarnings("unused")
public class MedienDB {

    /**
     * File name given to SQLiteOpenHelper; the database lives in the app's databases directory
     * under this name, so every MedienDB instance reads and writes the same tables.
     */
    private static final String DATABASE_NAME = "medien.db";
    /**
     * Version given to SQLiteOpenHelper. onCreate runs only when the file does not exist yet, so
     * edits to the CREATE statements do not alter a database file that already exists at this
     * version.
     */
    private static final int DATABASE_VERSION = 1;
    //Cart table
    public static final String TABLENAME_CART = "orderCart";

    //TABLE_ ID
    private static final String TABLE_ID = "id";

    //TABLE_ Hospital ID
    private static final String TABLE_HOSPTAL = "hospial";
    private static final String TABLE_HOSPTALPID = "id";
    /**
     * Holds the hospital id passed to insertHospital. It sits at position 1 because the unset id
     * column comes first, which is why the hospital readers start at getString(1).
     */
    private static final String TABLEHOSPITALID_ID = "hospialid";
    /**
     * Country column of the hospital table and the filter used by getHospitalsByCountry; the
     * department table declares a column with the same text through its own constant.
     */
    private static final String TABLEHOSPTALCOUNTRYID = "counrtyid";
    private static final String TABLE_NAME = "hospitalname";
    private static final String TABLEHOSPITAL_DISCRIPTION = "hospitaldis";
    private static final String TABLEHOSPTALPL_IMAGE = "image";
    private static final String TABLEHOSPITAL_TYPE = "type";

    //TABLE_ Department ID
    private static final String TABLEDEPATMENT_ID = "departmentid";
    private static final String TABLEDEPATMENTCOUNTRYID = "counrtyid";
    /**
     * Department column for the owning hospital's id, matched by getDepartment and by the
     * per-hospital delete in clearHosptalDBTable.
     */
    private static final String TABLEDEPATMENTHOPOTAL_ID = "hosptailid";
    private static final String TABLEDEPATMENTHOPOTAL_NAME = "hospitalname";
    private static final String TABLE_DEPATMENT_NAME = "departmentName";
    private static final String TABLEDEPATMENT_DISCRIPTION = "departmentdis";
    private static final String TABLE_DEPATMENT_IMAGE = "image";
    private static final String TABLEH_DEPATMENT_TYPE = "type";

    //TABLE_ Doctor
    private static final String TABLE_DOCTOR = "DoctorTable";
    /**
     * CountryId is position 2 of DoctorTable; the same text also names a column in the location
     * and provider-lookup tables, each in its own table.
     */
    private static final String TABLE_DOCTOR_COUNTRYID = "CountryId";
    private static final String TABLE_DOCTOR_COUNTRYNAME = "CountryName";
    private static final String TABLE_DOCTOR_HOSPTALID = "HospitalId";
    /**
     * Last column of DoctorTable (position 11), filled from insertDoctor's strLocation and mapped
     * back only by getDoctors.
     */
    private static final String TABLE_DOCTORLOCATION = "loaction";
    private static final String TABLE_DOCTOR_DIACRIPTION = "Description";
    private static final String TABLE_DOCTORPID = "id";
    private static final String TABLE_DOCTOR_NAME = "DoctorName";
    private static final String TABLE_DOCTOR_DOCTORLOGINID = "DoctorLoginId";
    private static final String TABLE_DOCTOR_DEPARTMENTNAME = "DepartmentName";
    private static final String TABLE_DOCTOR_APPTYPE = "AppointmentType";
    private static final String TABLE_DOCTOR_APPTYPEID = "AppointmentTypeId";
    /**
     * DepartmentId sits at position 7, after DepartmentName at 6, so the doctor readers take
     * getString(7) for the department id and getString(6) for its name.
     */
    private static final String TABLE_DOCTOR_DEPARTMENTID = "DepartmentId";
    private static final String TABLE_DOCTOR_PHONEMUMBER = "PhoneNumber";
    private static final String TABLE_DOCTOR_USERNAME = "UserName";
    private static final String TABLE_DOCTOR_ADDRESS = "Address";
    private static final String TABLE_DOCTOR_LATITUDE = "Latitude";
    private static final String TABLE_DOCTOR_LOGITUDE = "Longitude";
    private static final String TABLE_DOCTOR_RATING = "Rating";
    private static final String TABLE_DOCTOR_IMAGE = "Image";
    /**
     * IsPractioner is position 8 and is copied into the model's type field by all three doctor
     * readers.
     */
    private static final String TABLE_DOCTOR_ISPRACTIONER = "IsPractioner";
    private static final String TABLE_DOCTOR_ISCHAT = "IsChat";

    //TABLE_ Search
    private static final String TABLE_SEARCH = "search";
    /**
     * Search column at position 1 holding the id passed to insertSearch; getSerach reads it into
     * the model's id.
     */
    private static final String TABLE_SEARCH_ID = "searchid";
    private static final String TABLE_SEARCH_PID = "id";
    private static final String TABLE_SEARCH_NAME = "name";
    private static final String TABLE_SEARCH_TYPE = "type";


    // TABLE HOSPITAL LOCATION

    private static final String TABLE_LOCATION_HOSPTAL = "location";
    /**
     * Declared INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid and assigns a new
     * number on each insertLocation; it takes position 0 and no reader maps it.
     */
    private static final String TABLE_HOSPITAL_LOCATION_ID = "id";
    private static final String TABLE_HOSPITAL_LOCATION_LAT = "latitude";
    private static final String TABLE_HOSPITAL_LOCATION_LONG = "longitude";
    private static final String TABLE_HOSPITAL_LOCATION_HOSID = "HospitalId";
    private static final String TABLE_HOSPITAL_LOCATION_NAME = "LocationName";
    private static final String TABLE_HOSPITAL_LOCATION_ADDRESS = "Address";
    private static final String TABLE_HOSPITAL_LOCATION_COUNTRYID = "CountryId";
    private static final String TABLE_HOSPITAL_LOCATION_IMAGE = "HospitalImage";
    private static final String TABLE_HOSPITAL_LOCATION_TYPE = "Type";
    /**
     * WaitingTime is position 9 in the location table but 10 in the provider-lookup table, because
     * the provider table puts its distance column at 9; each reader must follow its own CREATE
     * statement.
     */
    private static final String TABLE_HOSPITAL_LOCATIONWAITINGTIME = "WaitingTime";
    private static final String TABLE_HOSPITAL_LOCATIONPHONE = "phone";
    private static final String TABLE_HOSPITAL_LOCATIONDESCRPTION = "Description";
    /**
     * Social, contact and fee column names shared by the location and provider-lookup tables;
     * unlike most constants here they are public, so other classes can name these columns.
     */
    public static final String TABLE__HOSPITAL_FB_URL = "FacebookUrl";
    public static final String TABLE_HOSPITAL_TWITTER_URL = "TwitterUrl";
    public static final String TABLE_HOSPITAL_GPLUS_URL = "GooglePlus";
    public static final String TABLE_HOSPITAL_EMAIL = "Email";
    public static final String TABLE_HOSPITAL_VIMEO = "Vimeo";
    public static final String TABLE_HOSPITAL_WEB_URL = "WebsiteUrl";
    public static final String TABLE_HOSPITAL_DEPARTMENT = "DepartmentName";
    public static final String TABLE_HOSPITAL_FEES = "Fees";
    /**
     * Same text as TABLE_PROVIDERLOOKUP_DISTANCE. In the location table it is position 20 and is
     * parsed to a double by getHospitalList and getDoctorDepartment, so it must hold a numeric
     * string.
     */
    public static final String TABLE_HOSPITAL_DISTANCE = "distance";
    private static final String TABLE_COUNTRYNAME = "CountryName";
    /**
     * feesString is position 22 in the location table and 21 in the provider-lookup table.
     */
    private static final String TABLE_FEESSTRING = "feesString";


    //TABLE PROVIDER LOOKUP_
    private static final String TABLE_PROVIDERLOOKUP = "providerlookup";
    private static final String TABLE_PROVIDERLOOKUP_DISTANCE = "distance";
    private static final String TABLE_PROVIDERLOOKUP_PHONE = "phone";
    /**
     * Name of the time-slot table; it is a different table from DoctorTable, which holds the
     * doctors themselves.
     */
    private static final String TABLE_DOCTORTIMESLOTE = "doctor";
    /**
     * Cart column names. getAllCartItems resolves them with getColumnIndex, so cart reads do not
     * depend on column order the way the other readers do.
     */
    public static final String TABLE_CARTID = "itemId";
    public static final String TABLE_CARTNAME = "itemName";
    public static final String TABLE_CARTQTY = "itemQty";
    public static final String TABLE_CARTPRICE = "itemPrice";
    public static final String TABLE_CARTURL = "itemUrl";
    public static final String TABLE_CARTDISCOUNT = "itemDiscount";
    public static final String TABLE_CARTAMOUNT = "itemTotalAmount";


    // TABLE TIME SLOTE
    private static final String TABLE_TIMEID = "timeid";
    private static final String TABLE_TIME = "time";
    private static final String TABLE_DAYID = "dayid";
    private static final String TABLE_DOCID = "docid";
    /**
     * Integer key of the conditions table, declared INTEGER PRIMARY KEY so SQLite assigns it on
     * insert; it takes position 0 and pushes the condition id to position 1.
     */
    private static final String TABLE_CONDITION_PRIMAARYID = "primaryid";

    private static final String TABLE_CONDITION = "conditions";
    private static final String TABLE_CONDITIONID = "id";
    private static final String TABLE_CONDITIONNAME = "name";
    private static final String TABLE_CONDITION_PROBABILITY = "probability";
    /**
     * Symptom history has no generated key, so its id is position 0 and getHistory reads positions
     * 0 to 3, while getConditions starts at 1.
     */
    private static final String TABLE_HISTORY = "symptomhistory";
    private static final String TABLE_HISTORYID = "id";
    private static final String TABLE_HISTORYNNAME = "name";
    private static final String TABLE_HISTORYPROBABILITY = "probability";
    private static final String TABLE_HISTORYDATE = "date";

    private static final String TABLE_DOCTORFEES = "fees";
    /**
     * strFees is position 10 of DoctorTable and also the last column (23) of the location table,
     * where insertLocation leaves it unset.
     */
    private static final String TABLE_DOCTORFEESSTRING = "strFees";
    private static final String TABLE_DOCTORID = "doctorid";

    private static final String TABLE_DEPATMENTID = "id";
    private static final String TABLE_DEPATMENT = "department";

    /**
     * Created once per MedienDB in the constructor; open() and close() both go through it.
     */
    private DatabaseHelper DBHelper;
    /**
     * Writable handle assigned by open(); it is null until then and still refers to the closed
     * database after close().
     */
    private SQLiteDatabase db;
    private Context context;

    /**
     * Building the helper does not touch the disk; the file and its tables are created on the
     * first open().
     */
    public MedienDB(Context ctx) {
        context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * SQLiteOpenHelper subclass that binds the file name and version; SQLiteOpenHelper calls
     * onCreate the first time the database is opened while the file is absent.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Hospital table: an id column that insertHospital never sets, so it stays NULL,
            // followed by six text columns at positions 1 to 6, which are the positions
            // getHospital and getHospitalsByCountry read.
            String CREATE_TABLE_HOSPITAL_MEDIEN = "CREATE TABLE "
                    + TABLE_HOSPTAL + "(" + TABLE_ID + " TEXT, " + TABLEHOSPITALID_ID + " TEXT, " + TABLEHOSPTALCOUNTRYID + " TEXT, " + TABLE_NAME + " TEXT, "
                    + TABLEHOSPITAL_DISCRIPTION + " TEXT, " + TABLEHOSPTALPL_IMAGE + " TEXT, " + TABLEHOSPITAL_TYPE + " TEXT);";

            // Department table: unset id at 0, then departmentid 1, counrtyid 2, hosptailid 3,
            // hospitalname 4, departmentName 5, departmentdis 6, image 7 and type 8. These match
            // getDepartment's getString(1) to getString(8).
            String CREATE_TABLE_DEPARTMENT_MEDIEN = "CREATE TABLE "
                    + TABLE_DEPATMENT + "(" + TABLE_ID + " TEXT, " + TABLEDEPATMENT_ID + " TEXT, " + TABLEDEPATMENTCOUNTRYID + " TEXT, " + TABLEDEPATMENTHOPOTAL_ID + " TEXT, "
                    + TABLEDEPATMENTHOPOTAL_NAME + " TEXT, " + TABLE_DEPATMENT_NAME + " TEXT, " + TABLEDEPATMENT_DISCRIPTION + " TEXT, " + TABLE_DEPATMENT_IMAGE + " TEXT, " + TABLEH_DEPATMENT_TYPE + " TEXT);";

            // Doctor table with twelve columns. For example, getString(6) returns DepartmentName
            // and getString(7) returns DepartmentId because of the order set here, so swapping
            // those two columns would swap the model's department name and id.
            String CREATE_TABLE_DOCTOR_MEDIEN = "CREATE TABLE "
                    + TABLE_DOCTOR + "(" + TABLE_ID + " TEXT, " + TABLE_DOCTORID + " TEXT, " + TABLE_DOCTOR_COUNTRYID + " TEXT, " + TABLE_DOCTOR_HOSPTALID + " TEXT, "
                    + TABLE_DOCTOR_NAME + " TEXT, " + TABLE_DOCTOR_IMAGE + " TEXT, " + TABLE_DOCTOR_DEPARTMENTNAME + " TEXT, "
                    + TABLE_DOCTOR_DEPARTMENTID + " TEXT, " + TABLE_DOCTOR_ISPRACTIONER + " TEXT, "
                    + TABLE_DOCTORFEES + " TEXT, " + TABLE_DOCTORFEESSTRING + " TEXT, " + TABLE_DOCTORLOCATION + " TEXT);";


            // Search table: unset id at 0, then searchid, name and type at 1 to 3.
            String CREATE_TABLE_SEARCH_MEDIEN = "CREATE TABLE "
                    + TABLE_SEARCH + "(" + TABLE_ID + " TEXT, " + TABLE_SEARCH_ID + " TEXT, " + TABLE_SEARCH_NAME + " TEXT, " + TABLE_SEARCH_TYPE + " TEXT);";

            // Location table with 24 columns: the rowid alias id, latitude 1, longitude 2, and so
            // on up to distance 20, CountryName 21, feesString 22 and strFees 23. Readers index
            // these positions directly, so adding a column in the middle would shift every later
            // getString.
            String CREATE_TABLE_LOCATION_MEDIEN = "CREATE TABLE "
                    + TABLE_LOCATION_HOSPTAL + "(" + TABLE_HOSPITAL_LOCATION_ID + " INTEGER PRIMARY KEY, " + TABLE_HOSPITAL_LOCATION_LAT + " TEXT, " + TABLE_HOSPITAL_LOCATION_LONG + " TEXT, " + TABLE_HOSPITAL_LOCATION_HOSID + " TEXT, "
                    + TABLE_HOSPITAL_LOCATION_NAME + " TEXT, " + TABLE_HOSPITAL_LOCATION_ADDRESS + " TEXT, " + TABLE_HOSPITAL_LOCATION_COUNTRYID + " TEXT, " + TABLE_HOSPITAL_LOCATION_IMAGE + " TEXT, "
                    + TABLE_HOSPITAL_LOCATION_TYPE + " TEXT, " + TABLE_HOSPITAL_LOCATIONWAITINGTIME + " TEXT, " + TABLE_HOSPITAL_LOCATIONPHONE + " TEXT, "
                    + TABLE_HOSPITAL_LOCATIONDESCRPTION + " TEXT, " + TABLE__HOSPITAL_FB_URL + " TEXT, " + TABLE_HOSPITAL_TWITTER_URL + " TEXT, "
                    + TABLE_HOSPITAL_GPLUS_URL + " TEXT, " + TABLE_HOSPITAL_EMAIL + " TEXT, " + TABLE_HOSPITAL_VIMEO + " TEXT, "
                    + TABLE_HOSPITAL_WEB_URL + " TEXT, " + TABLE_HOSPITAL_DEPARTMENT + " TEXT, " + TABLE_HOSPITAL_FEES + " TEXT, "
                    + TABLE_HOSPITAL_DISTANCE + " TEXT, " + TABLE_COUNTRYNAME + " TEXT, " + TABLE_FEESSTRING + " TEXT, " + TABLE_DOCTORFEESSTRING + " TEXT);";

            // Provider-lookup table with 23 columns. Its id is plain TEXT that no insert sets,
            // distance comes at 9 before WaitingTime, and docid is last at 22, which
            // getProviderLookup maps to the model's id.
            String CREATE_TABLE_PROVIDEROOKUP = "CREATE TABLE "
                    + TABLE_PROVIDERLOOKUP + "(" + TABLE_ID + " TEXT, " + TABLE_HOSPITAL_LOCATION_LAT + " TEXT, " + TABLE_HOSPITAL_LOCATION_LONG + " TEXT, " + TABLE_HOSPITAL_LOCATION_HOSID + " TEXT, "
                    + TABLE_HOSPITAL_LOCATION_NAME + " TEXT, " + TABLE_HOSPITAL_LOCATION_ADDRESS + " TEXT, " + TABLE_HOSPITAL_LOCATION_COUNTRYID + " TEXT, " + TABLE_HOSPITAL_LOCATION_IMAGE + " TEXT, "
                    + TABLE_HOSPITAL_LOCATION_TYPE + " TEXT, " + TABLE_PROVIDERLOOKUP_DISTANCE + " TEXT, " + TABLE_HOSPITAL_LOCATIONWAITINGTIME + " TEXT, " + TABLE_HOSPITAL_LOCATIONPHONE + " TEXT, "
                    + TABLE_HOSPITAL_LOCATIONDESCRPTION + " TEXT, " + TABLE__HOSPITAL_FB_URL + " TEXT, " + TABLE_HOSPITAL_TWITTER_URL + " TEXT, "
                    + TABLE_HOSPITAL_GPLUS_URL + " TEXT, " + TABLE_HOSPITAL_EMAIL + " TEXT, " + TABLE_HOSPITAL_VIMEO + " TEXT, "
                    + TABLE_HOSPITAL_WEB_URL + " TEXT, " + TABLE_HOSPITAL_DEPARTMENT + " TEXT, " + TABLE_HOSPITAL_FEES + " TEXT, " + TABLE_FEESSTRING + " TEXT, " + TABLE_DOCID + " TEXT);";

            // Conditions table: generated primaryid, then id, name and probability as text.
            String CREATE_TABLE_CONDITION = "CREATE TABLE "
                    + TABLE_CONDITION + "(" + TABLE_CONDITION_PRIMAARYID + " INTEGER PRIMARY KEY, " + TABLE_CONDITIONID + " TEXT, " + TABLE_CONDITIONNAME + " TEXT, " + TABLE_CONDITION_PROBABILITY + " TEXT);";

            // Symptom history table with four text columns and no key, so repeated insertHistory
            // calls with the same id store separate rows.
            String CREATE_TABLE_SYMPTOPMHISTORY = "CREATE TABLE "
                    + TABLE_HISTORY + "(" + TABLE_HISTORYID + " TEXT, " + TABLE_HISTORYNNAME + " TEXT, " + TABLE_HISTORYPROBABILITY + " TEXT, " + TABLE_HISTORYDATE + " TEXT);";

            // Cart table with seven text columns and no key or unique constraint; quantities,
            // prices, discounts and amounts are all stored as text.
            String CREATE_TABLE_ORDERCARD = "CREATE TABLE "
                    + TABLENAME_CART + "(" + TABLE_CARTID + " TEXT, " + TABLE_CARTNAME + " TEXT, " + TABLE_CARTQTY + " TEXT, " + TABLE_CARTPRICE + " TEXT, " + TABLE_CARTURL + " TEXT, " + TABLE_CARTDISCOUNT + " TEXT, "
                    + TABLE_CARTAMOUNT + " TEXT);";

            // Time-slot table named "doctor": unset id, then timeid, time, dayid and docid.
            String CREATE_TABLE_TIMESLOTE = "CREATE TABLE "
                    + TABLE_DOCTORTIMESLOTE + "(" + TABLE_ID + " TEXT, " + TABLE_TIMEID + " TEXT, " + TABLE_TIME + " TEXT, " + "" + TABLE_DAYID + " TEXT, " + TABLE_DOCID + " TEXT);";

            // All ten tables are created within one onCreate call; SQLiteOpenHelper runs it in a
            // transaction, so if any statement throws, nothing is kept and the next open runs
            // onCreate again.
            db.execSQL(CREATE_TABLE_HOSPITAL_MEDIEN);
            db.execSQL(CREATE_TABLE_DEPARTMENT_MEDIEN);
            db.execSQL(CREATE_TABLE_DOCTOR_MEDIEN);
            db.execSQL(CREATE_TABLE_SEARCH_MEDIEN);
            db.execSQL(CREATE_TABLE_LOCATION_MEDIEN);
            db.execSQL(CREATE_TABLE_PROVIDEROOKUP);
            db.execSQL(CREATE_TABLE_CONDITION);
            db.execSQL(CREATE_TABLE_SYMPTOPMHISTORY);
            db.execSQL(CREATE_TABLE_ORDERCARD);
            db.execSQL(CREATE_TABLE_TIMESLOTE);


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Appends one cart row. Nothing checks for an existing itemId, so adding the same item twice
     * gives two rows, and updateCartItem and deleteCartItem then act on both. The row id that
     * insert returns is discarded; insert reports failure by returning -1 rather than throwing.
     */
    public void addTocart(String itemId, String itemName, String itemQty, String itemPrice, String itemUrl,
                          String itemDiscount, String itemAmount) {
        ContentValues values = new ContentValues();
        values.put(MedienDB.TABLE_CARTID, itemId);
        values.put(MedienDB.TABLE_CARTNAME, itemName);
        values.put(MedienDB.TABLE_CARTQTY, itemQty);
        values.put(MedienDB.TABLE_CARTPRICE, itemPrice);
        values.put(MedienDB.TABLE_CARTURL, itemUrl);
        values.put(MedienDB.TABLE_CARTDISCOUNT, itemDiscount);
        values.put(MedienDB.TABLE_CARTAMOUNT, itemAmount);
        db.insert(TABLENAME_CART, null, values);
    }

    /**
     * Appends one time-slot row keyed by timeid and docid; its id column is left NULL.
     */
    public void addTimeSlote(String timeid, String time, String dayid, String docid) {
        ContentValues values = new ContentValues();
        values.put(MedienDB.TABLE_TIMEID, timeid);
        values.put(MedienDB.TABLE_TIME, time);
        values.put(MedienDB.TABLE_DAYID, dayid);
        values.put(MedienDB.TABLE_DOCID, docid);
        db.insert(TABLE_DOCTORTIMESLOTE, null, values);
    }


    /**
     * Reads every cart row and maps each column by name through getColumnIndex; an empty table
     * skips the loop and returns an empty list.
     */
    public ArrayList<OrderCartModel> getAllCartItems() {
        ArrayList<OrderCartModel> cartModels = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLENAME_CART;

        Cursor c = db.rawQuery(selectQuery, null);

        // Prints the row count to standard output, which Android sends to logcat.
        System.out.println("diy:Cursor size:" + c.getCount());
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OrderCartModel cartModel = new OrderCartModel();
                cartModel.setmItemId(c.getString(c.getColumnIndex(TABLE_CARTID)));
                cartModel.setmItemName(c.getString(c.getColumnIndex(TABLE_CARTNAME)));
                cartModel.setmItemPrice(c.getString(c.getColumnIndex(TABLE_CARTPRICE)));
                cartModel.setmItemQty(c.getString(c.getColumnIndex(TABLE_CARTQTY)));
                cartModel.setmItemUrl(c.getString(c.getColumnIndex(TABLE_CARTURL)));
                cartModel.setmDiscount(c.getString(c.getColumnIndex(TABLE_CARTDISCOUNT)));
                cartModel.setmAmount(c.getString(c.getColumnIndex(TABLE_CARTAMOUNT)));
                //Add Data
                cartModels.add(cartModel);
            } while (c.moveToNext());
        }


        // The list holds the strings already taken from the cursor, so the cursor can be released
        // before returning.
        c.close();
        return cartModels;
    }


    /**
     * Writes one hospital row. The parameter order (id, country, name, image, type, description)
     * differs from the column order, but each value is keyed by column name, so the stored
     * positions stay as onCreate defines them.
     */
    public void insertHospital(String mHospitalId, String mCountryId, String mHospitalName,
                               String mhospitalImage, String mHospitalType, String mDiscription) {
        ContentValues value = new ContentValues();
        value.put(TABLEHOSPITALID_ID, mHospitalId);
        value.put(TABLEHOSPTALCOUNTRYID, mCountryId);
        value.put(TABLE_NAME, mHospitalName);
        value.put(TABLEHOSPITAL_DISCRIPTION, mDiscription);
        value.put(TABLEHOSPTALPL_IMAGE, mhospitalImage);
        value.put(TABLEHOSPITAL_TYPE, mHospitalType);
        db.insert(TABLE_HOSPTAL, null, value);
    }

    /**
     * Appends one history row with the id and date strings the caller supplies, without checking
     * for duplicates.
     */
    public void insertHistory(String id, String name, String probability, String date) {
        ContentValues value = new ContentValues();
        value.put(TABLE_HISTORYID, id);
        value.put(TABLE_HISTORYNNAME, name);
        value.put(TABLE_HISTORYPROBABILITY, probability);
        value.put(TABLE_HISTORYDATE, date);
        db.insert(TABLE_HISTORY, null, value);
    }




    /**
     * Appends a condition; primaryid is generated, so identical inputs create separate rows until
     * clearConditions empties the table.
     */
    public void insertconditions(String id,String name, String probability) {
        ContentValues value = new ContentValues();
        value.put(TABLE_CONDITIONID, id);
        value.put(TABLE_CONDITIONNAME, name);
        value.put(TABLE_CONDITION_PROBABILITY, probability);


        db.insert(TABLE_CONDITION, null, value);
    }

    /**
     * Stores one department with the owning hospital id in hosptailid, the value that
     * getDepartment and clearHosptalDBTable later match on.
     */
    public void insertDepartment(String mDepatmentid, String mCountryId, String mHospitalid, String mHospitalName,
                                 String mDepartmentName, String mDisicrption, String mImage, String mDepartType) {
        ContentValues value = new ContentValues();
        value.put(TABLEDEPATMENT_ID, mDepatmentid);
        value.put(TABLEDEPATMENTCOUNTRYID, mCountryId);
        value.put(TABLEDEPATMENTHOPOTAL_ID, mHospitalid);
        value.put(TABLEDEPATMENTHOPOTAL_NAME, mHospitalName);
        value.put(TABLE_DEPATMENT_NAME, mDepartmentName);
        value.put(TABLEDEPATMENT_DISCRIPTION, mDisicrption);
        value.put(TABLE_DEPATMENT_IMAGE, mImage);
        value.put(TABLEH_DEPATMENT_TYPE, mDepartType);

        db.insert(TABLE_DEPATMENT, null, value);
    }

    /**
     * Writes one location row from 22 values. The readers later parse latitude, longitude and
     * distance with Double.parseDouble, so storing null or non-numeric text here makes those reads
     * throw. The strFees column is not set and stays NULL.
     */
    public void insertLocation(String latitude, String longitude, String HospitalId,
                               String LocationName, String Address, String CountryId,
                               String HospitalImage, String Type, String waitingtime,
                               String phone, String description, String facebookurl, String TwitterUrl,
                               String GooglePlus, String Vimeo, String Email, String WebsiteUrl, String department, String fees, String distance, String countryname,String FeesString) {


        ContentValues value = new ContentValues();
        value.put(TABLE_HOSPITAL_LOCATION_LAT, latitude);
        value.put(TABLE_HOSPITAL_LOCATION_LONG, longitude);
        value.put(TABLE_HOSPITAL_LOCATION_HOSID, HospitalId);
        value.put(TABLE_HOSPITAL_LOCATION_NAME, LocationName);
        value.put(TABLE_HOSPITAL_LOCATION_ADDRESS, Address);
        value.put(TABLE_HOSPITAL_LOCATION_COUNTRYID, CountryId);
        value.put(TABLE_HOSPITAL_LOCATION_IMAGE, HospitalImage);
        value.put(TABLE_HOSPITAL_LOCATION_TYPE, Type);
        value.put(TABLE_HOSPITAL_LOCATIONWAITINGTIME, waitingtime);
        value.put(TABLE_HOSPITAL_LOCATIONPHONE, phone);
        value.put(TABLE_HOSPITAL_LOCATIONDESCRPTION, description);
        value.put(TABLE__HOSPITAL_FB_URL, facebookurl);
        value.put(TABLE_HOSPITAL_TWITTER_URL, TwitterUrl);
        value.put(TABLE_HOSPITAL_GPLUS_URL, GooglePlus);
        value.put(TABLE_HOSPITAL_EMAIL, Email);
        value.put(TABLE_HOSPITAL_VIMEO, Vimeo);
        value.put(TABLE_HOSPITAL_WEB_URL, WebsiteUrl);
        value.put(TABLE_HOSPITAL_DEPARTMENT, department);
        value.put(TABLE_HOSPITAL_FEES, fees);
        value.put(TABLE_HOSPITAL_DISTANCE, distance);
        value.put(TABLE_COUNTRYNAME, countryname);
        value.put(TABLE_FEESSTRING, FeesString);
        db.insert(TABLE_LOCATION_HOSPTAL, null, value);
    }

    /**
     * Writes one provider-lookup row. Its argument order differs from insertLocation: GooglePlus
     * comes before TwitterUrl and distance before fees, so arguments ordered as for insertLocation
     * would be stored in the wrong columns. docid is stored at position 22.
     */
    public void insertProviderLookup(String latitude, String longitude, String HospitalId,
                                     String LocationName, String Address, String CountryId,
                                     String HospitalImage, String Type, String waitingtime,
                                     String phone, String description, String facebookurl, String GooglePlus,
                                     String TwitterUrl, String Vimeo, String Email, String WebsiteUrl, String department, String distance, String fees, String stringfees,String docid) {


        ContentValues value = new ContentValues();
        value.put(TABLE_HOSPITAL_LOCATION_LAT, latitude);
        value.put(TABLE_HOSPITAL_LOCATION_LONG, longitude);
        value.put(TABLE_HOSPITAL_LOCATION_HOSID, HospitalId);
        value.put(TABLE_HOSPITAL_LOCATION_NAME, LocationName);
        value.put(TABLE_HOSPITAL_LOCATION_ADDRESS, Address);
        value.put(TABLE_HOSPITAL_LOCATION_COUNTRYID, CountryId);
        value.put(TABLE_HOSPITAL_LOCATION_IMAGE, HospitalImage);
        value.put(TABLE_HOSPITAL_LOCATION_TYPE, Type);
        value.put(TABLE_HOSPITAL_LOCATIONWAITINGTIME, waitingtime);
        value.put(TABLE_HOSPITAL_LOCATIONPHONE, phone);
        value.put(TABLE_HOSPITAL_LOCATIONDESCRPTION, description);
        value.put(TABLE__HOSPITAL_FB_URL, facebookurl);
        value.put(TABLE_HOSPITAL_TWITTER_URL, TwitterUrl);
        value.put(TABLE_HOSPITAL_GPLUS_URL, GooglePlus);
        value.put(TABLE_HOSPITAL_EMAIL, Email);
        value.put(TABLE_HOSPITAL_VIMEO, Vimeo);
        value.put(TABLE_HOSPITAL_WEB_URL, WebsiteUrl);
        value.put(TABLE_HOSPITAL_DEPARTMENT, department);
        value.put(TABLE_PROVIDERLOOKUP_DISTANCE, distance);
        value.put(TABLE_HOSPITAL_FEES, fees);
        value.put(TABLE_FEESSTRING, stringfees);
        value.put(TABLE_DOCID, docid);
        db.insert(TABLE_PROVIDERLOOKUP, null, value);
    }

    /**
     * Appends one search row; search rows are removed as a whole by clearTable and
     * clearHosptalDBTable.
     */
    public void insertSearch(String mSearchid, String name, String type) {
        ContentValues value = new ContentValues();
        value.put(TABLE_SEARCH_ID, mSearchid);
        value.put(TABLE_SEARCH_NAME, name);
        value.put(TABLE_SEARCH_TYPE, type);
        db.insert(TABLE_SEARCH, null, value);
    }

    /**
     * Stores one doctor. departmentid goes to position 7 and departmentName to 6 whatever the
     * argument order, and strLocation becomes the last column, read by getDoctors.
     */
    public void insertDoctor(String doctorid, String CountryId,
                             String HospitalId, String DoctorName, String Image,
                             String IsPractioner,
                             String departmentid, String departmentName, String fees, String strFees, String strLocation) {
        ContentValues value = new ContentValues();
        value.put(TABLE_DOCTORID, doctorid);
        value.put(TABLE_DOCTOR_COUNTRYID, CountryId);
        value.put(TABLE_DOCTOR_HOSPTALID, HospitalId);
        value.put(TABLE_DOCTOR_NAME, DoctorName);
        value.put(TABLE_DOCTOR_IMAGE, Image);
        value.put(TABLE_DOCTOR_ISPRACTIONER, IsPractioner);
        value.put(TABLE_DOCTOR_DEPARTMENTNAME, departmentName);
        value.put(TABLE_DOCTOR_DEPARTMENTID, departmentid);

        value.put(TABLE_DOCTORFEESSTRING, strFees);
        value.put(TABLE_DOCTORFEES, fees);
        value.put(TABLE_DOCTORLOCATION, strLocation);
        db.insert(TABLE_DOCTOR, null, value);
    }

    /**
     * Reads history rows at positions 0 to 3, which works because the history table has no leading
     * generated column. The query has no ORDER BY, so the rows are not sorted by date.
     */
    public List<InfermedicaModel> getHistory() {
        List<InfermedicaModel> infermedicaModelList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                InfermedicaModel infermedicaModel = new InfermedicaModel();
                infermedicaModel.setmConditionid(cursor.getString(0));
                infermedicaModel.setmConditionname(cursor.getString(1));
                infermedicaModel.setmConditionprobability(cursor.getString(2));
                infermedicaModel.setmDate(cursor.getString(3));
                infermedicaModelList.add(infermedicaModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infermedicaModelList;
    }

    /**
     * Reads condition rows starting at position 1, which skips the generated primaryid at 0; the
     * date field of these models stays unset.
     */
    public List<InfermedicaModel> getConditions() {
        List<InfermedicaModel> infermedicaModelList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONDITION;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                InfermedicaModel infermedicaModel = new InfermedicaModel();
                infermedicaModel.setmConditionid(cursor.getString(1));
                infermedicaModel.setmConditionname(cursor.getString(2));
                infermedicaModel.setmConditionprobability(cursor.getString(3));
                infermedicaModelList.add(infermedicaModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infermedicaModelList;
    }

    /**
     * Returns hospitals whose counrtyid equals the argument, bound as a ? parameter.
     * String.valueOf turns a null id into the text "null", which matches only a stored "null"
     * string. An empty result gives an empty list.
     */
    public List<HospitalModel> getHospitalsByCountry(String id) {
        List<HospitalModel> hospitalModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_HOSPTAL + " WHERE " + TABLEHOSPTALCOUNTRYID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                HospitalModel hospitalModel = new HospitalModel();

                hospitalModel.setmHospitalId(cursor.getString(1));
                hospitalModel.setmCountryId(cursor.getString(2));
                hospitalModel.setmHospitalName(cursor.getString(3));
                hospitalModel.setmDiscription(cursor.getString(4));
                hospitalModel.setMhospitalImage(cursor.getString(5));
                hospitalModel.setmHospitalType(cursor.getString(6));

                hospitalModelArrayList.add(hospitalModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hospitalModelArrayList;
    }

    /**
     * Uses the same positional mapping as getHospitalsByCountry, but over the whole hospital
     * table.
     */
    public List<HospitalModel> getHospital() {
        List<HospitalModel> hospitalModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_HOSPTAL;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HospitalModel hospitalModel = new HospitalModel();
                hospitalModel.setmHospitalId(cursor.getString(1));
                hospitalModel.setmCountryId(cursor.getString(2));
                hospitalModel.setmHospitalName(cursor.getString(3));
                hospitalModel.setmDiscription(cursor.getString(4));
                hospitalModel.setMhospitalImage(cursor.getString(5));
                hospitalModel.setmHospitalType(cursor.getString(6));

                hospitalModelArrayList.add(hospitalModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hospitalModelArrayList;
    }

    /**
     * Maps every search row from positions 1 to 3.
     */
    public List<SearchModel> getSerach() {
        List<SearchModel> searchModelList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SEARCH;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SearchModel searchModel = new SearchModel();
                searchModel.setmId(cursor.getString(1));
                searchModel.setmName(cursor.getString(2));
                searchModel.setmType(cursor.getString(3));

                searchModelList.add(searchModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return searchModelList;
    }


    /**
     * Returns departments whose hosptailid equals id. For example, after insertDepartment("5",
     * "1", "9", ...), getDepartment("9") returns that row with id "5" and hospital id "9".
     */
    public List<SpecialityModel> getDepartment(String id) {
        List<SpecialityModel> specialityModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_DEPATMENT + " WHERE " + TABLEDEPATMENTHOPOTAL_ID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                SpecialityModel specialityModel = new SpecialityModel();
                specialityModel.setId(cursor.getString(1));
                specialityModel.setCountryId(cursor.getString(2));
                specialityModel.setHospitalId(cursor.getString(3));
                specialityModel.setHospitalName(cursor.getString(4));
                specialityModel.setmDptTitle(cursor.getString(5));
                specialityModel.setmDptDescription(cursor.getString(6));
                specialityModel.setmDptImage(cursor.getString(7));
                specialityModel.setmType(cursor.getString(8));

                specialityModelArrayList.add(specialityModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return specialityModelArrayList;
    }

    /**
     * Reads all location rows but maps only positions 1 to 17, so the department, fee, distance
     * and country fields stay unset. The try/finally closes the cursor even when
     * Double.parseDouble throws on a bad latitude or longitude, and the exception still reaches
     * the caller.
     */
    public List<HospitalLocationsModel> getLocation(String id) {
        List<HospitalLocationsModel> hospitalLocationsModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL;

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
        if (cursor.moveToFirst()) {
            do {
                HospitalLocationsModel hospitalLocationsModel = new HospitalLocationsModel();
                // Latitude and longitude are stored as text and parsed here; a stored "12.5"
                // becomes 12.5.
                hospitalLocationsModel.setmLatitude(Double.parseDouble(cursor.getString(1)));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(cursor.getString(2)));
                hospitalLocationsModel.setmHospitalId(cursor.getString(3));
                hospitalLocationsModel.setmLocationName(cursor.getString(4));
                hospitalLocationsModel.setmAddress(cursor.getString(5));
                hospitalLocationsModel.setmCountryId(cursor.getString(6));
                hospitalLocationsModel.setmHospitalImage(cursor.getString(7));
                hospitalLocationsModel.setmType(cursor.getString(8));
                hospitalLocationsModel.setmWaitingTime(cursor.getString(9));
                hospitalLocationsModel.setmPhoneNumber(cursor.getString(10));
                hospitalLocationsModel.setmDescription(cursor.getString(11));
                hospitalLocationsModel.setmFacebookUrl(cursor.getString(12));
                hospitalLocationsModel.setmTwitterUrl(cursor.getString(13));
                hospitalLocationsModel.setmGooglePlus(cursor.getString(14));
                hospitalLocationsModel.setmEmail(cursor.getString(15));
                hospitalLocationsModel.setmVimeo(cursor.getString(16));
                hospitalLocationsModel.setmWebsiteUrl(cursor.getString(17));
                hospitalLocationsModelArrayList.add(hospitalLocationsModel);
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        return hospitalLocationsModelArrayList;
    }

    /**
     * Returns location rows whose Type equals type, mapping positions 1 to 22. For example, a row
     * with distance "2.5" gives setmDistance(2.5).
     */
    public List<HospitalLocationsModel> getHospitalList(String type,int size) {
        List<HospitalLocationsModel> hospitalLocationsModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL + " WHERE " + TABLE_HOSPITAL_LOCATION_TYPE + " = ?";
        // Prints the SQL text, followed by a marker, to standard output.
        System.out.println(selectQuery + " 722016");
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor.moveToFirst()) {

            do {
                HospitalLocationsModel hospitalLocationsModel = new HospitalLocationsModel();
                hospitalLocationsModel.setmLatitude(Double.parseDouble(cursor.getString(1)));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(cursor.getString(2)));
                hospitalLocationsModel.setmHospitalId(cursor.getString(3));
                hospitalLocationsModel.setmLocationName(cursor.getString(4));
                hospitalLocationsModel.setmAddress(cursor.getString(5));

                hospitalLocationsModel.setmCountryId(cursor.getString(6));
                hospitalLocationsModel.setmHospitalImage(cursor.getString(7));

                hospitalLocationsModel.setmType(cursor.getString(8));
                hospitalLocationsModel.setmWaitingTime(cursor.getString(9));
                hospitalLocationsModel.setmPhoneNumber(cursor.getString(10));
                hospitalLocationsModel.setmDescription(cursor.getString(11));
                hospitalLocationsModel.setmFacebookUrl(cursor.getString(12));
                hospitalLocationsModel.setmTwitterUrl(cursor.getString(13));
                hospitalLocationsModel.setmGooglePlus(cursor.getString(14));
                hospitalLocationsModel.setmEmail(cursor.getString(15));
                hospitalLocationsModel.setmVimeo(cursor.getString(16));
                hospitalLocationsModel.setmWebsiteUrl(cursor.getString(17));
                hospitalLocationsModel.setmDepartmentName(cursor.getString(18));

                hospitalLocationsModel.setmFees(cursor.getString(19));
                // parseDouble throws NullPointerException for a NULL column and
                // NumberFormatException for text such as "n/a"; either exception ends the call and
                // propagates to the caller.
                hospitalLocationsModel.setmDistance(Double.parseDouble(cursor.getString(20)));
                hospitalLocationsModel.setmCountryName(cursor.getString(21));
                hospitalLocationsModel.setmFeesString(cursor.getString(22));
                hospitalLocationsModelArrayList.add(hospitalLocationsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hospitalLocationsModelArrayList;
    }

    /**
     * Uses the same mapping as getHospitalList but filters on DepartmentName and stops at position
     * 20, so country name and fees string stay unset in these models.
     */
    public List<HospitalLocationsModel> getDoctorDepartment(String type) {
        List<HospitalLocationsModel> hospitalLocationsModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL + " WHERE " + TABLE_HOSPITAL_DEPARTMENT + " = ?";

        System.out.println(selectQuery + " 722016");
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor.moveToFirst()) {
            do {
                HospitalLocationsModel hospitalLocationsModel = new HospitalLocationsModel();
                hospitalLocationsModel.setmLatitude(Double.parseDouble(cursor.getString(1)));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(cursor.getString(2)));
                hospitalLocationsModel.setmHospitalId(cursor.getString(3));
                hospitalLocationsModel.setmLocationName(cursor.getString(4));
                hospitalLocationsModel.setmAddress(cursor.getString(5));

                hospitalLocationsModel.setmCountryId(cursor.getString(6));
                hospitalLocationsModel.setmHospitalImage(cursor.getString(7));

                hospitalLocationsModel.setmType(cursor.getString(8));
                hospitalLocationsModel.setmWaitingTime(cursor.getString(9));
                hospitalLocationsModel.setmPhoneNumber(cursor.getString(10));
                hospitalLocationsModel.setmDescription(cursor.getString(11));
                hospitalLocationsModel.setmFacebookUrl(cursor.getString(12));
                hospitalLocationsModel.setmTwitterUrl(cursor.getString(13));
                hospitalLocationsModel.setmGooglePlus(cursor.getString(14));
                hospitalLocationsModel.setmEmail(cursor.getString(15));
                hospitalLocationsModel.setmVimeo(cursor.getString(16));
                hospitalLocationsModel.setmWebsiteUrl(cursor.getString(17));
                hospitalLocationsModel.setmDepartmentName(cursor.getString(18));

                hospitalLocationsModel.setmFees(cursor.getString(19));
                hospitalLocationsModel.setmDistance(Double.parseDouble(cursor.getString(20)));
                hospitalLocationsModelArrayList.add(hospitalLocationsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hospitalLocationsModelArrayList;
    }

    /**
     * Reads every provider-lookup row. Distance at position 9 is kept as a string here, while the
     * location readers parse theirs, and the stored docid becomes the model's id.
     */
    public List<ProviderLookupModel> getProviderLookup(String id) {
        List<ProviderLookupModel> providerLookupModelList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PROVIDERLOOKUP;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ProviderLookupModel providerLookupModel = new ProviderLookupModel();
                providerLookupModel.setmLatitude(Double.parseDouble(cursor.getString(1)));
                providerLookupModel.setmLongitude(Double.parseDouble(cursor.getString(2)));
                providerLookupModel.setmHospitalId(cursor.getString(3));
                providerLookupModel.setmLocationName(cursor.getString(4));
                providerLookupModel.setmAddress(cursor.getString(5));

                providerLookupModel.setmCountryId(cursor.getString(6));
                providerLookupModel.setmHospitalImage(cursor.getString(7));

                providerLookupModel.setmType(cursor.getString(8));
                providerLookupModel.setmDistance(cursor.getString(9));
                providerLookupModel.setmWaitingTime(cursor.getString(10));
                providerLookupModel.setmPhoneNumber(cursor.getString(11));
                providerLookupModel.setmDescription(cursor.getString(12));
                providerLookupModel.setmFacebookUrl(cursor.getString(13));
                providerLookupModel.setmTwitterUrl(cursor.getString(14));
                providerLookupModel.setmGooglePlus(cursor.getString(15));
                providerLookupModel.setmEmail(cursor.getString(16));
                providerLookupModel.setmVimeo(cursor.getString(17));
                providerLookupModel.setmWebsiteUrl(cursor.getString(18));
                providerLookupModel.setmDepartmentName(cursor.getString(19));
                providerLookupModel.setmFees(cursor.getString(20));
                providerLookupModel.setmCurrencyFees(cursor.getString(21));
                providerLookupModel.setId(cursor.getString(22));
                providerLookupModelList.add(providerLookupModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return providerLookupModelList;
    }


    /**
     * Returns doctors whose HospitalId equals id, mapping positions 1 to 10; only getDoctors maps
     * the location at position 11.
     */
    public List<DoctorsModel> getHosptailDoctors(String id) {
        List<DoctorsModel> doctorsModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_DOCTOR + " WHERE " + TABLE_DOCTOR_HOSPTALID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                DoctorsModel doctorsModel = new DoctorsModel();
                doctorsModel.setmDocId(cursor.getString(1));
                doctorsModel.setmCountryID(cursor.getString(2));
                doctorsModel.setmHospitalID(cursor.getString(3));
                doctorsModel.setmDocName(cursor.getString(4));
                doctorsModel.setmDocImage(cursor.getString(5));
                doctorsModel.setmDocDptId(cursor.getString(7));
                doctorsModel.setmDocDeptName(cursor.getString(6));
                // IsPractioner at position 8 fills the model's type.
                doctorsModel.setmType(cursor.getString(8));
                doctorsModel.setmFees(cursor.getString(9));
                doctorsModel.setmStringFees(cursor.getString(10));
                doctorsModelArrayList.add(doctorsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return doctorsModelArrayList;
    }

    /**
     * Reads all doctors with the same mapping as the filtered readers, plus the location at
     * position 11.
     */
    public List<DoctorsModel> getDoctors() {
        List<DoctorsModel> doctorsModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_DOCTOR;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DoctorsModel doctorsModel = new DoctorsModel();
                doctorsModel.setmDocId(cursor.getString(1));
                doctorsModel.setmCountryID(cursor.getString(2));
                doctorsModel.setmHospitalID(cursor.getString(3));
                doctorsModel.setmDocName(cursor.getString(4));
                doctorsModel.setmDocImage(cursor.getString(5));
                doctorsModel.setmDocDptId(cursor.getString(7));
                doctorsModel.setmDocDeptName(cursor.getString(6));
                doctorsModel.setmType(cursor.getString(8));
                doctorsModel.setmFees(cursor.getString(9));
                doctorsModel.setmStringFees(cursor.getString(10));
                doctorsModel.setmLocation(cursor.getString(11));
                doctorsModelArrayList.add(doctorsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return doctorsModelArrayList;
    }

    /**
     * Returns doctors whose DepartmentId, position 7, equals id.
     */
    public List<DoctorsModel> getDoctor(String id) {
        List<DoctorsModel> doctorsModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_DOCTOR + " WHERE " + TABLE_DOCTOR_DEPARTMENTID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                DoctorsModel doctorsModel = new DoctorsModel();
                doctorsModel.setmDocId(cursor.getString(1));
                doctorsModel.setmCountryID(cursor.getString(2));
                doctorsModel.setmHospitalID(cursor.getString(3));
                doctorsModel.setmDocName(cursor.getString(4));
                doctorsModel.setmDocImage(cursor.getString(5));
                doctorsModel.setmDocDptId(cursor.getString(7));
                doctorsModel.setmDocDeptName(cursor.getString(6));
                doctorsModel.setmType(cursor.getString(8));
                doctorsModel.setmFees(cursor.getString(9));
                doctorsModel.setmStringFees(cursor.getString(10));
                doctorsModelArrayList.add(doctorsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return doctorsModelArrayList;
    }


    // Opening the database
    public MedienDB open() throws SQLException {
        // getWritableDatabase creates the file and runs onCreate on first use, and throws an
        // SQLException subclass if the database cannot be opened for writing. Returning this lets
        // callers chain new MedienDB(ctx).open().
        db = DBHelper.getWritableDatabase();
        return this;
    }

    // Closing the database this instance opened
    public void close() {
        // Closes the database the helper opened; db is not cleared, so later calls fail until
        // open() is called again.
        DBHelper.close();
    }

    // Deleting all rows of the hospital, department, doctor and search tables
    public void clearTable() {
        // Each delete runs as its own statement with no surrounding transaction, so an error
        // partway through leaves the earlier tables already emptied. Location, provider, cart,
        // condition, history and time-slot rows are left as they are.
        db.execSQL("delete from " + TABLE_HOSPTAL);
        db.execSQL("delete from " + TABLE_DEPATMENT);
        db.execSQL("delete from " + TABLE_DOCTOR);
        db.execSQL("delete from " + TABLE_SEARCH);

    }

    /**
     * Deletes every cart row with this itemId, so duplicates added by addTocart are removed
     * together; an id that matches no row deletes nothing.
     */
    public void deleteCartItem(String itemID) {
        String deleteQuery = "DELETE FROM " + TABLENAME_CART + " WHERE " + TABLE_CARTID + "=?";

        db.execSQL(deleteQuery, new Object[]{String.valueOf(itemID)});
    }

    /**
     * Empties DoctorTable and the location table together; department and search rows stay.
     */
    public void deleteCDoctor() {
        String deleteQuery = "DELETE FROM " + TABLE_DOCTOR;

        db.execSQL(deleteQuery);
        String deleteQuery1 = "DELETE FROM " + TABLE_LOCATION_HOSPTAL;
        db.execSQL(deleteQuery1);
    }

    /**
     * Sets itemQty on every cart row with the given itemId. itemTotalAmount and the other columns
     * keep their stored values, and no row is created when the id is absent.
     */
    public void updateCartItem(String qty, String itemID) {
        String updateQuery = "UPDATE " + TABLENAME_CART + " SET " +
                TABLE_CARTQTY + "=? WHERE " + TABLE_CARTID + "=?";
        db.execSQL(updateQuery, new Object[]{String.valueOf(qty), String.valueOf(itemID)});
    }

    // Deleting all rows of the cart table
    public void clearCartTable() {
        db.execSQL("delete from " + TABLENAME_CART);
    }

    // Deleting the departments and doctors of one hospital and all search rows
    public void clearHosptalDBTable(String id) {
        // Both filtered deletes bind the same id: departments match on hosptailid and doctors on
        // HospitalId. The search delete has no filter, so it removes the search rows of every
        // hospital.
        db.execSQL("delete from " + TABLE_DEPATMENT + " WHERE " + TABLEDEPATMENTHOPOTAL_ID + " = ?", new Object[]{String.valueOf(id)});
        db.execSQL("delete from " + TABLE_DOCTOR + " WHERE " + TABLE_DOCTOR_HOSPTALID + " = ?", new Object[]{String.valueOf(id)});
        db.execSQL("delete from " + TABLE_SEARCH);
    }

    /**
     * Deletes location rows whose Type equals the argument, the same filter getHospitalList reads
     * with. Clearing a type before inserting its rows again keeps them from being stored twice,
     * since the table has no unique key apart from the generated id.
     */
    public void clearHospitalDBType(String id) {
        String deleteQuery = "DELETE FROM " + TABLE_LOCATION_HOSPTAL + " WHERE " + TABLE_HOSPITAL_LOCATION_TYPE + " = ?";

        db.execSQL(deleteQuery, new Object[]{String.valueOf(id)});
    }


    /**
     * Empties the whole location table, whatever the Type.
     */
    public void clearMap() {
        db.execSQL("delete from " + TABLE_LOCATION_HOSPTAL);

    }


    /**
     * Empties the provider-lookup table; the location table is not touched.
     */
    public void clearProviderMap() {
        db.execSQL("delete from " + TABLE_PROVIDERLOOKUP);

    }

    /**
     * Empties the conditions table; the symptom history table keeps its rows.
     */
    public void clearConditions() {
        db.execSQL("delete from " + TABLE_CONDITION);

    }
}
