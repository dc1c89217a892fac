/*
 * Builds rows of a live program schedule from LiveProgramInfo records, showing each program's
 * start time and name in a shared typeface. The constructor reads an optional delay in minutes,
 * which getView adds to every start time before formatting it. The playing position set through
 * setmOnPlayingMoviePosition decides coloring: earlier rows are dimmed and the playing row is
 * highlighted. It must therefore be set before the list draws or redraws.
 */
package tv.pelbevex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.util.TimeUtils;
import tv.pelbevex.videoplay.been.LiveProgramInfo;

public class LiveListAdapter extends BaseAdapter {

    private static final String TAG = "LiveListAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private RelativeLayout mItem;
    private List<LiveProgramInfo> mItemContent;
    // 正在播放节目的索引
    private int mOnPlayingProgramPosition = -1;
    private Typeface mltzhTypeface;
    private TextView mProgramName;
    private TextView mProgramTime;
    // 获焦颜色
    ColorStateList mFocusedProgramColor = ColorStateList.valueOf(0xff7b5c32);
    private DisplayMetrics mDisplayMetrics;

    TimeUtils timeUtils;

    /**
     * Minutes added to each start time; stays 0 unless the constructor receives a string made only
     * of digits.
     */
    private long mDelayTime = 0;
    ColorStateList color = ColorStateList.valueOf(0xff5f5858);

    public LiveListAdapter(Context context, List<LiveProgramInfo> list, Typeface ltzhTypeface, String pDelayTime) {
        mContext = context;
        mItemContent = list;
        mInflater = LayoutInflater.from(mContext);
        this.mltzhTypeface = ltzhTypeface;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();

        timeUtils = new TimeUtils(mContext, null);

        // A null, empty or non-digit string such as "-5" or "10m" leaves the delay at 0. The null
        // check short-circuits before equals runs, because && binds looser than &. A digit string
        // beyond int range makes parseInt throw.
        if (pDelayTime != null && !pDelayTime.equals("") & isInt(pDelayTime)) {
            mDelayTime = Integer.parseInt(pDelayTime);
        }

        Log.i(TAG, "mDelayTime=" + mDelayTime);

    }


    /**
     * @return the mOnPlayingMoviePosition
     */
    public int getmOnPlayingMoviePosition() {
        return mOnPlayingProgramPosition;
    }

    /**
     * @param mOnPlayingMoviePosition the mOnPlayingMoviePosition to set
     */
    public void setmOnPlayingMoviePosition(int mOnPlayingMoviePosition) {
        this.mOnPlayingProgramPosition = mOnPlayingMoviePosition;
    }

    @Override
    public int getCount() {
        return mItemContent.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so colors and backgrounds never
        // carry over from a recycled row.
        View view = mInflater.inflate(R.layout.live_list_item, parent, false);

        LiveProgramInfo liveProgramInfo = mItemContent.get(position);

        mItem = (RelativeLayout) view.findViewById(R.id.item);
        mItem.setId(position + 12000);
        mProgramTime = (TextView) view.findViewById(R.id.programTime);
        mProgramName = (TextView) view.findViewById(R.id.programName);
        mProgramTime.setTypeface(mltzhTypeface);
        mProgramName.setTypeface(mltzhTypeface);
        // 设置每个控件的id

        mProgramTime.setId(position + 22000);
        // Position 2 gets item id 12002, time id 22002, name id 32002 and, further down, row id
        // 2002.
        mProgramName.setId(position + 32000);

        Log.i(TAG, timeUtils.millsToTimeForLive(1474255697932L));


        // Joins date and time with a space into the single string handed to timeToMillsForLive.
        String myDateTimeString = liveProgramInfo.getSTARTDATE() + " " + liveProgramInfo.getSTARTTIME();

        Log.i(TAG, "liveProgramInfo.getSTARTDATE()=" + liveProgramInfo.getSTARTDATE());
        Log.i(TAG, "liveProgramInfo.getSTARTTIME()=" + liveProgramInfo.getSTARTTIME());

        long timeMills = timeUtils.timeToMillsForLive(myDateTimeString);

        // Converts minutes to milliseconds in long arithmetic: a delay of 15 adds 900000 ms before
        // the time is formatted back into text.
        timeMills += mDelayTime * 60 * 1000;

        Log.i(TAG, "timeMills=" + timeMills);

        String myTimeString = timeUtils.millsToTimeForLive(timeMills);

        Log.i(TAG, "myTimeString=" + myTimeString);

        mProgramTime.setText(myTimeString);

        // Strips every 《 and 》 from the name, so 《News》 shows as News.
        String proName = liveProgramInfo.getPRONAME().replaceAll("《", "").replaceAll("》", "");

        Log.i(TAG, "proName=" + proName);

        mProgramName.setText(proName);
        // With playing position 3, rows 0 to 2 get the dimmed color, row 3 gets the focus color
        // and background, and later rows keep the layout's default color.
        if (mOnPlayingProgramPosition > position) {
            Log.i(TAG, "changecolor" + mOnPlayingProgramPosition + "---" + position);
            mProgramTime.setTextColor(color);
            mProgramName.setTextColor(color);
        }
        if (mOnPlayingProgramPosition == position) {
            mProgramTime.setTextColor(mFocusedProgramColor);
            mProgramName.setTextColor(mFocusedProgramColor);
            Log.i(TAG, "mOnPlayingProgramPosition==position");
            // The background drawable with the 720 suffix is used only when the screen is exactly
            // 1280 pixels wide.
            if (mDisplayMetrics.widthPixels == 1280) {
                mItem.setBackgroundResource(R.drawable.live_program_list_focus720);
            } else {
                mItem.setBackgroundResource(R.drawable.live_program_list_focus);
            }
        }
        view.setId(position + 2000);

        return view;
    }

    /**
     * 判断是否只由数字组成
     *
     * @param pString 要测试的字符串
     * @return 如果每个字符都是数字，则返回true，否则返回false
     */
    private boolean isInt(String pString) {
        // Returns true for an empty string, since the loop never runs; the constructor rejects
        // empty input separately.
        for (int i = 0; i < pString.length(); i++) {
            if (!Character.isDigit(pString.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
