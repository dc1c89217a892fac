package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import tv.pelbevex.ifahomea.R;

/**
 * A text box whose text, when it is taller than the box, rolls slowly upwards (the programme
 * summary of the detail page, id_program_summary_content): after a pause at the top it scrolls at
 * marqueeSpeed pixels per second to the end, pauses, and starts again from the top. A text that
 * fits does not move. The text is held by an inner TextView (getTextView) whose size, colour and
 * gravity callers may set.
 *
 * Attributes (styleable VerticalMarqueeTextView): autoStartMarquee (boolean, default false: roll as
 * soon as the view is attached), marqueeSpeed (int, pixels per second, default 8), text,
 * textSize (dimension), textColor, textAppearance (reference), textStyle (enum normal=0, bold=1,
 * italic=2), typeface (enum normal=0, sans=1, serif=2, monospace=3).
 */
public class IfaP_VerticalMarqueeTextView extends ScrollView {

	private static final int STEP_MS = 50;
	private static final int PAUSE_MS = 2000;

	private TextView mTextView;
	private int mMarqueeSpeed = 8;
	private boolean mAutoStart;
	private boolean mRunning;
	private float mPosition;

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollStep();
		}
	};

	private final Runnable mRestartRunnable = new Runnable() {
		@Override
		public void run() {
			mPosition = 0;
			scrollTo(0, 0);
			postDelayed(mScrollRunnable, PAUSE_MS);
		}
	};

	public IfaP_VerticalMarqueeTextView(Context context) {
		this(context, null);
	}

	public IfaP_VerticalMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setFocusable(false);
		mTextView = new TextView(context);
		addView(mTextView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (attrs != null) {
			readAttributes(context, attrs);
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalMarqueeTextView);
		int appearance = a.getResourceId(R.styleable.VerticalMarqueeTextView_textAppearance, 0);
		if (appearance != 0) {
			mTextView.setTextAppearance(context, appearance);
		}
		mAutoStart = a.getBoolean(R.styleable.VerticalMarqueeTextView_autoStartMarquee, false);
		mMarqueeSpeed = a.getInt(R.styleable.VerticalMarqueeTextView_marqueeSpeed, mMarqueeSpeed);
		CharSequence text = a.getText(R.styleable.VerticalMarqueeTextView_text);
		if (text != null) {
			mTextView.setText(text);
		}
		if (a.hasValue(R.styleable.VerticalMarqueeTextView_textSize)) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.VerticalMarqueeTextView_textSize, 0));
		}
		ColorStateList color = a.getColorStateList(R.styleable.VerticalMarqueeTextView_textColor);
		if (color != null) {
			mTextView.setTextColor(color);
		}
		Typeface family;
		switch (a.getInt(R.styleable.VerticalMarqueeTextView_typeface, 0)) {
		case 1:
			family = Typeface.SANS_SERIF;
			break;
		case 2:
			family = Typeface.SERIF;
			break;
		case 3:
			family = Typeface.MONOSPACE;
			break;
		default:
			family = Typeface.DEFAULT;
			break;
		}
		int style;
		switch (a.getInt(R.styleable.VerticalMarqueeTextView_textStyle, 0)) {
		case 1:
			style = Typeface.BOLD;
			break;
		case 2:
			style = Typeface.ITALIC;
			break;
		default:
			style = Typeface.NORMAL;
			break;
		}
		if (a.hasValue(R.styleable.VerticalMarqueeTextView_typeface)
				|| a.hasValue(R.styleable.VerticalMarqueeTextView_textStyle)) {
			mTextView.setTypeface(Typeface.create(family, style));
		}
		a.recycle();
	}

	/** The inner TextView that shows the text. */
	public TextView getTextView() {
		return mTextView;
	}

	/** Sets the text and goes back to its top; a running marquee starts again. */
	public void setText(String text) {
		mTextView.setText(text);
		mPosition = 0;
		scrollTo(0, 0);
		if (mRunning) {
			stopMarquee();
			startMarquee();
		}
	}

	public void setTypeface(Typeface typeface) {
		mTextView.setTypeface(typeface);
	}

	/** @param speed pixels per second */
	public void setMarqueeSpeed(int speed) {
		mMarqueeSpeed = speed;
	}

	/** Starts rolling (after a pause at the top). */
	public void startMarquee() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mPosition = getScrollY();
		postDelayed(mScrollRunnable, PAUSE_MS);
	}

	/** Stops rolling where the text is. */
	public void stopMarquee() {
		mRunning = false;
		removeCallbacks(mScrollRunnable);
		removeCallbacks(mRestartRunnable);
	}

	private void scrollStep() {
		if (!mRunning) {
			return;
		}
		int maxScroll = mTextView.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
		if (maxScroll <= 0) {
			// the text fits (or is not laid out yet): look again later
			mPosition = 0;
			scrollTo(0, 0);
			postDelayed(mScrollRunnable, PAUSE_MS);
			return;
		}
		mPosition += mMarqueeSpeed * STEP_MS / 1000f;
		if (mPosition >= maxScroll) {
			scrollTo(0, maxScroll);
			postDelayed(mRestartRunnable, PAUSE_MS);
			return;
		}
		scrollTo(0, (int) mPosition);
		postDelayed(mScrollRunnable, STEP_MS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoStart) {
			startMarquee();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopMarquee();
		super.onDetachedFromWindow();
	}
}
