/*
 * Keeps the playback history in memory and mirrors it to a JSON file in the app's files directory.
 * One instance is created per process, and init must run before the first write so the file handle
 * is set, either creating an empty {"history_record": []} file or loading the existing one into
 * the map. Entries are added, removed or replaced in a static LinkedHashMap keyed by epg id, and
 * reportHistoryRecord hands the whole map to a pooled WriteHistoryRecordRunnable that rewrites the
 * file. The map's insertion order is the history order, oldest first.
 */
package tv.pelbevex.tvassistcommon;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;

public class HistoryRecordManager
{
    private static final String LOG_TAG = "HistoryRecordManager";

    private static final String HISTORY_RECORD_FILE_NAME = "history_record";

    private static final int THREAD_POOL_CNT = 2;

    private static volatile HistoryRecordManager mInstance;

    /**
     * Static and shared with the runnables in this package, which lock on this map object;
     * accessOrder is false, so reads never reorder entries.
     */
    static LinkedHashMap<String, HistoryVideoInfo> mHistoryRecordMap;

    private String mFilePath;

    /**
     * Set only by init and null until then.
     */
    File mFile;

    /**
     * Two worker threads run the file writes queued by reportHistoryRecord.
     */
    private ExecutorService mThreadPool;

    private HistoryRecordManager(Context context)
    {
        // Each construction replaces the static map, which with the singleton happens once.
        mHistoryRecordMap = new LinkedHashMap<String, HistoryVideoInfo>(256, 0.75F, false);

        // init thread-pool
        mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_CNT);

        // init history record file-path
        StringBuilder sb = new StringBuilder(512);
        sb.append(context.getFilesDir());
        sb.append(File.separator);
        sb.append(HISTORY_RECORD_FILE_NAME);
        sb.trimToSize();
        mFilePath = sb.toString();

