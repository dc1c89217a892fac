/*
 * Fetches up to 200 items for the category whose id is the first execute argument, through epgSDK
 * on a background thread. For id -1 the text is parsed into a column id map and sent to the
 * handler with what 108. Any other id sends the raw text with what 502.
 */
package tv.pelbevex.ifahomea.model;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import tv.pelbevex.epgsdk.epgSDK;

public class LoadProgramListAsyncTask extends AsyncTask<Integer,Void,Void>{

    private StringBuffer mDataBuffer;
    private Handler mHandler;
    /**
     * Passed as the item count, with the request always starting at page 1.
     */
    private static final int LOAD_COUNT = 200;

    public LoadProgramListAsyncTask(String channelName,Handler mHandler){
        mDataBuffer = new StringBuffer(1024);
        this.mHandler = mHandler;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        epgSDK.getInstance().getCatgItemInfo(String.valueOf(params[0]), 1, LOAD_COUNT, mDataBuffer);
        if(params[0] == -1){
            Map<String,String> columnId = Epg30ApiParser.getInstance(mHandler).getColumIdMap(mDataBuffer.toString());
            Message.obtain(mHandler,108,columnId).sendToTarget();
        }else{
            Message.obtain(mHandler,502,mDataBuffer.toString()).sendToTarget();
        }
        return null;
    }
}
