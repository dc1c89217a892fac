/*
 * Keeps the local SQLite store. On first open it creates three tables: messages, play history and
 * favorites. After that it offers thin wrappers that run raw SQL and that insert, update, delete
 * and query by table name. Every wrapper first calls getWritableDatabase and stores the handle in
 * the shared mDataBase field, so whichever call ran last leaves its handle there.
 * DataBaseHelperManager forwards its public calls to these protected methods.
 */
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
     * The file name and version are handed to SQLiteOpenHelper. onUpgrade runs only when
     * DATABASE_VERSION is raised above the version stored in an existing file.
     */
    private static String DATABASE_NAME="newtvott.db";
    private static int DATABASE_VERSION=1;

    /**
     * SQLite ignores the numbers in varchar(96,0), so these columns get TEXT affinity with no
     * length limit. _id is the autoincrement row id that insertTableData returns.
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

    /**
     * A play-history row stores the episode counts and play times as TEXT, while the set id,
     * program id and update time are INTEGER.
     */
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
     * Favorites reuse the history column names but keep only the ids, name, type, poster and
     * update time, with no program name, episode or time columns.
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
     * Each wrapper overwrites this with the writable handle when it starts. It is not cleared when
     * dropTable closes that handle.
     */
    private SQLiteDatabase mDataBase;
    private DataBaseHelper instance = null;


    /**
     * No file is opened here; the database is created or opened on the first getWritableDatabase
     * call.
     */
    protected DataBaseHelper( Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses the handle passed into onCreate, because calling getWritableDatabase while the helper
     * is still opening would be a recursive open that SQLiteOpenHelper rejects. The three
     * statements run inside onCreate's transaction, so one failure rolls back all three.
     */
    private void tableCreate(SQLiteDatabase db){
        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL(CREATE_HISTORY_TABLE);
        db.execSQL(CREATE_FAVORATE_TABLE);
    }

    protected void createTable(String sql){
        // A failing statement, for example CREATE TABLE on a name that already exists, is logged
        // and swallowed, so the caller gets no sign that it failed.
        try {
            mDataBase=this.getWritableDatabase();
            mDataBase.execSQL(sql);
        } catch (SQLException e) {
            Log.d(TAG, "create table  " + sql);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate------------------start");
        tableCreate(db);
    }

    protected void dbCreate(){
    }

    /**
     * Returns the number of rows removed. A null whereClause removes every row of the table, and
     * whereArgs fill the ? placeholders in order.
     */
    protected int deleteTableData(String table,String whereClause, String[] whereArgs){
        mDataBase=this.getWritableDatabase();
        int d=mDataBase.delete(table, whereClause, whereArgs);
        Log.d(TAG, "table  " + table + "  delete count == " + d);
        return d;
    }

    protected Boolean dropTable(String sql){
        mDataBase=this.getWritableDatabase();

        // On success the handle is closed, and the next wrapper call reopens it through
        // getWritableDatabase. An SQLException leaves the database open and yields false.
        try {
            mDataBase.execSQL(sql);
            mDataBase.close();
            return true;
        } catch (SQLException e) {

        }
        return false;
    }

    protected SQLiteDatabase getSqliteDatabase(){
        mDataBase=this.getWritableDatabase();
        return mDataBase;
    }

    protected int insertTableData(String table,String nullColumnHack, ContentValues values){
        mDataBase=this.getWritableDatabase();
        // insert reports failure as -1, so any rowId of 0 or less becomes an SQLException; a
        // rejected row gives "Failed to insert row into -1". A positive id is narrowed to int, so
        // ids above 2147483647 would wrap.
        long rowId = mDataBase.insert(table, nullColumnHack, values);

        if (rowId > 0){
            Log.d(TAG, "  insert table == " + table);
            return (int) rowId;
        }
        throw new SQLException("Failed to insert row into " + rowId);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dbCreate();
    }

    /**
     * The caller must close the returned cursor.
     */
    protected Cursor queryTableData(String table,String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder){
        // Queries also go through the writable handle. table may be any FROM expression
        // SQLiteQueryBuilder accepts, and a null columns array returns every column.
        mDataBase=this.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        return queryBuilder.query(mDataBase, columns, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Behaves like createTable, except that the failing SQL is logged under the tag "log" instead
     * of TAG.
     */
    protected void tableCreat(String sql)
    {
        try
        {

            mDataBase=this.getWritableDatabase();
            mDataBase.execSQL(sql);
        }
        catch (SQLException e)
        {
            Log.d("log", sql);
            e.printStackTrace();
        }
    }

    protected int updateTableData(String table,ContentValues values, String whereClause, String[] whereArgs){
        mDataBase=this.getWritableDatabase();
        // Returns how many rows matched whereClause and were changed: 0 means none matched, and a
        // null whereClause updates every row.
        int d=mDataBase.update(table, values, whereClause, whereArgs);
        Log.d(TAG, "table  " + table + " count  " + d);
        return d;
    }
}
