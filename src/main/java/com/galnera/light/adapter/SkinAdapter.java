/*
 * Backs a selectable list of Skin swatches, keeping the in-memory list, the SkinDataBase and the
 * skin id saved in Config in step. Adding, selecting and deleting update the database where
 * needed, move selectedIndex, save the selected id through Config.setSkinId, and call
 * notifyDataSetChanged so getView shows the selected marker on the right row. initSkins and
 * updateSkin change the list and selection without writing to Config. The constructor restores the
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
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class SkinAdapter extends BaseAdapter {
	private Context context;
	private List<Skin> skins = new ArrayList<Skin>();
	private int selectedIndex = 0;

	private SkinDataBase skinData;

	public SkinAdapter(Context c, List<Skin> skins, SkinDataBase skinData) {
		context = c;
		this.skins = skins;
		this.skinData = skinData;

		// When no skin matches the saved id, selectedIndex keeps its initial 0.
		for (int i = 0; i < skins.size(); i++) {
			if (Config.getSkinId(context) == skins.get(i).getId()) {
				selectedIndex = i;
				break;
			}
		}

	}

	@Override
	public int getCount() {
		return skins != null ? skins.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return skins != null && position >= 0 && position < skins.size() ? skins
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The added skin is stored, appended, and made the selected row and the saved id.
	 */
	public void addSkin(Skin skin) {
		skinData.addSkin(context, skin);
		skins.add(skin);
		selectedIndex = skins.size() - 1;
		Config.setSkinId(context,skin.getId());
		notifyDataSetChanged();
	}
	
	/**
	 * The index must be within 0..size-1, since the saved id comes from skins.get(index).
	 */
	public void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
		Config.setSkinId(context,skins.get(index).getId());
	}

	public void deleteSelectedSkin() {

		skinData.deleteSkin(context, skins.get(selectedIndex).getId());
		// Removing shifts later skins down, so the same index now names the following skin.
		// Deleting the last of 3 skins (index 2) moves the selection to index 1.
		skins.remove(selectedIndex);
		if (selectedIndex < 0) {
			selectedIndex = 0;
		} else if (selectedIndex >= skins.size()) {
			selectedIndex = skins.size() - 1;
		}
		
		Config.setSkinId(context,skins.get(selectedIndex).getId());
		notifyDataSetChanged();
	}

	/**
	 * Clears the stored skins, replaces the list with the defaults SkinManager builds, and selects
	 * the first one.
	 */
	public void initSkins() {
		skinData.clearSkins(context);
		SkinManager sm = new SkinManager();
		skins = sm.initSkins(skinData, context);
		selectedIndex = 0;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view without a ViewHolder tag is inflated and its children are looked up once. The
		// holder is stored in the tag at the end for reuse.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.skin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.selected = (ImageView) convertView
					.findViewById(R.id.selected);
			viewHolder.color = convertView.findViewById(R.id.skin_color);


		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.color.setBackgroundColor(skins.get(position).getBg());

		// Visibility is set on every call because a recycled row may still show the marker from
		// its earlier position.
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

	public Skin getSelectedItem() {
		return skins.get(selectedIndex);
	}

	/**
	 * Writes the skin to the database, then replaces the list entry with the same id and selects
	 * it. If no entry matches, the list and selection stay unchanged.
	 */
	public void updateSkin(Skin s) {
		skinData.updateSkin(context, s);
		for (int i = 0; i < skins.size(); i++) {
			if (s.getId() == skins.get(i).getId()) {
				selectedIndex = i;
				skins.set(i, s);
				break;
			}
		}

		notifyDataSetChanged();
	}

}
