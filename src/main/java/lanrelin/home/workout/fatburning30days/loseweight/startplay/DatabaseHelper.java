/*
 * Opens the app's SQLite file sport.db at version 1 through SQLiteOpenHelper and creates the
 * sportRecord table, taking its column names from SportBean constants. Callers get the database
 * from the helper's getWritableDatabase or getReadableDatabase, and those calls run onCreate the
 * first time the file has to be made.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_TABLE_NAME = "sportRecord";// 表名
    private static final String DATABASE_NAME = "sport.db"; // 数据库名
    private static final int DATABASE_VERSION = 1; // 数据库版本号

    public DatabaseHelper(Context context) {
        // Fixes the file name and version, so every helper built this way opens the same sport.db
        // at version 1.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.v("pppp", "DataBaseHelper 构造方法");

    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Lets the caller pick the file name and version; a different name opens a separate
        // database file.
        super(context, name, factory, version);
    }

    // 在数据库类被调用的时候创建数据库
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建数据表SQLSportRecord
        String sql = "CREATE TABLE IF NOT EXISTS sportRecord(" + SportBean.SPORT_TABLE_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SportBean.SPORT_ACTION_COUNT + " integer, "
                + SportBean.SPORT_ACTION + " varchar, " + SportBean.SPORT_DATE_YEAR + " integer, "
                + SportBean.SPORT_DATE_MONTH + " integer, " + SportBean.SPORT_DATE_DAY + " integer, "
                + SportBean.SPORT_DATE_TIME + " varchar, " + SportBean.SPORT_TIME + " varchar, "
                + SportBean.SPORT_COMPLETE + " varchar, " + SportBean.SPORT_PAUSE + " varchar)";
        // 执行创建表
        sqLiteDatabase.execSQL(sql);
        Log.v("ppppp","DatabaseHelper>>>>>onCrate>>"+ sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //暂时都不维护
    }
}
