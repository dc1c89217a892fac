package tv.pelbevex.newsclient.act;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that remembers its selected row while it is not focused: when focus comes back (e.g.
 * from the program list on its right) the row selected before is selected again, instead of the
 * row nearest to where focus came from.
 */
public class MemListView extends ListView {

	public MemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		int lastSelectedPosition = getSelectedItemPosition();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus && lastSelectedPosition != INVALID_POSITION) {
			setSelection(lastSelectedPosition);
		}
	}
}