        Log.e(LOG_TAG, "HistoryRecordManager 初始化");
    }

    /**
     * Double-checked creation on the volatile field; the context is read only on the first call,
     * to fix the file path.
     */
    public static HistoryRecordManager getInstance(Context context)
    {
        // 双重保护
        if (mInstance == null)
        {
            // 保证只创建一个manager实例
            synchronized (HistoryRecordManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new HistoryRecordManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 添加历史记录信息到map.
     *
     * @param info
     */
    public void addHistoryRecord(HistoryVideoInfo info)
    {
        if (info == null)
        {
            Log.e(LOG_TAG, "待加入的历史记录结构体为空, 拒绝加入历史记录");
            return;
        }

        String epgIdStr = info.getEpgId();
        if (epgIdStr == null || epgIdStr.equals(""))
        {
            Log.e(LOG_TAG, "待加入的历史记录结构体其epgid异常, 拒绝加入历史记录");
            return;
        }

        synchronized (mHistoryRecordMap)
        {
            // Linear scan for the epg id; a hit is removed and re-put so it moves to the end, e.g.
            // A,B,C plus B gives A,C,B, and the method returns without the success log.
            Set<Entry<String, HistoryVideoInfo>> entrySet = mHistoryRecordMap.entrySet();
            for (Iterator<Entry<String, HistoryVideoInfo>> it = entrySet.iterator(); it.hasNext(); )
            {
                String key = it.next().getKey();
                if (epgIdStr.equals(key))
                {
                    it.remove();
                    mHistoryRecordMap.put(epgIdStr, info);
                    Log.e(LOG_TAG, "删除掉重复的历史记录, 并将新的播放记录插入到最后");
                    return;
                }
            }

            this.mHistoryRecordMap.put(epgIdStr, info);
        }
        Log.e(LOG_TAG, "AddHistoryRecordRunnable 离开临界区, 成功添加历史记录 视频信息: " + info.getTitle());
    }

    /**
     * 根据id内容删除对应的历史记录.
     *
     * @param epgIdStr
     */
    public synchronized void deleteHistoryRecord(String epgIdStr)
    {
        // Removing an absent or null id leaves the map unchanged.
        mHistoryRecordMap.remove(epgIdStr);
    }

    /**
     * 获取历史记录列表.
     */
    public LinkedHashMap<String, HistoryVideoInfo> getHistoryRecords()
    {
        // Returns the live map, not a copy, so callers see later changes; writers lock on this map
        // object.
        return mHistoryRecordMap;
    }

    public HistoryVideoInfo getHistoryVideoInfoByEpgId(String epgId)
    {
        // Null when no entry has that epg id.
        return mHistoryRecordMap.get(epgId);
    }

    /**
     * 初始化历史记录文件
     */
    public void init()
    {
        File file = new File(mFilePath);
        if (!file.exists())
        {
            Log.e(LOG_TAG, "HistoryRecordManager : init 文件不存在时");
            JSONObject rootJO = new JSONObject();
            JSONArray arr = new JSONArray();
            FileOutputStream fos = null;
            try
            {
                // A new file gets an empty history array so a later read parses; the in-memory map
                // is left as it is.
                file.createNewFile();
                mFile = file;

                rootJO.put("history_record", arr);

                fos = new FileOutputStream(mFile);
                fos.write(rootJO.toString().getBytes());
            } catch (JSONException e)
            {
                e.printStackTrace();
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } else
        {
            // 读取历史记录文件内容, 保存到内存历史列表
            Log.e(LOG_TAG, "HistoryRecordManager : init 存在时");
            mFile = file;

            initiateHistoryRecords();
        }
    }

    public void initiateHistoryRecords()
    {
        StringBuilder readSB = new StringBuilder(2048);
        BufferedReader br = null;
        LinkedHashMap<String, HistoryVideoInfo> map = null;

        try
        {
            br = new BufferedReader(new FileReader(mFile));
            String readLine = "";

            while ((readLine = br.readLine()) != null)
            {
                // readLine strips line breaks, so lines are joined directly; JSON whitespace
                // outside strings carries no meaning.
                readSB.append(readLine);
            }

            Log.e(LOG_TAG, "读取到历史记录文件 : " + readSB.toString());
            LinkedHashMap<String, HistoryVideoInfo> readMap = new LinkedHashMap<String, HistoryVideoInfo>(256, 0.75F, false);

            JSONObject rootJO = new JSONObject(readSB.toString());
            // If the key is missing, optJSONArray gives null and length() throws; a non-object
            // element makes optJSONObject return null the same way. Either is caught below, and
            // the memory map stays untouched.
            JSONArray array = rootJO.optJSONArray("history_record");
            for (int idx = 0, cnt = array.length(); idx < cnt; idx++)
            {
                JSONObject jsonObject = array.optJSONObject(idx);
                HistoryVideoInfo info = new HistoryVideoInfo();
                info.setDatePoint(jsonObject.optString("datePoint"));
                info.setDetailsId(jsonObject.optString("detailsId"));
                info.setPicUrl(jsonObject.optString("picurl"));
                info.setTitle(jsonObject.optString("title"));

                String epgid = jsonObject.optString("epgid");
                info.setEpgId(epgid);
                // Missing fields read as empty strings; a repeated epgid keeps its first position
                // but takes the later entry's values.
                readMap.put(epgid, info);
                Log.e(LOG_TAG, "往里放了一个info : " + info.toString());
            }

            // 只有完整读取成功时才替换内存中的历史记录
            map = readMap;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (map != null)
        {
            // The parsed map replaces the reference wholesale, discarding any entries added before
            // this load.
            mHistoryRecordMap = map;

            Log.e(LOG_TAG, "开始获取历史记录map : " + map.size());
            Collection<HistoryVideoInfo> values = mHistoryRecordMap.values();
            for (Iterator<HistoryVideoInfo> it = values.iterator(); it.hasNext(); )
            {
                HistoryVideoInfo info = it.next();
                Log.e(LOG_TAG, "开机获取历史记录 root : " + info.toString());
            }
        }
    }

    /**
     * 上报历史记录.
     */
    public void reportHistoryRecord(int engineCode, int mainType, VideoDataStruct videoData)
    {
        // Each call queues one full rewrite of the file from the map's state when the task runs,
        // whatever the arguments.
        mThreadPool.execute(new WriteHistoryRecordRunnable(this));
    }

    /**
     * 更新历史记录map.
     *
     * @param hrList
     */
    public synchronized void updateHistroyRecords(List<HistoryVideoInfo> hrList)
    {
        // Clears first, so an empty list empties the history; a duplicate epg id keeps its first
        // position with the later entry's values.
        mHistoryRecordMap.clear();
        for (Iterator<HistoryVideoInfo> it = hrList.iterator(); it.hasNext(); )
        {
            HistoryVideoInfo hrInfo = it.next();
            mHistoryRecordMap.put(hrInfo.getEpgId(), hrInfo);
        }
    }

    public synchronized void updateHistroyRecords(Map<String, HistoryVideoInfo> hrMap)
    {
        mHistoryRecordMap.clear();
        // Entries take hrMap's iteration order, which is the history order only if hrMap is itself
        // ordered.
        mHistoryRecordMap.putAll(hrMap);
    }
}
