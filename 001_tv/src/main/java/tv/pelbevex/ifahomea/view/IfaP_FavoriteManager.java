/*
 * Keeps the user's favorites in memory, keyed by epgid, and mirrors them to a JSON file in the
 * app's files directory. getInstance builds the single instance and runs init, which either
 * creates the file with an empty list or loads the file into the map. addFavoriteRecord and
 * deleteFavoriteRecord change only memory; reportFavoriteRecord queues a background task that
 * rewrites the whole file from the map. Map changes and file writes lock on the instance, so a
 * write never sees the map half-changed.
 */
package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.ifahomea.model.FavoriteVideoInfo;

public class IfaP_FavoriteManager {

    /**
     * 收藏管理类
     */

    private static final String TAG = "IfaP_FavoriteManager";

    /**
     * 记录收藏记录的文件名称
     */
    private static final String FAVORITE_RECORD_FILE_NAME = "favorite_record";

    /**
     * 保存收藏记录的hashmap
     */
    private LinkedHashMap<String, FavoriteVideoInfo> mFavoriteHashMap = new LinkedHashMap<String, FavoriteVideoInfo>(128,0.75f,false);

    /**
     * 本类的实例
     */
    private static volatile IfaP_FavoriteManager mInstance;

    /**
     * 保存收藏记录的线程所在的线程池
     */
    private ExecutorService mThreadPool;

    /**
     * 线程池中的线程的数量
     */
    private final static int THREAD_POOL_CNT = 2;

    //文件名称
    private String mFilePath;

    //文件对象
    private File mFile;

    private IfaP_FavoriteManager(Context context){

        // Two workers let a new write queue while one runs, but the lock in the task still lets
        // only one write proceed at a time.
        mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_CNT);

