/*
 * Keeps calculated ovulation cycles in one SQLite table and turns them into display lines.
 * insertCycle appends one row of four millisecond timestamps. loadCalculatedData reads every row
 * ordered by the autoincrement id, so the oldest insert comes first, formats each timestamp as a
 * medium date, and fills the shared calculatedData list, which it also returns. deleteTable
 * empties the table but keeps its schema. The helper opens the database on the first get*Database
 * call, and on a fresh install that call runs onCreate.
 */
package com.prinotro.kihmarl.activities.ovcalculator;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotro.kihmarl.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The ovulation calculator's local store: the cycles last calculated, one row each, with their period,
 * ovulation and fertile-window dates (milliseconds).
 */
public class PeriodicalDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "periodical.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards every stored
     * cycle.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CYCLES = "cycles";
    private static final String PERIOD_START = "periodstart";
    private static final String OVULATION = "ovulation";
    private static final String FERTILE_FROM = "fertilefrom";
    private static final String FERTILE_TO = "fertileto";

    /** The rows read by the last loadCalculatedData, as shown on screen. */
    public ArrayList<String> calculatedData = new ArrayList<String>();

    public PeriodicalDatabase(Activity activity) {
        super(activity, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CYCLES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + PERIOD_START
                + " INTEGER, " + OVULATION + " INTEGER, " + FERTILE_FROM + " INTEGER, " + FERTILE_TO + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration here: every row is dropped, and onCreate then rebuilds the empty
        // schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CYCLES);
        onCreate(db);
    }

    /** Adds one calculated cycle. */
    public void insertCycle(long periodStart, long ovulation, long fertileFrom, long fertileTo) {
        ContentValues values = new ContentValues();
        values.put(PERIOD_START, periodStart);
        values.put(OVULATION, ovulation);
        values.put(FERTILE_FROM, fertileFrom);
        values.put(FERTILE_TO, fertileTo);
        getWritableDatabase().insert(TABLE_CYCLES, null, values);
    }

    /** Reads the stored cycles in order into calculatedData, each as one line of text for the screen. */
    public ArrayList<String> loadCalculatedData(Activity activity) {
        // The list is cleared first so that repeated loads don't add duplicate rows. The same list
        // instance is returned each time, so a caller holding it sees it change on the next load.
        calculatedData.clear();
        DateFormat format = android.text.format.DateFormat.getMediumDateFormat(activity);
        // Ordering by id gives insertion order. An empty table leaves calculatedData empty.
        Cursor cursor = getReadableDatabase().query(TABLE_CYCLES, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            calculatedData.add(activity.getString(R.string.ov_cycle_row,
                    format.format(new Date(cursor.getLong(cursor.getColumnIndex(PERIOD_START)))),
                    format.format(new Date(cursor.getLong(cursor.getColumnIndex(OVULATION)))),
                    format.format(new Date(cursor.getLong(cursor.getColumnIndex(FERTILE_FROM)))),
                    format.format(new Date(cursor.getLong(cursor.getColumnIndex(FERTILE_TO))))));
        }
        cursor.close();
        return calculatedData;
    }

    /** Removes every stored cycle. */
    public void deleteTable() {
        getWritableDatabase().delete(TABLE_CYCLES, null, null);
    }
}
