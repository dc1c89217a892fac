package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The column menu of the column list pages (id listview of ifap_channel_list_layout). A plain
 * ListView, except that it keeps its selected column when focus leaves it for the poster grid and
 * comes back: a ListView would otherwise select the row nearest to the view focus came from.
 */
public class ProgramChannelListView extends ListView {

	private int mLastSelection = INVALID_POSITION;

	public ProgramChannelListView(Context context) {
		super(context);
	}

	public ProgramChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgramChannelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (gainFocus) {
			super.onFocusChanged(true, direction, null);
			if (mLastSelection != INVALID_POSITION && getAdapter() != null
					&& mLastSelection < getAdapter().getCount()) {
				setSelection(mLastSelection);
			}
		} else {
			mLastSelection = getSelectedItemPosition();
			super.onFocusChanged(false, direction, previouslyFocusedRect);
		}
	}
}
