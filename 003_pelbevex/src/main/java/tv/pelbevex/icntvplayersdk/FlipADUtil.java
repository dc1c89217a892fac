/*
 * Shows a two-sided ad with a live clock over the player once an hour, flips it between its two
 * faces every few seconds, and hides it after a set time. The constructor builds the views, which
 * start invisible, and starts a message loop on FlipADUtilHandler that ticks on each whole second.
 * When the clock reaches the show time, the ad is shown and reported through FlipADCallback, and
 * timed flip and remove messages are queued. mIsFrontShow and mIsAnimationPlaying are shared
 * between the flips and the repositioning. release() must be called to stop the loop and take the
 * views out of the player layout.
 */
package tv.pelbevex.icntvplayersdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import tv.pelbevex.been.FlipADInfo;
import tv.pelbevex.newsclient.util.DisplayUtil;

/**
 * Used to show flip ad
 */

public class FlipADUtil {
    private static final String TAG = "FlipADUtil";

    /**
     * These are Handler message codes, not durations. REFRESH_TIME is an id whose delay is set
     * separately to reach the next whole second.
     */
    private static final int REFRESH_TIME = 4000;
    private static final int FLIP_AD = 4001;
    private static final int REMOVE_AD = 4002;

    private Context mContext;

    /**
     * Supplies the axis, the lead time before the hour, the image URLs, the position, and the
     * duration and interval in seconds, plus the ids passed to the callback.
     */
    private FlipADInfo mFlipADInfo;
    /**
     * A fixed "mm:ss" string computed once in the constructor and compared on every clock tick.
     */
    private final String mShowTimeString;

    /**
     * Set to true only while the rotate-out half of a flip runs; refreshFlipADPosition waits on it
     * so it does not move or scale the view in mid-rotation.
     */
    private boolean mIsAnimationPlaying = false;

    /**
     * URLs for the two faces, taken from the first two picture URLs; they stay null when fewer
     * than two are given.
     */
    private String mFrontImageViewPic, mBackImageViewPic;

    /** the max layout */
    private FrameLayout mPlayerFrameLayout;
    /** the whole ad layout */
    private FrameLayout mFlipADFrameLayout;
    /** show time front layout */
    private FrameLayout mFrontFrameLayout;
    /** back image view */
    private ImageView mBackImageView;
    /** show time text view */
    private TextView mTimeTextView, mDateTextView;

    /** is front layout show flag */
    private boolean mIsFrontShow = true;
    /** flip direction , x/y(or rotationX/ rotationY) */
    private String mFlipModel = "rotationY";
    /** for different screen size*/
    private int mFlipADFrameLayoutWidth, mFlipADFrameLayoutHeight,  mFrontImageViewWidth, mFrontImageViewHeight, mBackImageViewLeftMargin,
            mTimeTextViewWidth, mTimeTextViewHeight, mTimeTextViewLeftMargin,
            mTimeTextViewTopMargin, mTimeTextSize, mDateTextViewWidth, mDateTextViewHeight,
            mDateTextViewLeftMargin, mDateTextViewTopMargin, mDateTextSize;

    /**
     * handler
     */
    private FlipADUtilHandler mHander;

    /**
     * May stay null; each showing then skips the report.
     */
    private FlipADCallback mCallback;

    /**
     * Receives the ad's ids and its duration in seconds once each time the ad becomes visible.
     */
    interface FlipADCallback {
        void reportADLog(int mid, int aid, int mtid, int duration);
    }

