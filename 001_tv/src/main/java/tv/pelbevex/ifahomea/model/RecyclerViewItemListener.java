/*
 * Callbacks for a list item's click and focus change, each given the view and its position.
 */
package tv.pelbevex.ifahomea.model;

import android.view.View;

public interface RecyclerViewItemListener {
    public void onRVItemClickListener(View view,int position);
    public void onRVItemFocusChangeListener(View view,boolean hasFocus,int position);
}
