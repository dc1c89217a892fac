/*
 * Keeps a process-wide, insertion-ordered map of followed videos keyed by epgid and mirrors it to
 * a JSON file in the app's files directory. getInstance builds the single instance and runs init,
 * which either writes an empty record file or loads the existing one into the map. Callers change
 * the map in memory with the add and delete methods under the instance lock, then call
 * reportPursueRecord, which queues a task that serializes the whole map under that same lock and
 * overwrites the file. The file holds one object whose "pursue_record" key maps to an array of
 * objects with name, poster and epgid.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.tvassistcommon.bean.PursueVideoInfo;

/**
 * 抽取的追剧记录管理类
 */
public class IfaP_PursueManager {

    /**
     * Used both as the file name and as the JSON key of the record array.
     */
    private static final String PURSUE_RECORD_FILE_NAME = "pursue_record";
    private static final String TAG = "IfaP_PursueManager";
    private static final int THREAD_POOL_CNT = 2;

    /**
     * Keyed by epgid; iteration follows first insertion, so re-putting an existing epgid replaces
     * its value but keeps its position.
     */
    private LinkedHashMap<String, PursueVideoInfo> mPursueRecords;

    private File mFile;
    private String mFilePath;
    private ExecutorService mThreadPool;

    private static volatile IfaP_PursueManager mInstance;

    private IfaP_PursueManager(Context context) {
        // The false flag selects insertion order rather than access order.
        mPursueRecords = new LinkedHashMap<>(128, 0.75f, false);
        mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_CNT);

        // The path becomes the files directory, a separator, then "pursue_record".
        StringBuilder filePathBuff = new StringBuilder(512);
        filePathBuff.append(context.getFilesDir());
        filePathBuff.append(File.separator);
        filePathBuff.append(PURSUE_RECORD_FILE_NAME);
        filePathBuff.trimToSize();

        mFilePath = filePathBuff.toString();
    }

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance, and later contexts are ignored.
     */
    public static IfaP_PursueManager getInstance(Context context) {
        if(mInstance == null) {
            synchronized(IfaP_PursueManager.class) {
                if(mInstance == null) {
                    IfaP_PursueManager instance = new IfaP_PursueManager(context);
                    // the records of earlier starts, once a process
                    instance.init();
                    // Published only after init returns, so other threads never see an instance
                    // whose map is still loading.
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * 添加追剧
     */
    public synchronized void addPursueRecord(PursueVideoInfo videoInfo) {
        // Changes memory only; a duplicate epgid overwrites the earlier record, and nothing
        // reaches the file until reportPursueRecord runs.
        mPursueRecords.put(videoInfo.getEpgid(), videoInfo);
    }

    /**
     * 删除追剧
     */
    public synchronized void deletePursueRecord(String epgid) {
        mPursueRecords.remove(epgid);
    }

    /**
     * 将记录写入文件
     */
    public void reportPursueRecord() {
        // Returns at once; the write happens on a pool thread.
        mThreadPool.execute(new AddPursueRecordRunnable());
    }

    /**
     * 判断是否已经被追剧
     */
    public boolean isPursued(String epgid) {
        // Presence is tested by a non-null value.
        return mPursueRecords.get(epgid) != null;
    }


    /**
     * 初始化管理类
     * 有文件读取文件的记录, 没有数据则新建, 用于以后读取信息
     * <p/>
     * 初始化文件夹程序
     */
    public void init() {
        // mFile is set only once the file exists or has been created; if createNewFile throws,
        // mFile stays null and later writes are skipped.
        File file = new File(mFilePath);
        if (!file.exists()) {
            Log.e(TAG, "IfaP_PursueManager : init 文件不存在时");
            FileOutputStream fos = null;
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                file.createNewFile();
                mFile = file;

                jsonObject.put(PURSUE_RECORD_FILE_NAME, jsonArray);
                fos = new FileOutputStream(mFile);
                // Seeds the file with an object holding an empty array so a later load finds the
                // key.
                fos.write(jsonObject.toString().getBytes());
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "IfaP_PursueManager : init 存在时");
            mFile = file;
            initiatePursueRecords();
        }
    }

    /**
     * 读取以前的剧场记录
     */
    public void initiatePursueRecords() {
        BufferedReader br = null;
        LinkedHashMap<String, PursueVideoInfo> pursueRecords = null;

        try {
            // Lines are joined without separators before parsing.
            br = new BufferedReader(new FileReader(mFile));

            StringBuilder builder = new StringBuilder(2048);
            String tmpStr;

            while ((tmpStr = br.readLine()) != null) {
                builder.append(tmpStr);
            }

            Log.e(TAG, "读取到追剧记录文件 : " + builder.toString());

            // Records are parsed into a fresh map that replaces the live one only after the whole
            // file has been read.
            pursueRecords = new LinkedHashMap<>(256, 0.75f, false);

            JSONObject jObj = new JSONObject(builder.toString());
            // If the key is absent, items is null and the length call throws, which the catch
            // below turns into keeping the current records.
            JSONArray items = jObj.optJSONArray(PURSUE_RECORD_FILE_NAME);

            PursueVideoInfo pvInfo;
            JSONObject jItem;

            for (int i = 0, size = items.length(); i < size; ++i) {
                // An element that is not an object yields null and aborts the whole load the same
                // way.
                jItem = items.optJSONObject(i);

                pvInfo = new PursueVideoInfo();
                pvInfo.setVideoName(jItem.optString("name"));
                pvInfo.setVideoPostUrl(jItem.optString("poster"));
                // optString gives an empty string for a missing field instead of throwing.
                String epgid = jItem.optString("epgid");
                pvInfo.setEpgid(epgid);

                // A repeated epgid keeps the later entry's values at the first entry's position.
                pursueRecords.put(epgid,pvInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 读取失败时保留原有记录
            pursueRecords = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        if(pursueRecords != null) {
            mPursueRecords = pursueRecords;

            Log.e(TAG, "开始获取追剧记录map : " + mPursueRecords.size());
        }
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public LinkedHashMap<String, PursueVideoInfo> getPursueRecords() {
        return mPursueRecords;
    }



    //添加追剧记录线程类
    class AddPursueRecordRunnable implements Runnable {

        @Override
        public void run() {
            // mFile is null only when init could not create the file.
            if(mFile == null) {
                Log.e(TAG, "追剧文件夹不存在, 不进行追剧记录");
                return;
            }

            FileOutputStream fos = null;
            try {
                // Holding the instance lock, which the add and delete methods also take, keeps the
                // map from changing while it is iterated and keeps two queued writes from
                // interleaving.
                synchronized (IfaP_PursueManager.this) {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonObject.put(PURSUE_RECORD_FILE_NAME, jsonArray);

                    Iterator<PursueVideoInfo> pursueInfoIt = mPursueRecords.values().iterator();
                    while (pursueInfoIt.hasNext()) {
                        PursueVideoInfo pursueInfo = pursueInfoIt.next();

                        JSONObject jItem = new JSONObject();
                        jItem.put("name", pursueInfo.getVideoName());
                        jItem.put("poster", pursueInfo.getVideoPostUrl());
                        jItem.put("epgid", pursueInfo.getEpgid());

                        jsonArray.put(jItem);
                    }

                    // Append is false, so the file is truncated and rewritten in full; two records
                    // give one object whose array holds two items.
                    fos = new FileOutputStream(mFile, false);
                    fos.write(jsonObject.toString().getBytes());
                }

            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            } catch (JSONException je) {
                je.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
    }
}
