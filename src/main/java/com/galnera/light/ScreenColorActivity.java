/*
 * Lets the user pick a background color for a screen entry and hands it back to the caller as an
 * activity result. When started with both "id" and "bg" extras it edits that entry, seeding the
 * picker with the given color and showing the edit title. Otherwise it seeds the picker from the
 * currently selected screen. The header background follows the picker live through a
 * color-selected listener, and the add button always returns "bg" but adds "id" only in edit mode.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnera.light.colorpicker.ColorPickerView;
import com.galnera.light.colorpicker.OnColorSelectedListener;
import com.galnera.light.screen.Screen;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.screen.ScreenManager;
import com.umeng.analytics.MobclickAgent;

public class ScreenColorActivity extends Activity {
	private RelativeLayout head;
	private TextView title;
	private ColorPickerView bg_color;
	private ScreenManager screenManager=new ScreenManager();
	private Button back,add;
	/**
	 * Set only in edit mode; whether it is null decides if the result carries an "id" extra.
	 */
	private Screen screen=null;
	private Screen selectScreen;
	private ScreenDataBase screenData = new ScreenDataBase();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_color);
		head=(RelativeLayout) findViewById(R.id.head);
		title=(TextView) findViewById(R.id.title);
		bg_color=(ColorPickerView) findViewById(R.id.bg_color);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenColorActivity.this.finish();
			}
		});
		add=(Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Without an id the caller receives only "bg", which is how a new entry is told
				// apart from an edit of an existing one.
				if(screen!=null)
					intent.putExtra("id", screen.getId());
				intent.putExtra("bg",bg_color.getSelectedColor());
				setResult(RESULT_OK, intent);
				ScreenColorActivity.this.finish();	
			}
		});
		bg_color.addOnColorSelectedListener(new OnColorSelectedListener() {
			
			@Override
			public void onColorSelected(int selectedColor) {
				head.setBackgroundColor(selectedColor);
			}
		});
		// Runs before the extras check so that selectScreen is already loaded for the fallback
		// branch below, and the header starts in that screen's color.
		initScreen();
		Intent intent=getIntent();
		if(intent.hasExtra("id")&&intent.hasExtra("bg")){
			Resources rs=getResources();
			// Missing values would fall back to id -1 and the bg color resource, though both keys
			// were checked as present just above.
			screen=new Screen(intent.getLongExtra("id", -1), intent.getIntExtra("bg", rs.getColor(R.color.bg)));
			bg_color.setColor(screen.getBg(), false);
			title.setText(getString(R.string.edit_screen));
		}else{
			if(selectScreen!=null)
				bg_color.setColor(selectScreen.getBg(), false);
		}
	}
	public void initScreen(){
		selectScreen=screenManager.getSelectedScreen(screenData, this);
		head.setBackgroundColor(selectScreen.getBg());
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
}
