package tv.pelbevex.icntvplayersdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.ryg.dynamicload.DLBasePluginActivity;

import java.util.LinkedHashMap;
import java.util.List;

import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.bean.VideoDataStructInfos;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * Entry of the player plugin (plugins.json class "player", plugin "icntvplayer"), which the detail
 * page starts through the host (HostInterface.startPlugin) with the extras video_data (the
 * programme's episodes, VideoDataStructInfos), start_pos (the index of the episode to play) and
 * break_point (the position to resume from, ms). It plays that episode full screen through
 * PelbevexPlayer, from the break point, and the next one when an episode ends. On BACK, after the
 * last episode or when playing fails it reports the programme, the episode's index and the position
 * to the host (HostInterface.onExitPlayer, which keeps the play history the detail page reads) and
 * finishes. Common.isPlayerPlugShow is set while it is on.
 */
public class PlayerActivity extends DLBasePluginActivity implements iPelbeVexPlayInterface {

    private static final String TAG = "PlayerActivity";

    private FrameLayout mFrameLayout;
    private PelbevexPlayer mPelbevexPlayer;
    private List<VideoDataStruct> mVideoDataStructs;
    private int mPlayIndex;
    private int mBreakPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(that);
        mFrameLayout.setBackgroundColor(Color.BLACK);
        setContentView(mFrameLayout);
        Common.isPlayerPlugShow = true;
        Intent intent = getIntent();
        VideoDataStructInfos infos = (VideoDataStructInfos) intent.getSerializableExtra("video_data");
        mPlayIndex = intent.getIntExtra("start_pos", 0);
        mBreakPoint = intent.getIntExtra("break_point", 0);
        if (infos == null || infos.getDatainfos() == null || mPlayIndex < 0
                || mPlayIndex >= infos.getDatainfos().size()) {
            Log.e(TAG, "nothing to play");
            finish();
            return;
        }
        mVideoDataStructs = infos.getDatainfos();
        playMovie();
    }

    /** Plays the episode at mPlayIndex, filling the player's info as the news screens do. */
    private void playMovie() {
        VideoDataStruct videoDataStruct = mVideoDataStructs.get(mPlayIndex);
        PelbevexPlayerInfo playerInfo = new PelbevexPlayerInfo();
        playerInfo.setProgramID(videoDataStruct.getVid() + "");
        playerInfo.setProgramListID(videoDataStruct.getSeriesId() + "");
        playerInfo.setPlayUrl(videoDataStruct.getPlayUrl());
        playerInfo.setPlatformId(Common.PLATFORMID);
        playerInfo.setDeviceID(Common.DEVICEID);
        playerInfo.setDuration(videoDataStruct.getDuration());
        Log.i(TAG, "play " + mPlayIndex + " " + videoDataStruct.getTitle() + " from " + mBreakPoint);
        mPelbevexPlayer = new PelbevexPlayer(that, mFrameLayout, playerInfo, this);
    }

    /** Reports the episode and the position to the host's play history, then finishes. */
    private void exitPlayer() {
        if (mPelbevexPlayer == null) {
            return;
        }
        VideoDataStruct videoDataStruct = mVideoDataStructs.get(mPlayIndex);
        int position = mPelbevexPlayer.getCurrentPosition();
        mPelbevexPlayer.release();
        mPelbevexPlayer = null;
        HostInterface host = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        if (host != null) {
            host.onExitPlayer(videoDataStruct.getVid(), videoDataStruct.getEpgid(), String.valueOf(mPlayIndex),
                    String.valueOf(position), videoDataStruct);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPelbevexPlayer != null) {
            mPelbevexPlayer.release();
            mPelbevexPlayer = null;
        }
        Common.isPlayerPlugShow = false;
    }

    @Override
    public void onPrepared(LinkedHashMap<String, String> definitions) {
        Log.i(TAG, "onPrepared " + mPlayIndex);
        if (mBreakPoint > 0 && mPelbevexPlayer != null) {
            mPelbevexPlayer.seekTo(mBreakPoint);
        }
        mBreakPoint = 0;
    }

    @Override
    public void onCompletion() {
        Log.i(TAG, "onCompletion " + mPlayIndex);
        if (mPlayIndex + 1 < mVideoDataStructs.size()) {
            mPelbevexPlayer.release();
            mPlayIndex++;
            playMovie();
        } else {
            exitPlayer();
        }
    }

    @Override
    public void onError(int what, int extra, String message) {
        Log.e(TAG, "onError " + what + " " + extra + " " + message);
        exitPlayer();
    }

    @Override
    public void onTimeout() {
        Log.e(TAG, "onTimeout");
        exitPlayer();
    }

    @Override
    public void onBufferStart(String type) {
        Log.i(TAG, "onBufferStart " + type);
    }

    @Override
    public void onBufferEnd(String type) {
        Log.i(TAG, "onBufferEnd " + type);
    }
}
