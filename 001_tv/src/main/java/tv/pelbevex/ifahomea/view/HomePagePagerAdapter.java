package tv.pelbevex.ifahomea.view;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the home page pager: one prepared view per panel (built by
 * MainActivity.inflateRecommendPositions), shown in list order.
 */
public class HomePagePagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public HomePagePagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// a page view can still hang on a pager of an earlier adapter
		if (view.getParent() instanceof ViewGroup && view.getParent() != container) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
