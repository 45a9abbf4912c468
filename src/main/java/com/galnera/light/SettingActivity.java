/*
 * Settings screen that lets the user manage two colour lists (header "skins" and screen colours),
 * toggle sound, flash and notification options, check for updates, and open sharing, feedback,
 * store and about pages. Both lists are read from their databases on background tasks and handed
 * to grid adapters; until each task finishes its adapter is null, which is why the list handlers
 * check for null first. Adding or editing an entry opens a colour-picking activity with a request
 * code, and the picked colour comes back through onActivityResult. Skin changes are announced by a
 * local broadcast, which this activity also receives to recolour its own header. Screen changes
 * instead set RESULT_OK for whoever started this activity.
 */
package com.galnera.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.FeedbackAPI;
import com.galnera.light.ad.AdManager;
import com.galnera.light.adapter.ScreenAdapter;
import com.galnera.light.adapter.SkinAdapter;
import com.galnera.light.config.ClipboardInterface;
import com.galnera.light.config.Config;
import com.galnera.light.http.HttpHelper;
import com.galnera.light.notification.NotificationHelper;
import com.galnera.light.screen.Screen;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.share.Share;
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;
import com.galnera.light.soft.Soft;
import com.galnera.light.view.FillGridView;
import com.galnera.light.view.ToastDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