    /**
     * The order matters: initSize must fill the pixel sizes before initFlipADFrameLayout reads
     * them, and the text views must exist before refreshFlipADTime writes to them and starts the
     * one-second loop. Because the handler is built with no Looper argument, it binds to the
     * thread that calls this constructor, so that thread needs a Looper.
     */
    @SuppressLint("SimpleDateFormat")
    public FlipADUtil(Context context, FrameLayout playerFrameLayout, FlipADInfo flipADInfo) {
        mContext = context;
        mPlayerFrameLayout = playerFrameLayout;
        mFlipADInfo = flipADInfo;
        initSize();
        String axis = mFlipADInfo.getAxis();
        if (!TextUtils.isEmpty(axis)) {
            // Only the exact value "x" picks rotationX; any other non-empty axis gives rotationY,
            // and an empty axis keeps the default.
            mFlipModel = axis.equals("x") ? "rotationX" : "rotationY";
        }
        Log.i(TAG, "FlipADUtil: mFlipModel=" + mFlipModel);
        //时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The show time is an "mm:ss" offset before the full hour, formatted from a Date that many
        // milliseconds after the epoch in UTC. Example: getBefore() = 30 gives
        // 3,570,000 ms, which formats as "59:30", so the ad appears at every hh:59:30.
        mShowTimeString = sdf.format(new Date(3600 * 1000 - mFlipADInfo.getBefore() * 1000));
        Log.i(TAG, "FlipADUtil: mShowTimeString=" + mShowTimeString);
        List<String> pics = mFlipADInfo.getmPicUrl();
        // Both faces are set only when at least two URLs exist; extra URLs are ignored.
        if (pics != null && pics.size() > 1) {
            mFrontImageViewPic = pics.get(0);
            mBackImageViewPic = pics.get(1);
        }
        //初始化handler
        mHander = new FlipADUtilHandler();
        //初始化翻转广告层
        initFlipADFrameLayout();
        //刷新时间显示
        refreshFlipADTime();
    }

    /**
     *to match the screen size
     */
    @SuppressWarnings("deprecation")
    private void initSize(){
        //显示适配
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Log.i(TAG, "initSize: width="+dm.widthPixels+"---height="+dm.heightPixels);
        // A screen that is 1920 wide or 1080 high gets the larger pixel set, and every other
        // screen gets the set about two thirds that size. All values are raw pixels, and the text
        // sizes are also applied as pixels.
        if (dm.widthPixels == 1920 || dm.heightPixels == 1080) {
            Log.i(TAG, "initSize: 1080");
            mFlipADFrameLayoutWidth = 371;
            mFlipADFrameLayoutHeight = 89;
            mFrontImageViewWidth = 178;
            mFrontImageViewHeight = 89;
            mBackImageViewLeftMargin = 15;
            mTimeTextViewWidth = 177;
            mTimeTextViewHeight = 45;
            mTimeTextViewLeftMargin = 10;
            mTimeTextViewTopMargin = 0;
            mTimeTextSize = 40;
            mDateTextViewWidth = 177;
            mDateTextViewHeight = 30;
            mDateTextViewLeftMargin = 10;
            mDateTextViewTopMargin = 48;
            mDateTextSize = 26;
        } else{
            Log.i(TAG, "initSize: else");
            mFlipADFrameLayoutWidth = 247;
            mFlipADFrameLayoutHeight = 59;
            mFrontImageViewWidth = 119;
            mFrontImageViewHeight = 59;
            mBackImageViewLeftMargin = 10;
            mTimeTextViewWidth = 118;
            mTimeTextViewHeight = 30;
            mTimeTextViewLeftMargin = 6;
            mTimeTextViewTopMargin = 0;
            mTimeTextSize = 26;
            mDateTextViewWidth = 118;
            mDateTextViewHeight = 20;
            mDateTextViewLeftMargin = 6;
            mDateTextViewTopMargin = 32;
            mDateTextSize = 18;
        }
    }

    /**
     * set callback
     * @param callback callback
     */
    public void setFlipADCallback(FlipADCallback callback) {
        // Must be set before the next showing to receive its report; it is not called for a
        // showing that has already happened.
        mCallback = callback;
    }

