package tv.pelbevex.ifahomea.view;

import java.lang.reflect.Field;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * The home page's panel pager (id_viewpager of activity_main). Swiping by touch works only while it
 * is scrollable (setScrollable); pages are otherwise changed by the code (setCurrentItem, from the
 * navigation bar and the keys). setCustomScroller replaces the pager's own Scroller, so that a page
 * change runs with that scroller's speed and interpolator.
 */
public class ViewPagerWithoutScroll extends ViewPager {

	private static final String TAG = "ViewPagerWithoutScroll";

	private boolean mScrollable = true;

	public ViewPagerWithoutScroll(Context context) {
		super(context);
	}

	public ViewPagerWithoutScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param scrollable false: touch swipes are ignored
	 */
	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	/**
	 * Makes the pager animate its page changes with the given scroller (ViewPager keeps its
	 * Scroller in the private field mScroller).
	 */
	public void setCustomScroller(Scroller scroller) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			Log.e(TAG, "setCustomScroller : " + e.toString());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrollable && super.onTouchEvent(ev);
	}
}
