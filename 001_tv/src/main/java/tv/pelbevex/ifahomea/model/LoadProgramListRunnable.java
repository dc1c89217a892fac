/*
 * When run, loads one page of a channel's movie list through epgSDK, parses it into program series
 * menus and posts the parser's result to the handler. The message code depends on the arguments: a
 * page size other than 1 always uses 504, while a page size of 1 uses 1024 when the load type is
 * null and 504 otherwise.
 */
package tv.pelbevex.ifahomea.model;

import android.os.Handler;
import android.os.Message;

import tv.pelbevex.epgsdk.epgSDK;

public class LoadProgramListRunnable implements Runnable{

    private String mChannelId;
    private int mPageNum;
    private int mPageSize;
    private Handler mHandler;
    private String mLoadType;

    public LoadProgramListRunnable(final String mChannelId,int mPageNum,int mPageSize,Handler mHandler,String mType){

        this.mChannelId = mChannelId;
        this.mPageNum = mPageNum;
        this.mPageSize = mPageSize;
        this.mHandler = mHandler;
        this.mLoadType = mType;
    }

    @Override
    public void run() {
        // A new buffer is created on every run, so running the same instance again does not mix
        // pages.
        StringBuffer mBufferData = new StringBuffer(1024);
        epgSDK.getInstance().getMovieList(mChannelId,mPageNum,mPageSize,mBufferData);
        if(mPageSize != 1){
            Message.obtain(mHandler,504,Epg30ApiParser.getInstance(mHandler).getProgramSeriesMenus(mBufferData.toString())).sendToTarget();
        }else{
            if(mLoadType == null){
                Message.obtain(mHandler,1024,Epg30ApiParser.getInstance(mHandler).getProgramSeriesMenus(mBufferData.toString())).sendToTarget();
            }else{
                Message.obtain(mHandler, 504,Epg30ApiParser.getInstance(mHandler).getProgramSeriesMenus(mBufferData.toString())).sendToTarget();
            }
        }
    }
}
