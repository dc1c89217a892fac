/*
 * Serialises the manager's whole history map to its file on a pool thread. While holding the map's
 * monitor it builds {"history_record": [...]} with one object per entry in insertion order, using
 * the same keys initiateHistoryRecords reads back, and overwrites the file. IO and JSON errors are
 * only printed.
 */
package tv.pelbevex.tvassistcommon;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;

class WriteHistoryRecordRunnable implements Runnable
{
    private static final String LOG_TAG = "HistoryRecordManager";

    final HistoryRecordManager manager;

    WriteHistoryRecordRunnable(final HistoryRecordManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        if (manager.mHistoryRecordMap != null)
        {
            Log.e(LOG_TAG, "WriteHistoryRecordRunnable, 进入临界区");
            // Holding the lock for the whole build and write stops adds through addHistoryRecord
            // or AddHistoryRecordRunnable from changing the map mid-iteration, and keeps the file
            // matching one snapshot.
            synchronized (manager.mHistoryRecordMap)
            {
                FileOutputStream fos = null;
                try
                {
                    JSONObject masterJO = new JSONObject();
                    JSONArray arr = new JSONArray();
                    masterJO.put("history_record", arr);
                    Collection<HistoryVideoInfo> values = manager.mHistoryRecordMap.values();
                    for (Iterator<HistoryVideoInfo> it = values.iterator(); it.hasNext(); )
                    {
                        HistoryVideoInfo info = it.next();
                        JSONObject childJO = new JSONObject();
                        // Key names must match the reader's; with org.json a null value removes
                        // the key, and the reader's optString then yields an empty string.
                        childJO.put("detailsId", info.getDetailsId());
                        childJO.put("title", info.getTitle());
                        childJO.put("datePoint", info.getDatePoint());
                        childJO.put("picurl", info.getPicUrl());
                        childJO.put("epgid", info.getEpgId());
                        arr.put(childJO);
                        Log.e(LOG_TAG, "将视频 : " + info.getTitle() + " picurl : " + info.getPicUrl() + "写入历史记录");
                    }

                    // mFile is set by the manager's init, so tasks queued before it find null
                    // here; this check only logs.
                    if (manager.mFile == null)
                    {
                        Log.e(LOG_TAG, "历史记录文件为null");
                    } else
                    {
                        Log.e(LOG_TAG, "历史记录文件正常");
                    }

                    // 覆写文件内容
                    fos = new FileOutputStream(manager.mFile, false);
                    fos.write("".getBytes());
                    String content = masterJO.toString();
                    // Append mode false truncates on open, so the file holds exactly this one JSON
                    // document; a failure after opening can leave it empty or partial.
                    fos.write(content.getBytes());
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (JSONException e)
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
            }
        }
    }
}