    /**
     * 刷新时间并控制翻转广告的展示时间
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshFlipADTime() {
        //时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,yyyy/MM/dd,HH:mm:ss");
        String dataString = sdf.format(new Date());
        // The pattern has two commas, so the split yields weekday, date and time at indexes 0, 1
        // and 2.
        String[] strings = dataString.split(",");
        //显示时间
        mTimeTextView.setText(strings[2]);
        //显示日期
        mDateTextView.setText(strings[1]);
        // The date string is "weekday,yyyy/MM/dd,HH:mm:ss", so its ending is matched against the
        // "mm:ss" show time. This matches once per hour; the refresh runs on each whole second, so
        // that second is always checked.
        Log.i(TAG, "refreshFlipADTime: dataString=" + dataString + "---mShowTimeString=" + mShowTimeString);
        //在当前时间为展示时间时
        if (dataString.endsWith(mShowTimeString)) {
            //展示翻转广告
            addFlipADFrameLayout();
            //延时移除广告的时间
            mHander.sendEmptyMessageDelayed(REMOVE_AD, mFlipADInfo.getDuration() * 1000);
        }
        //update time every second
        mHander.sendEmptyMessageDelayed(REFRESH_TIME, 1000 - System.currentTimeMillis() % 1000);//每秒刷新时间
    }

    /**
     * 翻转动画
     */
    private void flipAD() {
        Log.i(TAG, "flipAD: ");
        if (mFlipADFrameLayout != null) {
            // Raised again so that no view added to the player since the last showing covers the
            // ad.
            mFlipADFrameLayout.bringToFront();
        }
        // mIsFrontShow records which face is visible, so each call turns the other face toward the
        // viewer and flips the flag.
        if (mIsFrontShow) {
            //show back
            startFlipAnimations(mFrontFrameLayout, mBackImageView);
            mIsFrontShow = false;
        } else {
            //show front
            startFlipAnimations(mBackImageView, mFrontFrameLayout);
            mIsFrontShow =  true;
        }
    }

    /**
     * 翻转动画设置
     * @param showingView alpha from 1 to 0
     * @param unShowingView alpha from 0 to 1
     */
    private void startFlipAnimations(View showingView, View unShowingView) {
        // Both sets start together, so the two faces turn at once over the same 1000 ms, one
        // leaving and one entering.
        AnimatorSet outAnimatorSet = new AnimatorSet();//动画组
        outAnimatorSet.play(getDissmissAnimator(showingView));//添加子动画
        outAnimatorSet.play(getRotateOutAnimator(showingView));
        outAnimatorSet.start();
        AnimatorSet inAnimatorSet = new AnimatorSet();
        inAnimatorSet.play(getAppearAnimator(unShowingView));
        inAnimatorSet.play(getRotateInAnimator(unShowingView));
        inAnimatorSet.start();
    }

    /**
     * 渐隐展示View
     * @param showingView 展示View
     * @return ObjectAnimator
     */
    private Animator getDissmissAnimator(View showingView) {
        // 第一个动画执行中点消失
        ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(showingView, "alpha", 1f, 0f);
        dismissAnimator.setDuration(0);//设置动画时间
        // With no duration and a 500 ms delay, the alpha jumps to 0 at the midpoint of the 1000 ms
        // rotation, when the face is edge-on at 90 degrees, so the hidden face never shows its
        // mirrored side.
        dismissAnimator.setStartDelay(500);
        return dismissAnimator;
    }

