package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same time: every startScroll runs for the duration given
 * to the constructor, whatever the caller asks. Given to ViewPagerWithoutScroll.setCustomScroller,
 * it sets how fast the home page panels slide.
 */
public class CustomSpeedScroller extends Scroller {

	private int mDuration;

	/**
	 * @param duration length of every scroll in ms
	 */
	public CustomSpeedScroller(Context context, Interpolator interpolator, int duration) {
		super(context, interpolator);
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
