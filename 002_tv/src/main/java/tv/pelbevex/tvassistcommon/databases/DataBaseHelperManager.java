package tv.pelbevex.tvassistcommon.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * DataBase Helper api
 *
 */
public class DataBaseHelperManager{

    /**
     * Static, so all managers share one helper, and each new manager replaces it for every
     * existing one.
     */
    private static DataBaseHelper instance;
    private static volatile DataBaseHelperManager mManager;

    public DataBaseHelperManager( Context context) {
        instance = new DataBaseHelper(context);
    }

    /**
     * The manager is created only on the first call, and the context passed on later calls is
     * ignored.
     */
    public static DataBaseHelperManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DataBaseHelperManager.class) {
                if (mManager == null){
                    mManager = new DataBaseHelperManager(context);
                }
            }
        }
        return mManager;
    }

    /**
     * Unlike getInstance, this always replaces the current manager and its helper.
     */
    public static void init(Context context){
        mManager = new DataBaseHelperManager(context);
    }

    public void createTable(String str){
        instance.createTable(str);
    }

    public Boolean dropTable(String str){
        return instance.dropTable(str);
    }

    public int deleteData(String str,String paramString, String[] paramArrayOfString){
        return instance.deleteTableData(str, paramString, paramArrayOfString);
    }

    public int insertData(String str,String paramString, ContentValues paramContentValues)
    {
        return instance.insertTableData(str, paramString, paramContentValues);
    }

    /**
     * Returns an open cursor that the caller must close.
     */
    public Cursor queryData(String database,String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2, String paramString3, String paramString4)
    {
        return instance.queryTableData(database, paramArrayOfString1, paramString1, paramArrayOfString2, paramString2, paramString3, paramString4);
    }

    public int updateData(String database,ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
    {
        return instance.updateTableData(database, paramContentValues, paramString, paramArrayOfString);
    }

}