//设置界面
public class SettingActivity extends Activity {
	private Button init_skin,title_back,title_app,add_skin,edit_skin,delete_skin,edit_screen,delete_screen,add_screen,init_screen;
	private SkinAdapter skinAdapter;
	private ScreenAdapter screenAdapter;
	private ImageView skin_arrow,screen_arrow,sound_on,flash_on,notification_on;
	private LinearLayout praise,wechat,share,about,advice,app,update,skin,screen,skin_setting,screen_setting,progress,sound,flash,notification;
	private FillGridView gridSkin,gridScreen;
	private IntentFilter filter;
	/**
	 * Request codes for the add and edit pickers, matched in onActivityResult. They differ from
	 * each other and from the 0 used when launching the chat app, so each returning flow can be
	 * told apart.
	 */
	private static final int SKIN_ADD = 1,SKIN_EDIT = 2,SCREEN_ADD = 3,SCREEN_EDIT = 4;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy, so it only lives as long as
	 * this activity.
	 */
	private SkinReceive skinReceive;
	/**
	 * The same database instances are handed to the adapters in the load tasks, so reads here and
	 * writes through the adapters go to the same store.
	 */
	private SkinDataBase skinData = new SkinDataBase();
	private SkinManager skinManager = new SkinManager();
	private ScreenDataBase screenData = new ScreenDataBase();
	private AdManager adManager;
	private AnimationDrawable animationDrawable;
	private RelativeLayout head;
	private NotificationHelper notificationHelper;
	private TextView wechat_txt,update_txt;
	//发送广播
	private void sendBraodCast() {
		// The action string must match the filter registered in onCreate. Every skin change calls
		// this after changing the adapter, so listeners such as SkinReceive read the new
		// selection.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.galnera.light.skin_action"));		
	}
	@Override
	protected void onDestroy() {
		adManager.cancelApp();
		// cancel(true) keeps onPostExecute from running, so a finished load or update check cannot
		// reach a destroyed activity.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (updateTask != null) {
			updateTask.cancel(true);
		}
		// Pairs with the registration in onCreate; without it, the broadcast manager would keep a
		// reference to the destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceive);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		adManager = new AdManager(this);
		gridSkin = (FillGridView) findViewById(R.id.gridSkin);
		// Loading starts before any listener is attached and finishes later, so the skin handlers
		// below may run while skinAdapter is still null.
		loadSkins();			
		gridScreen = (FillGridView) findViewById(R.id.gridScreen);
		loadScreens();
		notificationHelper = new NotificationHelper(this);
		//过度显示
		progress = (LinearLayout) findViewById(R.id.progress_container);		
		ImageView imageView = (ImageView) findViewById(R.id.progress);
		// The progress image's background must be an AnimationDrawable or this cast throws. It is
		// started and stopped only through showProgress and hideProgress.
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		
		head = (RelativeLayout) findViewById(R.id.head);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();												
			}
		});
		
		praise = (LinearLayout) findViewById(R.id.praise);
		praise.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
					// A market: URI for this app's own package opens its store listing. If no
					// installed app handles it, the catch shows a toast instead.
					String url = "market://details?id=" + getPackageName();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				catch(ActivityNotFoundException ex){
					ToastDialog.show(SettingActivity.this, getResources().getString(R.string.marketnotfound), Toast.LENGTH_SHORT);
				}
			}
		});	
		
		wechat = (LinearLayout) findViewById(R.id.wechat);
		wechat.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The account name is copied to the clipboard before the launch attempt. Any
				// launch failure is swallowed, so the "copied" toast appears whether or not the
				// chat app opened.
				ClipboardInterface.setText(getString(R.string.weixin), SettingActivity.this);
				try{					
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivityForResult(intent, 0);
				}
				catch(Exception e){}			
				ToastDialog.show(SettingActivity.this, getResources().getString(R.string.weixin_number_copy), Toast.LENGTH_LONG);
			}
		});
		
		wechat_txt = (TextView) findViewById(R.id.wechat_txt);
		// The text label behaves exactly like the row above, so both copy the name and try to open
		// the chat app.
		wechat_txt.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ClipboardInterface.setText(getString(R.string.weixin), SettingActivity.this);
				try{					
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivityForResult(intent, 0);
				}
				catch(Exception e){}			
				ToastDialog.show(SettingActivity.this, getResources().getString(R.string.weixin_number_copy), Toast.LENGTH_LONG);
			}
		});
		
		
		update_txt = (TextView) findViewById(R.id.update_txt);
		update_txt.setText(Config.getVersionName(this));
		
		skin_arrow = (ImageView) findViewById(R.id.skin_arrow);
		skin = (LinearLayout) findViewById(R.id.skin);
		skin_setting = (LinearLayout) findViewById(R.id.skin_setting);
		skin.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Each tap flips the section between shown and hidden and swaps the arrow to
				// match.
				if(skin_setting.getVisibility() == View.VISIBLE){
					skin_setting.setVisibility(View.GONE);
					skin_arrow.setImageResource(R.drawable.arrow_bottom);
				}
				else{
					skin_setting.setVisibility(View.VISIBLE);	
					skin_arrow.setImageResource(R.drawable.arrow_top);
				}														
			}
		});
		gridSkin.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				if(skinAdapter != null){					
					// The adapter stores the chosen index; the broadcast then makes the header
					// pick up the new colour.
					skinAdapter.setSelectedIndex(position);
					sendBraodCast();
				}								
			}
		});
		delete_skin = (Button) findViewById(R.id.delete_skin);
		delete_skin.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(skinAdapter != null){
					// At least one skin always remains. With exactly one skin, delete shows a
					// toast instead of removing it.
					if(skinAdapter.getCount() > 1){
						skinAdapter.deleteSelectedSkin();
						sendBraodCast();
					}
					else{
						ToastDialog.show(SettingActivity.this, getString(R.string.delete_skin), Toast.LENGTH_SHORT);
					}
				}					
			}
		});
		add_skin = (Button) findViewById(R.id.add_skin);
		add_skin.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(skinAdapter != null){						
					// The check is <= 20, so adding is allowed while 20 or fewer exist. With 20
					// skins a 21st can be added; with 21 the tip toast appears.
					if(skinAdapter.getCount() <= 20){
						startActivityForResult(new Intent(SettingActivity.this,SkinActivity.class), SKIN_ADD);	//start activity to changed color bg
					}
					else{
						ToastDialog.show(SettingActivity.this, getString(R.string.add_skin_tip), Toast.LENGTH_SHORT);
					}
				}										
			}
		});	
		
		init_skin = (Button) findViewById(R.id.init_skin);
		init_skin.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(!isFinishing()){
					// The dialog layout must contain views with ids sure, cancel and title. The
					// content is set after show(), because the AlertDialog builds its own layout
					// when first shown.
					View layout = getLayoutInflater().inflate(R.layout.dialog, null); 	
					final AlertDialog alert = new AlertDialog.Builder(SettingActivity.this).create();
					alert.setCanceledOnTouchOutside(true);
					alert.show();
					Window win = alert.getWindow();	
					win.setContentView(layout);
					Button sure = (Button) win.findViewById(R.id.sure);
					TextView title = (TextView) win.findViewById(R.id.title);
					title.setText(getResources().getString(R.string.init_skin));
					sure.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							if(skinAdapter != null){
								// Resets the skin list through the adapter, then broadcasts so the
								// header follows the reset selection.
								skinAdapter.initSkins();
								sendBraodCast();
							}													
							alert.dismiss();	
						}
					});				
					Button cancel = (Button) win.findViewById(R.id.cancel);
					cancel.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View arg0) {					
							alert.dismiss();	
						}
					});				
				}
			}
		});	
		edit_skin = (Button) findViewById(R.id.edit_skin);
		edit_skin.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(skinAdapter != null){
					Intent intent = new Intent(SettingActivity.this,SkinActivity.class);
					// Passes the selected skin's id and colour to the picker. The result comes
					// back under SKIN_EDIT, where the id decides which skin is updated.
					Skin s = skinAdapter.getSelectedItem();
					intent.putExtra("id", s.getId());
					intent.putExtra("bg", s.getBg());
					startActivityForResult(intent, SKIN_EDIT);
				}						
			}
		});
		
		screen_arrow = (ImageView) findViewById(R.id.screen_arrow);
		screen = (LinearLayout) findViewById(R.id.screen);
		screen_setting = (LinearLayout) findViewById(R.id.screen_setting);
		screen.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(screen_setting.getVisibility() == View.VISIBLE){
					screen_setting.setVisibility(View.GONE);
					screen_arrow.setImageResource(R.drawable.arrow_bottom);
				}
				else{
					screen_setting.setVisibility(View.VISIBLE);	
					screen_arrow.setImageResource(R.drawable.arrow_top);
				}														
			}
		});
		gridScreen.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				if(screenAdapter != null){					
					screenAdapter.setSelectedIndex(position);
					// Screen changes are not broadcast. RESULT_OK is kept as this activity's
					// result, telling the activity that started it that the screen list changed.
					setResult(RESULT_OK);
				}								
			}
		});
		delete_screen = (Button) findViewById(R.id.delete_screen);
		delete_screen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(screenAdapter != null){
					// At least two screen colours always remain. With exactly two, delete shows a
					// toast.
					if(screenAdapter.getCount() > 2){
						screenAdapter.deleteSelectedScreen();
						setResult(RESULT_OK);
					}
					else{
						ToastDialog.show(SettingActivity.this, getString(R.string.delete_screen), Toast.LENGTH_SHORT);
					}
				}					
			}
		});
		add_screen = (Button) findViewById(R.id.add_screen);
		add_screen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(screenAdapter != null){						
					// Same rule as for skins with a bound of 12: up to 13 screen colours can
					// exist, and the tip shows once 13 are present.
					if(screenAdapter.getCount() <= 12){
						startActivityForResult(new Intent(SettingActivity.this,ScreenColorActivity.class), SCREEN_ADD);	//start activity to changed color bg
					}
					else{
						ToastDialog.show(SettingActivity.this, getString(R.string.add_screen_tip), Toast.LENGTH_SHORT);
					}
				}										
			}
		});	
		
		init_screen = (Button) findViewById(R.id.init_screen);
		init_screen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(!isFinishing()){
					View layout = getLayoutInflater().inflate(R.layout.dialog, null); 	
					final AlertDialog alert = new AlertDialog.Builder(SettingActivity.this).create();
					alert.setCanceledOnTouchOutside(true);
					alert.show();
					Window win = alert.getWindow();	
					win.setContentView(layout);
					Button sure = (Button) win.findViewById(R.id.sure);
					TextView title = (TextView) win.findViewById(R.id.title);
					title.setText(getResources().getString(R.string.init_screen));
					sure.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							if(screenAdapter != null){
								screenAdapter.initScreens();
								setResult(RESULT_OK);
							}													
							alert.dismiss();	
						}
					});				
					Button cancel = (Button) win.findViewById(R.id.cancel);
					cancel.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View arg0) {					
							alert.dismiss();	
						}
					});				
				}
			}
		});
		
		edit_screen = (Button) findViewById(R.id.edit_screen);
		edit_screen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(screenAdapter != null){
					Intent intent = new Intent(SettingActivity.this,ScreenColorActivity.class);
					Screen s = screenAdapter.getSelectedItem();
					intent.putExtra("id", s.getId());
					intent.putExtra("bg", s.getBg());
					startActivityForResult(intent, SCREEN_EDIT);
				}						
			}
		});
		
		share = (LinearLayout) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Share share = new Share();
				// The share text is the summary and the URL joined by "-", and the app icon is
				// decoded as the image.
				share.share(SettingActivity.this, 
						Config.share, 
						getString(R.string.app_summary)+"-"+getString(R.string.app_url), 
						getString(R.string.app_url), 
						BitmapFactory.decodeResource(getResources(), R.drawable.icon));	
						
			}
		});	
		
		title_app = (Button) findViewById(R.id.title_app);
		title_app.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// This title button and the app row below both call the same loadApp.
				adManager.loadApp();												
			}
		});
		
		advice = (LinearLayout) findViewById(R.id.advice);
		advice.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent = FeedbackAPI.getFeedbackActivityIntent();
				// The feedback intent can be null, and in that case the tap does nothing.
				if(intent != null){
					startActivity(intent);	
				}													
			}
		});	
		
		about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {		
				startActivity(new Intent(SettingActivity.this,AboutActivity.class));						
			}
		});	
		
		app = (LinearLayout) findViewById(R.id.app);
		app.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {		
				adManager.loadApp();						
			}
		});	
		
		update = (LinearLayout) findViewById(R.id.update);
		update.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				loadUpdate();												
			}
		});
		
		sound = (LinearLayout) findViewById(R.id.sound);
		sound_on = (ImageView) findViewById(R.id.sound_on);
		sound.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reads the stored flag, inverts it, saves it, then sets the check icon from the
				// new value. The flash and notification rows follow the same pattern.
				boolean check = !Config.getSound(SettingActivity.this);
				Config.setSound(SettingActivity.this, check);
				if(check){
					sound_on.setImageResource(R.drawable.check_pressed);
				}
				else{
					sound_on.setImageResource(R.drawable.check);
				}												
			}
		});
		
		flash = (LinearLayout) findViewById(R.id.flash);
		flash_on = (ImageView) findViewById(R.id.flash_on);
		flash.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				boolean check = !Config.getFlash(SettingActivity.this);
				Config.setFlash(SettingActivity.this, check);
				if(check){
					flash_on.setImageResource(R.drawable.check_pressed);
				}
				else{
					flash_on.setImageResource(R.drawable.check);
				}												
			}
		});
		
		notification = (LinearLayout) findViewById(R.id.notification);
		notification_on = (ImageView) findViewById(R.id.notification_on);
		notification.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				boolean check = !Config.getNotification(SettingActivity.this);
				Config.setNotification(SettingActivity.this, check);
				if(check){					
					notification_on.setImageResource(R.drawable.check_pressed);
					// Besides saving the flag, the notification is shown or cancelled right away
					// so it matches the setting.
					notificationHelper.showNotification();
				}
				else{
					notification_on.setImageResource(R.drawable.check);
					notificationHelper.cancelNotification();
				}												
			}
		});
		
		// Sets the initial check icons from the stored flags, because the click handlers only
		// update them on a tap.
		if(Config.getSound(this)){
			sound_on.setImageResource(R.drawable.check_pressed);
		}
		else{
			sound_on.setImageResource(R.drawable.check);
		}
		
		if(Config.getFlash(this)){
			flash_on.setImageResource(R.drawable.check_pressed);
		}
		else{
			flash_on.setImageResource(R.drawable.check);
		}
		
		if(Config.getNotification(this)){
			notification_on.setImageResource(R.drawable.check_pressed);
		}
		else{
			notification_on.setImageResource(R.drawable.check);
		}
				
		skinReceive = new SkinReceive();
		filter = new IntentFilter();
		filter.addAction("com.galnera.light.skin_action");	
		LocalBroadcastManager.getInstance(this).registerReceiver(skinReceive, filter);
		// Applies the current skin colour at startup. This needs head, found earlier in onCreate,
		// to be non-null.
		initSkin();			
	}
	
	SkinTask task;
	/**
	 * Any earlier load is cancelled first, so its onPostExecute cannot replace the adapter after
	 * the new one. The thread-pool executor lets this run alongside the screen load and the update
	 * check instead of waiting behind them.
	 */
	private void loadSkins(){		
		if(task != null){
			task.cancel(true);
		}
		task = new SkinTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	ScreenTask screenTask;
	/**
	 * Same cancel-then-restart pattern as loadSkins, for the screen colour list.
	 */
	private void loadScreens(){		
		if(screenTask != null){
			screenTask.cancel(true);
		}
		screenTask = new ScreenTask();
		screenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void initSkin(){
		// The header colour is the selected skin's bg value as read from skinData. This method is
		// called at startup and on every skin broadcast.
		Skin s = skinManager.getSelectedSkin(skinData, this);
		head.setBackgroundColor(s.getBg());
	}
	
	UpdateTask updateTask;
	private void loadUpdate(){
		// Without a network connection, only a toast is shown and no task is started.
		if(Config.isNetWork(this)){
			if(updateTask != null){
				updateTask.cancel(true);
			}
			// The progress view is shown before the task starts and hidden in
			// UpdateTask.onPostExecute.
			showProgress();	
			updateTask = new UpdateTask();
			updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			ToastDialog.show(this, getString(R.string.net_fail), Toast.LENGTH_SHORT);
		}		
	}
	
	// 获取授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the sharing SDK's single sign-on handler for this request code, if
		// it has one, before this activity's own handling.
		UMSocialService mController = UMServiceFactory.getUMSocialService(Config.share);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Only successful results that carry a "bg" colour go further. The default colour here is
		// only a fallback, since hasExtra was already checked.
		if (resultCode == RESULT_OK) {			
			if(data.hasExtra("bg")){
				Resources resources = getResources();
				// A new skin gets id 0. For an edit, the returned "id" replaces it so updateSkin
				// can match the existing entry.
				Skin s = new Skin(0,data.getIntExtra("bg", resources.getColor(R.color.bg)));
				if(requestCode == SKIN_EDIT && data.hasExtra("id")){
					s.setId(data.getLongExtra("id", -1));
					skinAdapter.updateSkin(s);
					sendBraodCast();
				}
				else if(requestCode == SKIN_ADD){
					skinAdapter.addSkin(s);
					sendBraodCast();
				}
				
				// A Screen is built from the same colour for every successful result, and the
				// request code decides which list uses it. For example, requestCode 1 (SKIN_ADD)
				// adds a skin, matches neither screen branch, and the Screen is discarded.
				Screen screen =new Screen(0,data.getIntExtra("bg", resources.getColor(R.color.bg)));
				if(requestCode == SCREEN_EDIT && data.hasExtra("id")){
					screen.setId(data.getLongExtra("id", -1));
					screenAdapter.updateScreen(screen);
					setResult(RESULT_OK);
				}
				else if(requestCode == SCREEN_ADD){
					screenAdapter.addScreen(screen);
					setResult(RESULT_OK);
				}
			}			
		}
	}
	
	/**
	 * Shows the overlay and starts the frame animation; hideProgress undoes both.
	 */
	private void showProgress(){
		progress.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}
	
	private void hideProgress(){
		progress.setVisibility(View.GONE);
		animationDrawable.stop();
	}
	
	class UpdateTask extends AsyncTask<Void, Integer, Soft>{
		@Override
		protected Soft doInBackground(Void... params) {
			Soft soft = null;
			try{
				CharSequence result = HttpHelper.downloadViaHttp(Config.updateUrl,HttpHelper.ContentType.JSON);
				if(result != null && result.length() > 0){
					Gson gson = new Gson();
					soft = gson.fromJson(result.toString(), Soft.class);
				}
			}
			catch(Exception e){}
			return soft;
		}
		@Override
		protected void onPostExecute(Soft soft) {
			if(soft != null){
				// Compares the installed version code with the server's. For example, installed 5
				// and server 6 opens UpdateActivity with the Soft attached; installed 6 and server
				// 6 shows the up-to-date toast.
				if(Config.getVersionCode(SettingActivity.this) < soft.getVersionCode()){
					Intent intent = new Intent(SettingActivity.this,UpdateActivity.class);
					intent.putExtra("soft", soft);
					startActivity(intent);
				} 
				else{
					ToastDialog.show(SettingActivity.this, getResources().getString(R.string.version_new), Toast.LENGTH_SHORT);
				}
			}
			else{
				// A failed check says so, not that the version is the newest.
				ToastDialog.show(SettingActivity.this, getResources().getString(R.string.download_fail), Toast.LENGTH_SHORT);
			}
			// Runs on every path of onPostExecute, so the overlay is hidden whether the check
			// succeeded or not.
			hideProgress();
		}			
	}
	
	@Override
	public void onResume() {
		super.onResume();					
		try{
			// Page tracking is named after this activity's class and paired with onPageEnd in
			// onPause. Exceptions are ignored so analytics cannot stop the resume.
			MobclickAgent.onPageStart(getLocalClassName());   
			MobclickAgent.onResume(this);
		}			
		catch(Exception e){}	
	}

	@Override
	public void onPause() {
		try{
			MobclickAgent.onPageEnd(getLocalClassName()); 
			MobclickAgent.onPause(this);
		}		
		catch(Exception e){}	
		// The analytics calls run before super.onPause, the reverse of the order in onResume.
		super.onPause();
	}
	
	class ScreenTask extends AsyncTask<Void, Integer, List<Screen>>{
		@Override
		protected List<Screen> doInBackground(Void... arg0) {						
			// Reads the screen colours from the database on a background thread, keeping the read
			// off the main thread.
			return screenData.getScreens(SettingActivity.this);
		}
		@Override
		protected void onPostExecute(List<Screen> screens) {						
			// Runs on the main thread; from here on the screen handlers find a non-null adapter
			// backed by the same screenData.
			screenAdapter = new ScreenAdapter(SettingActivity.this,screens,screenData);			
			gridScreen.setAdapter(screenAdapter);
		}
	}
	
	class SkinTask extends AsyncTask<Void, Integer, List<Skin>>{
		@Override
		protected List<Skin> doInBackground(Void... arg0) {						
			return skinData.getSkins(SettingActivity.this);
		}
		@Override
		protected void onPostExecute(List<Skin> skins) {						
			// Same as ScreenTask: the skin adapter is created on the main thread and shares
			// skinData.
			skinAdapter = new SkinAdapter(SettingActivity.this,skins,skinData);			
			gridSkin.setAdapter(skinAdapter);
		}
	}
	
	/**
	 * Reacts to every skin_action broadcast, including the ones this activity sends itself, by
	 * recolouring the header.
	 */
	class SkinReceive extends BroadcastReceiver {		
		@Override
		public void onReceive(Context context, Intent intent) {			
			initSkin();
		}
	}	
}
