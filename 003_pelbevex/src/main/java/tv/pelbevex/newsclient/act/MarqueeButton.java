package tv.pelbevex.newsclient.act;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose long single-line text scrolls (android:ellipsize="marquee" in the layout) without
 * the button having focus: the classify rows and the "playing" title are never focused, and a
 * TextView runs its marquee only while it counts as focused.
 */
public class MarqueeButton extends Button {

	public MarqueeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
