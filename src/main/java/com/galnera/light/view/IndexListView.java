package com.galnera.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal row holding one child per adapter item, with one child marked as selected.
 */
public class IndexListView extends LinearLayout {

	public IndexListView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public IndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Replaces all children with the adapter's views, one per item.
	 */
	public void setAdapter(ListAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	/**
	 * Selects the child at index and deselects the others; a ViewGroup passes the state on to its
	 * own children, so the IndexView inside each item follows.
	 */
	public void setSelectedIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}
}
