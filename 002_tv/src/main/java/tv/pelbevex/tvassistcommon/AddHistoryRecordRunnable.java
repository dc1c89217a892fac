/*
 * Adds one history entry to the manager's shared static map on whatever thread runs it, holding
 * the map's own monitor as the manager's other writers do. Null entries and empty epg ids are
 * rejected, and an entry whose epg id is already present is moved to the end, so the map's
 * insertion order runs from oldest to newest play.
 */
package tv.pelbevex.tvassistcommon;

import android.util.Log;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;

class AddHistoryRecordRunnable implements Runnable
{
    private static final String LOG_TAG = "HistoryRecordManager";

    HistoryVideoInfo videoInfo;

    final HistoryRecordManager manager;

    AddHistoryRecordRunnable(final HistoryRecordManager manager, HistoryVideoInfo info)
    {
        this.manager = manager;
        this.videoInfo = info;
    }

    @Override
    public void run()
    {
        if (manager.mHistoryRecordMap != null)
        {
            synchronized (manager.mHistoryRecordMap)
            {
                Log.e(LOG_TAG, "AddHistoryRecordRunnable 进入临界区");
                if (videoInfo == null)
                {
                    Log.e(LOG_TAG, "待加入的历史记录结构体为空, 拒绝加入历史记录");
                    return;
                }

                String epgIdStr = videoInfo.getEpgId();
                if (epgIdStr == null || epgIdStr.equals(""))
                {
                    Log.e(LOG_TAG, "待加入的历史记录结构体其epgid异常, 拒绝加入历史记录");
                    return;
                }

                Set<Entry<String, HistoryVideoInfo>> entrySet = HistoryRecordManager.mHistoryRecordMap.entrySet();
                for (Iterator<Entry<String, HistoryVideoInfo>> it = entrySet.iterator(); it.hasNext(); )
                {
                    String key = it.next().getKey();
                    if (epgIdStr.equals(key))
                    {
                        // The map keeps insertion order, so a plain put of an existing key would
                        // leave it in place; removing first and re-putting moves it last, e.g.
                        // A,B,C with B added becomes A,C,B. Returning at once avoids advancing an
                        // iterator that the put has invalidated.
                        it.remove();
                        HistoryRecordManager.mHistoryRecordMap.put(epgIdStr, videoInfo);
                        Log.e(LOG_TAG, "删除掉重复的历史记录, 并将新的播放记录插入到最后");
                        return;
                    }
                }

                HistoryRecordManager.mHistoryRecordMap.put(epgIdStr, videoInfo);
                Log.e(LOG_TAG, "AddHistoryRecordRunnable 离开临界区, 成功添加历史记录 视频信息: " + videoInfo.getTitle());
            }
        }
    }
}
