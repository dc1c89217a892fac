package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of one home page panel (hscroll_view of main_smoothhorizontalscrollview).
 * When focus moves to a poster that is not fully on screen, it slides (smoothly, not by a jump) just
 * far enough to show the poster with a margin to the edge, the same margin as the first column's
 * left start (162 of 1920 px).
 */
public class SmoothHorizontalScrollView extends HorizontalScrollView {

	private static final float EDGE_MARGIN_RATIO = 162f / 1920f;

	public SmoothHorizontalScrollView(Context context) {
		super(context);
	}

	public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		if (getChildCount() == 0) {
			return 0;
		}
		int width = getWidth();
		int screenLeft = getScrollX();
		int screenRight = screenLeft + width;
		int margin = (int) (width * EDGE_MARGIN_RATIO);
		int maxScroll = Math.max(0, getChildAt(0).getWidth() - width);

		int delta = 0;
		if (rect.right + margin > screenRight && rect.left - margin > screenLeft) {
			// off the right edge: bring its right side (or, when wider than the screen, its left)
			// in
			if (rect.width() + 2 * margin > width) {
				delta = rect.left - margin - screenLeft;
			} else {
				delta = rect.right + margin - screenRight;
			}
		} else if (rect.left - margin < screenLeft && rect.right + margin < screenRight) {
			// off the left edge
			delta = rect.left - margin - screenLeft;
		}
		// never beyond the content
		if (screenLeft + delta > maxScroll) {
			delta = maxScroll - screenLeft;
		}
		if (screenLeft + delta < 0) {
			delta = -screenLeft;
		}
		if (delta != 0) {
			smoothScrollBy(delta, 0);
		}
		// the scroll is done above, smoothly; the caller must not jump as well
		return 0;
	}
}
