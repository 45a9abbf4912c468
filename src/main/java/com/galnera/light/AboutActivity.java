/*
 * Builds the about screen once in onCreate by filling the version label and wiring three click
 * handlers. Back finishes the activity, while the email and url rows hand an intent to another app
 * and fall back to a toast when no app can take it. onResume and onPause report the page and the
 * session to the analytics agent, each in mirrored order.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnera.light.config.Config;
import com.galnera.light.view.ToastDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * About screen: shows the installed version and the contact rows. The contact texts come from
 * the layout; the email and url rows open a mail app and the browser.
 */
public class AboutActivity extends Activity {
	private Button back;
	private TextView app_version;
	private LinearLayout email,url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		app_version=(TextView) findViewById(R.id.app_version);
		// The label is the app_version string followed directly by Config's version name, with no
		// separator added here.
		app_version.setText(getString(R.string.app_version)+Config.getVersionName(this));
		email=(LinearLayout) findViewById(R.id.email);
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent intent=new Intent(Intent.ACTION_SENDTO);
					// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail;
					// the address comes from the app_email string.
					intent.setData(Uri.parse("mailto:"+getString(R.string.app_email)));
					startActivity(intent);
				}
				catch(ActivityNotFoundException ex){
					// startActivity throws ActivityNotFoundException when no app matches the
					// intent; a duration of 0 is Toast.LENGTH_SHORT.
					ToastDialog.show(AboutActivity.this, getString(R.string.emailnotfound), 0);
				}
			}
		});
		url=(LinearLayout) findViewById(R.id.url);
		url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(getString(R.string.app_url)));
					startActivity(intent);
				}
				catch(ActivityNotFoundException ex){
					ToastDialog.show(AboutActivity.this, getString(R.string.urlnotfound), 0);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();	
		try{
			// The page start is reported before the session resumes, and onPause ends the page
			// before pausing; both use getLocalClassName, so the page names match.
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
