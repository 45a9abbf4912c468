/*
 * Same color-picking flow as the screen editor, but for skins: the picker's color comes back as
 * "bg", with "id" added only when the activity was started with both "id" and "bg" extras to edit
 * an existing skin. Unlike the screen editor, it registers a local receiver for the skin action
 * broadcast in onCreate and unregisters it in onDestroy. Each broadcast reloads the selected skin
 * and recolors the header, so the header follows skin changes made elsewhere while this screen is
 * open.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnera.light.colorpicker.ColorPickerView;
import com.galnera.light.colorpicker.OnColorSelectedListener;
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;
import com.umeng.analytics.MobclickAgent;

public class SkinActivity extends Activity {
	private RelativeLayout head;
	private TextView title;
	private ColorPickerView bg_color;
	private SkinManager skinManager=new SkinManager();
	private Button back,add;
	private Skin skin=null;
	private Skin selectedSkin;
	private SkinDataBase skinData = new SkinDataBase();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		head=(RelativeLayout) findViewById(R.id.head);
		title=(TextView) findViewById(R.id.title);
		bg_color=(ColorPickerView) findViewById(R.id.bg_color);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SkinActivity.this.finish();
			}
		});
		add=(Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(skin!=null)
					intent.putExtra("id", skin.getId());
				intent.putExtra("bg",bg_color.getSelectedColor());
				setResult(RESULT_OK, intent);
				SkinActivity.this.finish();	
			}
		});
		bg_color.addOnColorSelectedListener(new OnColorSelectedListener() {
			
			@Override
			public void onColorSelected(int selectedColor) {
				head.setBackgroundColor(selectedColor);
			}
		});
		skinReceive=new SkinReceive();
		filter = new IntentFilter();
		filter.addAction("com.galnera.light.skin_action");
		// Registered before initSkin and kept until onDestroy, so a broadcast arriving at any
		// point in between recolors the header.
		LocalBroadcastManager.getInstance(this).registerReceiver(skinReceive,
				filter);
		initSkin();
		Intent intent=getIntent();
		if(intent.hasExtra("id")&&intent.hasExtra("bg")){
			Resources rs=getResources();
			skin=new Skin(intent.getLongExtra("id", -1), intent.getIntExtra("bg", rs.getColor(R.color.bg)));
			bg_color.setColor(skin.getBg(), false);
			title.setText(getString(R.string.edit_skin));
		}else{
			if(selectedSkin!=null)
				bg_color.setColor(selectedSkin.getBg(), false);
		}
	}
	public void initSkin(){
		// Re-read from the skin store on each call, so repeated broadcasts pick up the latest
		// selection. Setting the header here replaces any picker color shown in it until the next
		// picker selection.
		selectedSkin=skinManager.getSelectedSkin(skinData, this);
		head.setBackgroundColor(selectedSkin.getBg());
	}
	@Override
	public void onResume() {
		super.onResume();	
		try{
			MobclickAgent.onPageStart(getLocalClassName());
			MobclickAgent.onResume(this);
		}catch(Exception e){
			
		}			
	}
	@Override
	public void onPause() {
		try{
			MobclickAgent.onPageEnd(getLocalClassName());
			MobclickAgent.onPause(this);
		}catch(Exception e){
			
		}
		super.onPause();
	}
	private SkinReceive skinReceive;
	private IntentFilter filter;
	/**
	 * Ignores the broadcast's contents; receiving the action is itself the signal to reload the
	 * selected skin.
	 */
	class SkinReceive extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			initSkin();
		}		
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so that the broadcast manager keeps no receiver
		// tied to this finished activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceive);
		super.onDestroy();
	}
}