        StringBuilder buffer = new StringBuilder(512);
        buffer.append(context.getFilesDir());
        buffer.append(File.separator);
        buffer.append(FAVORITE_RECORD_FILE_NAME);
        buffer.trimToSize();
        mFilePath = buffer.toString();
    }

    public static IfaP_FavoriteManager getInstance(Context c){
        if(mInstance==null){
            synchronized (IfaP_FavoriteManager.class){
                if(mInstance==null) {
                    IfaP_FavoriteManager instance = new IfaP_FavoriteManager(c);
                    // the records of earlier starts, once a process
                    instance.init();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存收藏记录
     * 参数为FavoriteVideoInfo
     */
    public synchronized void addFavoriteRecord(FavoriteVideoInfo favVidInfo){
        // Keyed by getObjectId, which the file stores as epgid; nothing is written until
        // reportFavoriteRecord is called.
        mFavoriteHashMap.put(favVidInfo.getObjectId(),favVidInfo);
    }

    public synchronized void deleteFavoriteRecord(String epgid){
        // Removing an epgid that is not present changes nothing.
        mFavoriteHashMap.remove(epgid);
    }

    /**
     * 把收藏记录写入文件的线程
     */
    class AddFavoriteRecordRunnable implements Runnable{

        @Override
        public void run() {
            // mFile stays null when init failed to create the file, so every later save is
            // skipped.
            if(mFile==null){
                Log.e(TAG, "收藏文件不存在, 不进行收藏记录");
                return;
            }
            synchronized (IfaP_FavoriteManager.this) {
            FileOutputStream fileOutputStream = null;
            try {
                //写数据到文件中
                JSONObject record = new JSONObject();
                JSONObject recElement = null;

                JSONArray recArray = new JSONArray();

                record.put("favorite_record", recArray);

                // Each entry becomes {"title": name, "picurl": text, "epgid": id} inside
                // {"favorite_record": [...]}, the same shape initiateFavoriteRecords reads back.
                for (FavoriteVideoInfo favVidInfo : mFavoriteHashMap.values()) {
                    recElement = new JSONObject();
                    recElement.put("title", favVidInfo.getObjectName());
                    recElement.put("picurl", favVidInfo.getObjectText());
                    recElement.put("epgid", favVidInfo.getObjectId());

                    recArray.put(recElement);
                }

                // The false flag truncates, so each successful write replaces the file with the
                // full current map rather than adding to it.
                fileOutputStream = new FileOutputStream(mFile, false);

                fileOutputStream.write(record.toString().getBytes());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            }

        }
    }

    /**
     * 在线程池中把收藏记录写入文件
     */
    public void reportFavoriteRecord(){

        AddFavoriteRecordRunnable runnable = new AddFavoriteRecordRunnable();

        mThreadPool.execute(runnable);

    }

    /**
     * 判断是否已收藏
     * 参数为epgid
     */
    public boolean isFavorited(String epgid){

        // Reads the map without the instance lock; a null value and a missing key both count as
        // not favorited.
        return mFavoriteHashMap.get(epgid)==null? false:true;

    }

    public void init(){

            //文件是否存在,如果不存在在创建一个并初始化
            //如果存在则读取出来hashmap并处理

            File f = new File(mFilePath);

            if(!f.exists()){

                Log.e(TAG, "IfaP_FavoriteManager : init 文件不存在时");

                //创建并初始化

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray =  new JSONArray();
                FileOutputStream outputStream = null;

                try {
                    f.createNewFile();
                    // mFile is set only after createNewFile returns without throwing, so a failed
                    // create leaves saves disabled for this process.
                    mFile = f;

                    jsonObject.put("favorite_record", jsonArray);

                    outputStream = new FileOutputStream(mFile);

                    outputStream.write(jsonObject.toString().getBytes());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if(outputStream!=null)
                            outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }else{

                Log.e(TAG, "IfaP_FavoriteManager : init 存在时");
                mFile = f;
                //存在,读取出来
                initiateFavoriteRecords();
            }
    }

    public void initiateFavoriteRecords(){

        BufferedReader bufferedReader = null;

        StringBuilder builder = new StringBuilder(2048);

        try {

            bufferedReader = new BufferedReader(new FileReader(mFile));
            String lineStr;

            while((lineStr = bufferedReader.readLine())!=null)
                builder.append(lineStr);

        }catch (Exception e){
            e.printStackTrace();
            // Dropping the builder on any read error leaves the current map untouched instead of
            // parsing partial text.
            builder = null;
        }finally {

            try {
                if(bufferedReader!=null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(builder==null)
            return;

        LinkedHashMap<String, FavoriteVideoInfo> linkedHashMap = null;

        Log.e(TAG, "读取到收藏记录文件 : " + builder.toString());

        try {

            linkedHashMap = new LinkedHashMap<String, FavoriteVideoInfo>(256,0.75f,false);

            JSONObject jsonObject = new JSONObject(builder.toString());

            // optJSONArray returns null when the key is missing, and the next line then throws;
            // that and any non-object element land in the catch below and discard the whole load.
            JSONArray jsonArray = jsonObject.optJSONArray("favorite_record");

            int size = jsonArray.length();

            FavoriteVideoInfo favoriteVideoInfo = null;
            JSONObject jsonElement = null;
            String epgid;
            for(int i=0;i<size;i++){

                jsonElement = jsonArray.optJSONObject(i);

                favoriteVideoInfo = new FavoriteVideoInfo();
                favoriteVideoInfo.setObjectText(jsonElement.optString("picurl"));
                favoriteVideoInfo.setObjectName(jsonElement.optString("title"));
                epgid = jsonElement.optString("epgid");
                favoriteVideoInfo.setObjectId(epgid);

                // A repeated epgid in the file keeps its first position and its last values.
                linkedHashMap.put(epgid,favoriteVideoInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            linkedHashMap = null;
        }

        if(linkedHashMap!=null){
            // The map is swapped only after every element parsed, so a load is all or nothing.
            mFavoriteHashMap = linkedHashMap;
            Log.e(TAG, "开始获取收藏记录map : " + linkedHashMap.size());
        }

    }

    public LinkedHashMap<String,FavoriteVideoInfo> getFavoriteRecords(){
        // Returns the live map, not a copy: later add and delete calls show through it, and a
        // reference taken before a reload keeps the old map.
        return this.mFavoriteHashMap;
    }
}
