/*
 * Sets up the SDKs when the app starts: it registers the application with SysUtil and returns
 * early in the TCMS service process. Otherwise it initializes YWAPI and, in the main process only,
 * FeedbackAPI; any exception is caught and ignored.
 */
package com.galnera.light;

import android.app.Application;

import com.alibaba.mobileim.FeedbackAPI;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

public class LightApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// 旺旺
			SysUtil.setApplication(this);
			if (SysUtil.isTCMSServiceProcess(this))
				return;
			YWAPI.init(this, "YOUR_APP_KEY");
			if(SysUtil.isMainProcess(this)){
				/**
				 * 意见反馈初始化
				 */ 
				FeedbackAPI.initFeedback(this, "YOUR_APP_KEY", getString(R.string.setting_advice), null);
				
			}
		} catch (Exception e) {
		}
	}
}
