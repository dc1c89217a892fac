package tv.pelbevex.tvassistcommon.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

/**
 * Database helper for messages, play history and favorites
 *
 */
class DataBaseHelper  extends SQLiteOpenHelper {

    private final String TAG="DataBaseHelper";
    /**
     * Changing DATABASE_NAME opens a different file, and data in the old file is no longer read.
     */
    private static String DATABASE_NAME="newtvott.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in an
     * existing file.
     */
    private static int DATABASE_VERSION=1;

    /**
     * SQLite accepts varchar(96,0) but ignores the size and gives the column text affinity.
     */
    protected final String CREATE_MESSAGE_TABLE="CREATE TABLE " + DatabaseCommon.MSG_TABLE_NAME +" ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            DatabaseCommon.MSG_ID+" varchar(96,0)," +
            DatabaseCommon.MSG_TYPE+" varchar(96,0),"+
            DatabaseCommon.MSG_USER_ID+"  varchar(96,0),"+
            DatabaseCommon.MSG_TITLE+" TEXT,"+
            DatabaseCommon.MSG_CUS_CONTENT+" TEXT," +
            DatabaseCommon.MSG_CONTENT+" TEXT," +
            DatabaseCommon.MSG_STATUS+" varchar(96,0),"+
            DatabaseCommon.MSG_UPDATE+" INTEGER);";

    protected final String CREATE_HISTORY_TABLE="CREATE TABLE " + DatabaseCommon.HISTORY_TABLE_NAME +" ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            DatabaseCommon.PLAYER_SET_ID+" INTEGER," +
            DatabaseCommon.PLAYER_PROGRAM_ID+" INTEGER,"+
            DatabaseCommon.PLAYER_PROGRAM_NAME+" TEXT,"+
            DatabaseCommon.PLAYER_NAME+" TEXT," +
            DatabaseCommon.PLAYER_TYPE+" TEXT," +
            DatabaseCommon.PLAYER_POSTER_URL+" TEXT,"+
            DatabaseCommon.PLAYER_CURRENT_NUM+" TEXT,"+
            DatabaseCommon.PLAYER_TOTAL_NUM+" TEXT,"+
            DatabaseCommon.PLAYER_TOTAL_TIME+" TEXT,"+
            DatabaseCommon.PLAYER_CURRENT_TIME+" TEXT,"+
            DatabaseCommon.PLAYER_UPDATA_TIME+" INTEGER);";

    /**
     * Favorites keep a subset of the history columns, without program name, episode counts or play
     * times.
     */
    protected final String CREATE_FAVORATE_TABLE="CREATE TABLE " + DatabaseCommon.FAVORATE_TABLE_NAME +" ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            DatabaseCommon.PLAYER_SET_ID+" INTEGER," +
            DatabaseCommon.PLAYER_PROGRAM_ID+" INTEGER,"+
            DatabaseCommon.PLAYER_NAME+" TEXT," +
            DatabaseCommon.PLAYER_TYPE+" TEXT," +
            DatabaseCommon.PLAYER_POSTER_URL+" TEXT,"+
            DatabaseCommon.PLAYER_UPDATA_TIME+" INTEGER);";

    /**
     * Every method reassigns this, so it always holds the handle from the latest
     * getWritableDatabase call.
     */
    private SQLiteDatabase mDataBase;
    private DataBaseHelper instance = null;


    protected DataBaseHelper( Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Must use the connection handed to onCreate, because calling getWritableDatabase during
     * onCreate throws for recursive access.
     */
    private void tableCreate(SQLiteDatabase paramSQLiteDatabase){
        paramSQLiteDatabase.execSQL(CREATE_MESSAGE_TABLE);
        paramSQLiteDatabase.execSQL(CREATE_HISTORY_TABLE);
        paramSQLiteDatabase.execSQL(CREATE_FAVORATE_TABLE);
    }

    /**
     * Runs the given statement. An SQLException is only logged, so callers cannot tell failure
     * from success.
     */
    protected void createTable(String table){
        try {
            mDataBase=this.getWritableDatabase();
            mDataBase.execSQL(table);
        } catch (SQLException localException) {
            Log.d(TAG, "create table  " + table);
            localException.printStackTrace();
        }
    }

    /**
     * Runs only when the database file does not exist yet, so files created earlier keep their
     * schema.
     */
    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        Log.d(TAG, "onCreate------------------start");
        tableCreate(paramSQLiteDatabase);
    }

    protected void dbCreate(){
    }

    /**
     * A null where clause deletes every row. Returns the number of rows removed.
     */
    protected int deleteTableData(String str,String paramString, String[] paramArrayOfString){
        mDataBase=this.getWritableDatabase();
        int d=mDataBase.delete(str, paramString, paramArrayOfString);
        Log.d(TAG, "table  " + str + "  delete count == " + d);
        return d;
    }

    /**
     * Runs whatever statement is passed in. On success it closes the connection, and the next call
     * reopens it through getWritableDatabase. Returns false on SQLException.
     */
    protected Boolean dropTable(String paramString){
        mDataBase=this.getWritableDatabase();

        try {
            mDataBase.execSQL(paramString);
            mDataBase.close();
            return true;
        } catch (SQLException localException) {

        }
        return false;
    }

    protected SQLiteDatabase getSqliteDatabase(){
        mDataBase=this.getWritableDatabase();
        return mDataBase;
    }

    /**
     * insert returns -1 on failure, so any result not above zero becomes an SQLException.
     * Otherwise the new row id is returned as an int.
     */
    protected int insertTableData(String table,String paramString, ContentValues paramContentValues){
        int akse;
        mDataBase=this.getWritableDatabase();
        long l = mDataBase.insert(table, paramString, paramContentValues);

        if (l > 0){
            akse = (int)l;
            Log.d(TAG, "  insert table == " + table);
            return akse;
        }
        throw new SQLException("Failed to insert row into " + l);
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        dbCreate();
    }

    /**
     * Despite its name, database is a table name handed to setTables. The remaining arguments are
     * columns, selection, selectionArgs, groupBy, having and sortOrder. The caller must close the
     * returned cursor.
     */
    protected Cursor queryTableData(String database,String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2, String paramString3, String paramString4){
        mDataBase=this.getWritableDatabase();
        SQLiteQueryBuilder localSQLiteQueryBuilder = new SQLiteQueryBuilder();
        localSQLiteQueryBuilder.setTables(database);
        return localSQLiteQueryBuilder.query(mDataBase, paramArrayOfString1, paramString1, paramArrayOfString2, paramString2, paramString3, paramString4);
    }

    /**
     * Same as createTable, except the statement is logged under the tag "log".
     */
    protected void tableCreat(String paramString)
    {
        try
        {

            mDataBase=this.getWritableDatabase();
            mDataBase.execSQL(paramString);
        }
        catch (SQLException localException)
        {
            Log.d("log", paramString);
            localException.printStackTrace();
        }
    }

    /**
     * Returns the number of rows changed, which is zero when the where clause matches nothing.
     */
    protected int updateTableData(String database,ContentValues paramContentValues, String paramString, String[] paramArrayOfString){
        mDataBase=this.getWritableDatabase();
        int d=mDataBase.update(database, paramContentValues, paramString, paramArrayOfString);
        Log.d(TAG, "table  " + database + " count  " + d);
        return d;
    }
}
