package com.alibaba.wxlib.util;

import java.util.List;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/** Stand-in for the IM SDK's process helper: tells the main and TCMS service processes apart by name. */
public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static boolean isTCMSServiceProcess(Context context) {
		String name = processName(context);
		return name != null && name.endsWith(":TcmsService");
	}

	public static boolean isMainProcess(Context context) {
		String name = processName(context);
		return name != null && name.equals(context.getPackageName());
	}

	private static String processName(Context context) {
		if (Build.VERSION.SDK_INT >= 28)
			return Application.getProcessName();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return null;
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid)
				return info.processName;
		}
		return null;
	}
}
