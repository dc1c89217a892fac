/*
 * Callback that receives a list item's view holder and its position.
 */
package tv.pelbevex.ifahomea.model;

import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;

public interface OnRVItemSelectedListener {

	void onRVItemSelectedListener(UniversalRecyclerViewVH holder, int position);
}
