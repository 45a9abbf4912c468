/*
 * Seeds the skin table from the eleven bg color resources and picks the skin to show. initSkins
 * depends on addSkin writing the new rowid into each Skin, because the first skin's id becomes the
 * selected id in Config.
 */
package com.galnera.light.skin;

import android.content.Context;

import com.galnera.light.R;
import com.galnera.light.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin manager
 * 
 */
public class SkinManager {

	// default skin colors, in order
	private static final int[] colors = { R.color.bg1, R.color.bg2,
			R.color.bg3, R.color.bg4, R.color.bg5, R.color.bg6, R.color.bg7,
			R.color.bg8, R.color.bg9, R.color.bg10, R.color.bg11 };

	public List<Skin> initSkins(SkinDataBase skinDataBase, Context c) {
		List<Skin> skins = new ArrayList<Skin>();
		for (int i = 0; i < colors.length; i++) {
			Skin skin = new Skin(0, c.getResources().getColor(colors[i]));
			skinDataBase.addSkin(c, skin);
			// the first skin is selected
			if (i == 0) {
				Config.setSkinId(c, skin.getId());
			}
			skins.add(skin);
		}
		return skins;
	}

	public Skin getSelectedSkin(SkinDataBase skinDataBase, Context c) {
		// Falls back from the stored id to the first row, then to an unsaved skin with id 0 and
		// the bg color, so the result is never null.
		Skin skin = skinDataBase.getSkin(c, Config.getSkinId(c));
		if (skin == null) {
			skin = skinDataBase.getTopSkin(c);
		}
		if (skin == null) {
			skin = new Skin(0, c.getResources().getColor(R.color.bg));
		}
		return skin;
	}

}
