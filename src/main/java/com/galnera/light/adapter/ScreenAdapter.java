/*
 * Backs a selectable list of Screen swatches, keeping the in-memory list, the ScreenDataBase and
 * the screen id saved in Config in step. Adding, selecting and deleting write to the database
 * where needed, move selectedIndex, save the selected id through Config.setScreenId, and call
 * notifyDataSetChanged so getView redraws the marker on the selected row. initScreens and
 * updateScreen change the list and selection without touching Config. The constructor restores the
 * selection from the saved id, or falls back to the first row.
 */
package com.galnera.light.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnera.light.R;
import com.galnera.light.config.Config;
import com.galnera.light.screen.Screen;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.screen.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends BaseAdapter {
	private Context context;
	private List<Screen> screens = new ArrayList<Screen>();
	private int selectedIndex = 0;

	private ScreenDataBase screenData;

	public ScreenAdapter(Context c, List<Screen> screens,
			ScreenDataBase screenData) {
		context = c;
		this.screens = screens;
		this.screenData = screenData;

		// If the id saved in Config matches no screen, the first row stays selected.
		for (int i = 0; i < screens.size(); i++) {
			if (Config.getScreenId(context) == screens.get(i).getId()) {
				selectedIndex = i;
				break;
			}
		}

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

	/**
	 * The new screen is stored, appended, and becomes both the selected row and the saved id.
	 */
	public void addScreen(Screen screen) {
		screenData.addScreen(context, screen);
		screens.add(screen);
		selectedIndex = screens.size() - 1;
		Config.setScreenId(context,screen.getId());
		notifyDataSetChanged();
	}
	
	/**
	 * The index must lie in 0..size-1, because the saved id is read from screens.get(index).
	 */
	public void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
		Config.setScreenId(context,screens.get(index).getId());
	}

	public void deleteSelectedScreen() {

		screenData.deleteScreen(context, screens.get(selectedIndex).getId());
		// After removal the same index points at the following screen. If the last row was
		// removed, the index steps back one: with 4 screens and index 3 deleted, it becomes 2.
		screens.remove(selectedIndex);
		if (selectedIndex < 0) {
			selectedIndex = 0;
		} else if (selectedIndex >= screens.size()) {
			selectedIndex = screens.size() - 1;
		}
		
		Config.setScreenId(context,screens.get(selectedIndex).getId());
		notifyDataSetChanged();
	}

	/**
	 * Wipes the stored screens and replaces the list reference with the defaults that
	 * ScreenManager builds, then selects the first row.
	 */
	public void initScreens() {
		screenData.clearScreens(context);
		ScreenManager sm = new ScreenManager();
		screens = sm.initScreens(screenData, context);
		selectedIndex = 0;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views without a ViewHolder tag are inflated fresh. The holder is attached at the end so
		// that recycled views skip the lookups.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.screen_item, null);
			viewHolder = new ViewHolder();
			viewHolder.selected = (ImageView) convertView
					.findViewById(R.id.selected);
			viewHolder.color = convertView.findViewById(R.id.screen_color);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.color.setBackgroundColor(screens.get(position).getBg());

		// Recycled rows may carry a visible marker, so every row sets its visibility explicitly.
		if (selectedIndex == position) {
			viewHolder.selected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selected.setVisibility(View.GONE);
		}

		convertView.setTag(viewHolder);
		return convertView;
	}

	public class ViewHolder {
		public View color;
		public ImageView selected;
	}

	public Screen getSelectedItem() {
		return screens.get(selectedIndex);
	}

	/**
	 * Persists the screen first, then swaps in the entry with the same id and selects it. If no id
	 * matches, the list and selection are left as they were.
	 */
	public void updateScreen(Screen s) {
		screenData.updateScreen(context, s);
		for (int i = 0; i < screens.size(); i++) {
			if (s.getId() == screens.get(i).getId()) {
				selectedIndex = i;
				screens.set(i, s);
				break;
			}
		}

		notifyDataSetChanged();
	}

}
