/*
 * Public front for the package-private DataBaseHelper: each instance method passes its arguments
 * unchanged to the helper and returns its result. The helper lives in a static field that the
 * constructor overwrites. Building a manager by any route therefore replaces the helper used by
 * every existing manager: the first getInstance call, init, or a direct new.
 */
package tv.pelbevex.tvassistcommon.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * DataBase Helper api
 *
 */
public class DataBaseHelperManager{

    private static DataBaseHelper instance;
    private static volatile DataBaseHelperManager mManager;

    public DataBaseHelperManager( Context context) {
        instance = new DataBaseHelper(context);
    }

    public static DataBaseHelperManager getInstance(Context context) {
        // Double-checked locking: because mManager is volatile, the unlocked first check sees a
        // fully built object, and the second check inside the lock stops two threads from both
        // constructing one. Once a manager exists, the context argument is ignored.
        if (mManager == null) {
            synchronized (DataBaseHelperManager.class) {
                if (mManager == null){
                    mManager = new DataBaseHelperManager(context);
                }
            }
        }
        return mManager;
    }

    public static void init(Context context){
        // Unlike getInstance, this replaces any existing manager and its helper every time,
        // without locking.
        mManager = new DataBaseHelperManager(context);
    }

    public void createTable(String sql){
        instance.createTable(sql);
    }

    public Boolean dropTable(String sql){
        return instance.dropTable(sql);
    }

    public int deleteData(String table,String whereClause, String[] whereArgs){
        return instance.deleteTableData(table, whereClause, whereArgs);
    }

    public int insertData(String table,String nullColumnHack, ContentValues values)
    {
        return instance.insertTableData(table, nullColumnHack, values);
    }

    public Cursor queryData(String table,String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder)
    {
        return instance.queryTableData(table, columns, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public int updateData(String table,ContentValues values, String whereClause, String[] whereArgs)
    {
        return instance.updateTableData(table, values, whereClause, whereArgs);
    }

}
