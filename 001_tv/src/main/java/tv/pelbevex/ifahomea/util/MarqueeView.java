package tv.pelbevex.ifahomea.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import tv.pelbevex.ifahomea.R;

/**
 * The rolling news line of the home page top bar (id_news_marquee_3/4/6 of top_bar_layout_3/4/6):
 * shows one text at a time and flips to the next one every interval, with a slide animation.
 *
 * Attributes (styleable MarqueeViewStyle):
 * mvInterval (ms between flips, default 3000), mvAnimDuration (ms of one slide, default 1000),
 * mvTextSize (dimension, default 14sp), mvTextColor (default white), mvSingleLine (default true,
 * long texts end in "…"), mvGravity (enum left=0, center=1, right=2; default left),
 * mvDirection (enum bottom_to_top=0, top_to_bottom=1, left_to_right=2, right_to_left=3; default
 * bottom_to_top) – the slide direction, with the anims anim_{bottom,top,left,right}_{in,out}.
 */
public class MarqueeView extends ViewFlipper {

	private static final int GRAVITY_LEFT = 0;
	private static final int GRAVITY_CENTER = 1;
	private static final int GRAVITY_RIGHT = 2;

	private static final int DIRECTION_BOTTOM_TO_TOP = 0;
	private static final int DIRECTION_TOP_TO_BOTTOM = 1;
	private static final int DIRECTION_LEFT_TO_RIGHT = 2;
	private static final int DIRECTION_RIGHT_TO_LEFT = 3;

	private int mInterval = 3000;
	private int mAnimDuration = 1000;
	private float mTextSizePx;
	private int mTextColor = Color.WHITE;
	private boolean mSingleLine = true;
	private int mGravity = GRAVITY_LEFT;
	private int mDirection = DIRECTION_BOTTOM_TO_TOP;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources()
				.getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
			mInterval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, mInterval);
			mAnimDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, mAnimDuration);
			mTextSizePx = a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, mTextSizePx);
			mTextColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, mTextColor);
			mSingleLine = a.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, mSingleLine);
			mGravity = a.getInt(R.styleable.MarqueeViewStyle_mvGravity, mGravity);
			mDirection = a.getInt(R.styleable.MarqueeViewStyle_mvDirection, mDirection);
			a.recycle();
		}
		setFlipInterval(mInterval);
	}

	/**
	 * Shows the texts one after the other, flipping every interval ms, endlessly; one text is shown
	 * without flipping. An empty or null list clears the view.
	 */
	public void startWithList(List<CharSequence> notices, int interval) {
		stopFlipping();
		removeAllViews();
		clearAnimation();
		if (notices == null || notices.isEmpty()) {
			return;
		}
		mInterval = interval > 0 ? interval : mInterval;
		setFlipInterval(mInterval);
		for (CharSequence notice : notices) {
			addView(createTextView(notice));
		}
		setDisplayedChild(0);
		if (notices.size() > 1) {
			setAnimations();
			startFlipping();
		}
	}

	/**
	 * Shows one long text: cut into pieces that each fit the view's width on one line, rolled like
	 * startWithList. Before the view has a width, this waits for its layout.
	 */
	public void startWithText(final String notice) {
		if (TextUtils.isEmpty(notice)) {
			startWithList(null, mInterval);
			return;
		}
		if (getWidth() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					if (getWidth() > 0) {
						startWithText(notice);
					}
				}
			});
			return;
		}
		startWithList(splitToLines(notice), mInterval);
	}

	private List<CharSequence> splitToLines(String notice) {
		List<CharSequence> lines = new ArrayList<CharSequence>();
		TextPaint paint = new TextPaint();
		paint.setTextSize(mTextSizePx);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int start = 0;
		while (start < notice.length()) {
			int count = paint.breakText(notice, start, notice.length(), true, width, null);
			if (count <= 0) {
				count = 1;
			}
			lines.add(notice.substring(start, start + count));
			start += count;
		}
		return lines;
	}

	private TextView createTextView(CharSequence text) {
		TextView textView = new TextView(getContext());
		switch (mGravity) {
		case GRAVITY_CENTER:
			textView.setGravity(Gravity.CENTER);
			break;
		case GRAVITY_RIGHT:
			textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		default:
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;
		}
		textView.setText(text);
		textView.setTextColor(mTextColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
		textView.setSingleLine(mSingleLine);
		if (mSingleLine) {
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}
		return textView;
	}

	private void setAnimations() {
		int in;
		int out;
		switch (mDirection) {
		case DIRECTION_TOP_TO_BOTTOM:
			in = R.anim.anim_top_in;
			out = R.anim.anim_bottom_out;
			break;
		case DIRECTION_LEFT_TO_RIGHT:
			in = R.anim.anim_left_in;
			out = R.anim.anim_right_out;
			break;
		case DIRECTION_RIGHT_TO_LEFT:
			in = R.anim.anim_right_in;
			out = R.anim.anim_left_out;
			break;
		default:
			in = R.anim.anim_bottom_in;
			out = R.anim.anim_top_out;
			break;
		}
		Animation inAnimation = AnimationUtils.loadAnimation(getContext(), in);
		inAnimation.setDuration(mAnimDuration);
		setInAnimation(inAnimation);
		Animation outAnimation = AnimationUtils.loadAnimation(getContext(), out);
		outAnimation.setDuration(mAnimDuration);
		setOutAnimation(outAnimation);
	}
}
