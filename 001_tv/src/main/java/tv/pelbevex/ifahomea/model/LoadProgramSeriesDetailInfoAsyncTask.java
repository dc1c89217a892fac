/*
 * Fetches one program series' detail text on a background thread and posts it to the handler with
 * what 500. The id 8888888 skips the fetch and sends a fixed string instead. The buffer comes from
 * the caller, so the caller also sees what the SDK writes into it.
 */
package tv.pelbevex.ifahomea.model;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import tv.pelbevex.epgsdk.epgSDK;

public class LoadProgramSeriesDetailInfoAsyncTask extends AsyncTask<Integer,Void,Void> {

    private StringBuffer mDataBuffer;
    private Handler mHandler;

    public LoadProgramSeriesDetailInfoAsyncTask(StringBuffer mDataBuffer,Handler mHandler){
        this.mDataBuffer = mDataBuffer;
        this.mHandler = mHandler;
    }


    @Override
    protected Void doInBackground(Integer... params) {
        Message mMessage = Message.obtain();
        mMessage.what = 500;
        if(params[0] == 8888888){
            mMessage.obj = "sohu";
        }else{
            epgSDK.getInstance().getMovieDetail(params[0] + "","","","","",mDataBuffer);
            mMessage.obj = mDataBuffer.toString();
        }
        // Without a handler the message is obtained but never sent.
        if(mHandler != null){
            mHandler.sendMessage(mMessage);
        }
        return null;
    }
}
