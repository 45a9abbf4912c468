/*
 * Shows a list of Screen items in an IndexListView as color swatches and tracks which one is
 * selected. Selection always goes through setSelectedIndex, which wraps out-of-range indices,
 * passes the index to the list view, saves the screen id through Config, and notifies the
 * OnScreenChangedListener. Row clicks feed back into that same method, using the position stored
 * in each row's tag.
 */
package com.galnera.light.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnera.light.R;
import com.galnera.light.config.Config;
import com.galnera.light.screen.Screen;
import com.galnera.light.view.IndexListView;
import com.galnera.light.view.IndexView;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
	private Context context;
	private List<Screen> screens = new ArrayList<Screen>();
	private int selectedIndex = 0;
	private IndexListView listView;
	private OnScreenChangedListener mListener;

	public IndexAdapter(Context c, IndexListView indexListView,
			List<Screen> screens, OnScreenChangedListener listener) {
		context = c;
		listView = indexListView;
		this.screens = screens;
		mListener = listener;

		listView.setAdapter(this);
		// Restores the selection saved in Config by matching screen ids; if no id matches,
		// selectedIndex stays 0 and neither the list view nor the listener is told.
		for (int i = 0; i < screens.size(); i++) {
			if (Config.getScreenId(context) == screens.get(i).getId()) {
				setSelectedIndex(i);
				break;
			}
		}
	}

	public void setOnScreenChangedListener(OnScreenChangedListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return screens != null ? screens.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return screens != null && position >= 0 && position < screens.size() ? screens
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static interface OnScreenChangedListener {
		public void screenChanged(int position, Screen item);
	}

	/**
	 * Wraps by one step, so callers can step past either end: with 5 screens, -1 becomes 4 and 5
	 * becomes 0. Any in-range index is kept as given.
	 */
	public void setSelectedIndex(int index) {
		if (index < 0) {
			index = screens.size() - 1;
		} else if (index >= screens.size()) {
			index = 0;
		}
		selectedIndex = index;
		listView.setSelectedIndex(selectedIndex);
		Screen s = screens.get(selectedIndex);
		Config.setScreenId(context, s.getId());
		if (mListener != null) {
			mListener.screenChanged(selectedIndex, s);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, with convertView never reused, so each row gets
		// its own click listener and position tag.
		View view = LayoutInflater.from(context).inflate(R.layout.index_item,
				null);
		IndexView color = (IndexView) view.findViewById(R.id.color);
		color.setColor(screens.get(position).getBg());

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int position = (Integer) v.getTag();
					setSelectedIndex(position);
				}
			}
		});

		view.setTag(position);
		return view;
	}

	/**
	 * Relies on selectedIndex being in range, which holds once setSelectedIndex has run on a
	 * non-empty list.
	 */
	public Screen getSelectedItem() {
		return screens.get(selectedIndex);
	}
}
