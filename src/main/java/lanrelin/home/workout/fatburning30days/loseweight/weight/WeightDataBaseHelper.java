/*
 * Manages the weight.db SQLite database at version 1. onCreate builds the Weight table with an
 * autoincrement id and integer year, month, day and weight columns named by WeightData. clearTable
 * deletes every row but keeps the table. onUpgrade does nothing, so raising the version leaves the
 * schema as it is.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeightDataBaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_TABLE_NAME = "Weight";

    private static final String DATABASE_NAME = "weight.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Set inside onCreate, and by clearTable, which opens the database itself because onCreate
     * is not called when an existing database is opened.
     */
    private SQLiteDatabase db=null;



    /**
     * Uses the default database name and version with no cursor factory.
     */
    public WeightDataBaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.v("pppp", "DataBaseHelper 构造方法");
    }



    public WeightDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version) {
        super(context, name, factory, version);
    }

    @Override
	public void onCreate(SQLiteDatabase db) {
        this.db=db;
        // IF NOT EXISTS makes the statement do nothing when the table is already there.
        String sql_create_table = "CREATE TABLE IF NOT EXISTS "+ DATABASE_TABLE_NAME
                + "(" + WeightData.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +WeightData.YEAR+" integer, "
                +WeightData.MONTH+" integer, "
                +WeightData.DAY+" integer, "
                +WeightData.WEIGHT+" integer)";

        db.execSQL(sql_create_table);
        Log.v("ppppp", "DatabaseHelper>>>>>onCrate>>" + sql_create_table);
    }
    /**
     * getWritableDatabase opens or creates the database, running onCreate the first time, so the
     * table exists before the delete. SQLite's AUTOINCREMENT counter is not reset, so new ids
     * carry on after the highest earlier id.
     */
    public void clearTable() {
        db = getWritableDatabase();
        if (db != null) {
            String sql = "delete from " + DATABASE_TABLE_NAME;
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
