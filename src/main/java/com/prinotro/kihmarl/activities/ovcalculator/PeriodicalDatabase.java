package com.prinotro.kihmarl.activities.ovcalculator;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ovulation calculator's local store: one row a cycle, with the last period's first day, the
 * cycle length and the dates calculated from them. Log-out loads it and then deletes it.
 */
public class PeriodicalDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "periodical.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PERIODS = "periods";

    /** The rows loadCalculatedData read: period start, cycle length, ovulation day, next period. */
    public final List<String[]> calculatedData = new ArrayList<>();

    public PeriodicalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PERIODS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "periodstart TEXT, cyclelength INTEGER, ovulation TEXT, nextperiod TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIODS);
        onCreate(db);
    }

    /** Stores one calculated cycle. */
    public void addCalculatedData(String periodStart, int cycleLength, String ovulation, String nextPeriod) {
        getWritableDatabase().execSQL("INSERT INTO " + TABLE_PERIODS
                        + " (periodstart, cyclelength, ovulation, nextperiod) VALUES (?, ?, ?, ?)",
                new Object[]{periodStart, cycleLength, ovulation, nextPeriod});
    }

    /** Reads every stored cycle, oldest first, into calculatedData. */
    public void loadCalculatedData(Activity activity) {
        calculatedData.clear();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT periodstart, cyclelength, ovulation, nextperiod FROM "
                + TABLE_PERIODS + " ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                calculatedData.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
        } finally {
            cursor.close();
        }
    }

    /** Deletes every stored cycle. */
    public void deleteTable() {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE_PERIODS);
    }
}