    /**
     *  @param showingView 展示View
     * @return ObjectAnimator
     */
    private Animator getRotateOutAnimator(View showingView) {
        // 第一个动画执行旋转切出
        ObjectAnimator rotateOutAnimator = ObjectAnimator.ofFloat(showingView, mFlipModel, 0, 180f);
        // A half turn from 0 to 180 degrees about the axis chosen in the constructor.
        rotateOutAnimator.setDuration(1000);
        rotateOutAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimationPlaying = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout is raised again after each flip, which keeps it above the player's
                // other views.
                mIsAnimationPlaying = false;
                if (mFlipADFrameLayout != null) {
                    mFlipADFrameLayout.bringToFront();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return rotateOutAnimator;

    }

    /**
     * 渐现View
     * @param unShowingView View
     * @return  ObjectAnimator
     */
    private Animator getAppearAnimator(View unShowingView) {
        // 第二个动画透明度由0变为1
        ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(unShowingView, "alpha", 0f, 1f);
        appearAnimator.setDuration(0);
        // Matches the 500 ms switch of the leaving face, so the entering face becomes opaque at
        // the same edge-on moment.
        appearAnimator.setStartDelay(500);
        return appearAnimator;
    }

    /**
     * 转到front View
     * @param unShowingView front View
     * @return ObjectAnimator
     */
    private Animator getRotateInAnimator(View unShowingView) {
        // 第二个动画执行旋转切入
        ObjectAnimator rotateInAnimator = ObjectAnimator.ofFloat(unShowingView, mFlipModel, -180f, 0f);
        // Turns from -180 to 0 degrees, so the entering face finishes facing the viewer along the
        // same direction of spin as the leaving face.
        rotateInAnimator.setDuration(1000);
        return rotateInAnimator;
    }

    /**
     * 初始化翻转广告层
     */
    private void initFlipADFrameLayout() {
        Log.i(TAG, "initFlipADFrameLayout: ");
        //create time text view
        initTimeViews();
        //create the flip ad layout
        mFlipADFrameLayout = new FrameLayout(mContext);
        // This tag is replaced by the second setTag below; refreshFlipADPosition finds the layout
        // by that second tag.
        mFlipADFrameLayout.setTag("flipADFrameLayout");
        FrameLayout.LayoutParams flipADFrameLayoutParams = new FrameLayout.LayoutParams(mFlipADFrameLayoutWidth, mFlipADFrameLayoutHeight);
        // The ad's x and y are full-screen pixel offsets; refreshFlipADPosition scales them to the
        // player's real size each time the ad is shown.
        flipADFrameLayoutParams.setMargins(mFlipADInfo.getX(), mFlipADInfo.getY(), 0, 0);
        mFlipADFrameLayout.setLayoutParams(flipADFrameLayoutParams);
        // Flip ad front
        mFrontFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams frontFrameLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mFrontFrameLayout.setLayoutParams(frontFrameLayoutParams);

        ImageView frontImageView = new ImageView(mContext);
        FrameLayout.LayoutParams frontImageViewLayoutParams = new FrameLayout.LayoutParams(mFrontImageViewWidth, mFrontImageViewHeight);
        // The image sits at the right of the front face, and the time and date text, which have
        // small left margins, fill the left part.
        frontImageViewLayoutParams.gravity = Gravity.RIGHT;
        frontImageView.setScaleType(ScaleType.FIT_XY);
        frontImageView.setLayoutParams(frontImageViewLayoutParams);
        ImageLoader.getInstance().displayImage(mFrontImageViewPic, frontImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        //add time text view
        mFrontFrameLayout.addView(mTimeTextView);
        mFrontFrameLayout.addView(mDateTextView);
        //add front image view
        mFrontFrameLayout.addView(frontImageView);

        mBackImageView = new ImageView(mContext);
        FrameLayout.LayoutParams backImageViewLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The back image fills the layout minus a left margin, so its left edge starts slightly
        // in.
        backImageViewLayoutParams.setMargins(mBackImageViewLeftMargin, 0, 0, 0);
        mBackImageView.setLayoutParams(backImageViewLayoutParams);
        // The back face starts fully transparent because the ad opens on the front face, matching
        // mIsFrontShow's initial true.
        mBackImageView.setAlpha(0);
        mBackImageView.setScaleType(ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(mBackImageViewPic, mBackImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // 改变视角距离
        int distance = 160000;
        // A large camera distance flattens the perspective of the 3D rotation so the face does not
        // swell toward the viewer. Example: at a density of 2 the distance is 320,000.
        float scale = mContext.getResources().getDisplayMetrics().density * distance;
        mFrontFrameLayout.setCameraDistance(scale);
        mBackImageView.setCameraDistance(scale);
        // add front and back layout
        mFlipADFrameLayout.addView(mBackImageView);
        // Added last, the front face is drawn above the back image.
        mFlipADFrameLayout.addView(mFrontFrameLayout);
        // Built hidden; it is shown only in addFlipADFrameLayout when the show time is reached.
        mFlipADFrameLayout.setVisibility(View.INVISIBLE);
        mFlipADFrameLayout.setTag("mFlipADFrameLayout");
        // The ad layout stays in the player layout until release() removes it; showing and hiding
        // only change its visibility.
        mPlayerFrameLayout.addView(mFlipADFrameLayout);
    }

    /**
     * to create time text view
     */
    private void initTimeViews() {
        Log.i(TAG, "initTimeViews: ");
        mTimeTextView = new TextView(mContext);
        FrameLayout.LayoutParams timeTextViewLayoutParams = new FrameLayout.LayoutParams(mTimeTextViewWidth, mTimeTextViewHeight);
        timeTextViewLayoutParams.setMargins(mTimeTextViewLeftMargin, mTimeTextViewTopMargin, 0, 0);
        mTimeTextView.setLayoutParams(timeTextViewLayoutParams);
        mTimeTextView.setIncludeFontPadding(false);
        mTimeTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        // Set in pixels to match the pixel sizes chosen in initSize instead of scaled units.
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        mTimeTextView.setTextColor(Color.WHITE);
        mTimeTextView.getPaint().setFakeBoldText(true);
        //placeholder text
        mTimeTextView.setText("00:00:00");
        //date text
        mDateTextView = new TextView(mContext);
        FrameLayout.LayoutParams dateTextViewLayoutParams = new FrameLayout.LayoutParams(mDateTextViewWidth, mDateTextViewHeight);
        dateTextViewLayoutParams.setMargins(mDateTextViewLeftMargin, mDateTextViewTopMargin, 0, 0);
        mDateTextView.setLayoutParams(dateTextViewLayoutParams);
        mDateTextView.setIncludeFontPadding(false);
        mDateTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        mDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDateTextSize);
        mDateTextView.setTextColor(Color.WHITE);
        //placeholder text
        mDateTextView.setText("00月00日");
    }

    /**
     * to set the flip ad layout views
     */
    private void addFlipADFrameLayout() {
        Log.i(TAG, "addFlipADFrameLayout: ");
        //判断广告层是否存在
        if (mFlipADFrameLayout != null) {
            //更新广告层大小和位置
            refreshFlipADPosition(mPlayerFrameLayout.getWidth(), mPlayerFrameLayout.getHeight());
            //显示翻转广告
            mFlipADFrameLayout.setVisibility(View.VISIBLE);
            // Brought above the player's other children, since those would otherwise draw over it.
            mFlipADFrameLayout.bringToFront();
            //上报广告日志
            if (mCallback != null) {
                int mid = mFlipADInfo.getMid();
                int aid = mFlipADInfo.getAid();
                int mtid = mFlipADInfo.getMtid();
                int duration = mFlipADInfo.getDuration();
                mCallback.reportADLog(mid, aid, mtid, duration);
            }
            //send flip ad message to change pager
            mHander.removeMessages(FLIP_AD);
            // The first flip comes one interval after the ad appears; after that the handler
            // repeats it every interval. Any earlier pending flip is removed first, so only one
            // flip chain runs.
            mHander.sendEmptyMessageDelayed(FLIP_AD, mFlipADInfo.getInterval() * 1000);
        }
    }

    /**
     * to hide flip ad layout
     */
    private void removeFlipADFrameLayout() {
        Log.i(TAG, "removeFlipADFrameLayout: ");
        //判断PlayerFrameLayout存在
        if (mPlayerFrameLayout != null) {
            //hide flip ad frame layout
            if (mFlipADFrameLayout != null) {
                mFlipADFrameLayout.setVisibility(View.INVISIBLE);
            }
            // Turns the back face away and the front face in while the layout is hidden, so the
            // next showing starts on the front.
            startFlipAnimations(mBackImageView, mFrontFrameLayout);
            mIsFrontShow = true;
        }
        //remove FLIP AD message
        mHander.removeMessages(FLIP_AD);
    }

    /**
     * 更新广告位置
     */
    public void refreshFlipADPosition(final int fw, final int fh) {
        Log.i(TAG, "refreshFlipADPosition: ");
        //can not set position while animation playing
        if (mIsAnimationPlaying) {
            // Retries every 100 ms until the running rotation ends, then applies the position with
            // the latest size.
            Log.i(TAG, "refreshFlipADPosition: mIsAnimationPlaying=" + mIsAnimationPlaying);
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFlipADPosition(fw, fh);
                }
            }, 100);
        } else {//不在播放动画时计算位置
            Log.i(TAG, "refreshFlipADPosition: mIsAnimationPlaying=" + mIsAnimationPlaying);
            //获取广告层
            View view = mPlayerFrameLayout.findViewWithTag("mFlipADFrameLayout");
            //处理广告
            if (view != null) {
                // The ratio of the player's size to the screen's size. Example: a 960-pixel-wide
                // player on a 1920-pixel screen gives pw 0.5.
                float pw = (float) fw * 1.0f / ((float) DisplayUtil.getScreenWidth(mContext) * 1.0f);// 宽比例,float w
                float ph = (float) fh * 1.0f / ((float) DisplayUtil.getScreenHeight(mContext) * 1.0f); // 高比例,float h
                LayoutParams layParams = (LayoutParams) mFlipADFrameLayout.getLayoutParams();//获取广告布局参数
                //设置广告在中试窗中的位置
                layParams.leftMargin = (int) (mFlipADInfo.getX() * 1.0f * pw + 0.5);
                layParams.topMargin = (int) (mFlipADInfo.getY() * 1.0f * ph + 0.5);
                view.setLayoutParams(layParams);
                // Pivots at the top-left corner so scaling shrinks the ad toward its margin and
                // does not shift it away from the scaled position.
                view.setPivotX(0);
                view.setScaleX(pw);
                view.setPivotY(0);
                view.setScaleY(ph);
                Log.i(TAG, "refreshFlipADPosition fw:" + fw + "   fH:" + fh + "   pw:" + pw + "   ph:" + ph + "   leftMargin:" + layParams.leftMargin + "    topMargin: " + layParams.topMargin);
            }
        }
    }

    /**
     * to release mHander and remove the ad layout
     */
    public void release() {
        if (mHander != null) {
            // Clears every pending tick, flip, remove and retry, which ends the one-second loop.
            mHander.removeCallbacksAndMessages(null);
        }
        //remove mFlipADFrameLayout
        if (mPlayerFrameLayout != null) {
            if (mFlipADFrameLayout != null) {
                // Removing the view takes the ad off the screen for good; this object is not
                // reused after release().
                mPlayerFrameLayout.removeView(mFlipADFrameLayout);
            }
        }
    }

    /**
     * flip ad handler
     */
    private class FlipADUtilHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are looked up only by value, so other messages on this handler are
            // ignored.
            switch (msg.what) {
                case REFRESH_TIME:
                    refreshFlipADTime();
                    break;
                // Each flip schedules the next, so flips repeat until removeFlipADFrameLayout or
                // release() clears FLIP_AD.
                case FLIP_AD:
                    //翻转广告
                    flipAD();
                    //发送翻转广告消息
                    sendEmptyMessageDelayed(FLIP_AD, mFlipADInfo.getInterval() * 1000);
                    break;
                case REMOVE_AD:
                    removeFlipADFrameLayout();
                    break;
            }
        }
    }
}
