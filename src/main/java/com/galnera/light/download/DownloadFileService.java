/*
 * IntentService that downloads the file at the "url" extra into the "path" extra on its worker
 * thread, while an ongoing notification shows its progress. onHandleIntent prepares the target
 * file and builds the notification before calling downloadFile, so the progress Runnable always
 * finds rViews and notification set. The worker thread updates fileLength and downloadLength, and
 * run reads them once a second on the Handler's thread. On success the file is handed to the
 * package installer; otherwise a toast is shown. The notification is then cancelled, and onDestroy
 * removes the repeating Runnable.
 */
package com.galnera.light.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galnera.light.R;
import com.galnera.light.view.ToastDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件服务
 */
public class DownloadFileService extends IntentService {

  /**
   * Notification id used both to post progress updates and to cancel the notification at the end.
   */
  private static final int id = 12306;

  /**
   * Passed to the IntentService constructor, where it names the worker thread.
   */
  private static final String action = "com.galnera.light.download";

  private RemoteViews rViews;

  private Notification notification;

  private NotificationManager notificationManager;

  // 文件总长度
  private int fileLength;

  // 当前下载长度
  private volatile int downloadLength;

  /**
   * Created during construction, so it posts to the thread that built the service.
   */
  private Handler handler = new Handler();

  // 每秒刷新一次通知中的下载进度
  private Runnable run = new Runnable() {

    @Override
    public void run() {
      // Integer percentage, e.g. 51200 of 204800 bytes gives 5120000 / 204800 = 25.
      int progress = downloadLength * 100 / fileLength;
      rViews.setProgressBar(R.id.progress_bar, 100, progress, false);
      rViews.setTextViewText(R.id.progress_text, progress + "%");
      notification.contentView = rViews;
      notificationManager.notify(id, notification);
      // Re-posts itself, so it keeps running until onDestroy removes it.
      handler.postDelayed(run, 1000);
    }
  };

  public DownloadFileService() {
    super(action);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle bundle = intent.getExtras();
    String downloadUrl = bundle.getString("url");
    String path = bundle.getString("path");

    File file = new File(path);
    // mkdirs may fail, so the check below confirms the parent exists and is a directory; if not,
    // the method returns before any notification is shown.
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    if (!file.getParentFile().exists() || !file.getParentFile().isDirectory()) {
      return;
    }

    // Removes any earlier copy so the stream below writes a fresh file.
    file.delete();

    // 显示下载进度通知
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notification = new Notification(R.drawable.icon, getString(R.string.download_start), System.currentTimeMillis());

    // 通知标志
    notification.flags |= Notification.FLAG_ONGOING_EVENT;

    // 定制的视图
    rViews = new RemoteViews(getPackageName(), R.layout.download_progress_bar);
    rViews.setProgressBar(R.id.progress_bar, 100, 0, false);
    rViews.setTextViewText(R.id.title, getString(R.string.app_downloading));
    rViews.setTextViewText(R.id.description, file.getName());
    rViews.setTextViewText(R.id.progress_text, "0%");
    notification.contentView = rViews;

    // 显示一个通知
    notificationManager.notify(id, notification);

    boolean isSuccessed = downloadFile(downloadUrl, file);
    if (isSuccessed) {
      openFile(file);
    } else {
      ToastDialog.show(this,getString(R.string.download_fail),Toast.LENGTH_SHORT);
    }

    // Runs on both success and failure, once downloading and the install attempt have finished.
    notificationManager.cancel(id);
  }

  private void openFile(File file) {
    try {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      // The download is always opened as an Android package, whatever the URL pointed to.
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      startActivity(intent);
    } catch (Exception e) {
      ToastDialog.show(this, getString(R.string.download_fail), Toast.LENGTH_SHORT);
    }
  }

  private boolean downloadFile(String downloadUrl, File file) {
    InputStream ips = null;
    FileOutputStream fos = null;
    boolean isSuccessed = false;
    try {
      fos = new FileOutputStream(file);
      URL url = new URL(downloadUrl);
      HttpURLConnection huc = (HttpURLConnection) url.openConnection();
      huc.setRequestMethod("GET");
      huc.setReadTimeout(10000);
      huc.setConnectTimeout(3000);
      // Parsed before the response code is checked; a missing or non-numeric header throws, and
      // the method reports failure.
      fileLength = Integer.valueOf(huc.getHeaderField("Content-Length"));
      downloadLength = 0;

      ips = huc.getInputStream();
      // Only HTTP 200 counts as success, and the progress refresh starts only in that case; any
      // other code leaves the emptied file and returns false.
      if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
        isSuccessed = true;
        handler.post(run);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = ips.read(buffer)) != -1) {
          fos.write(buffer, 0, len);
          downloadLength += len;
        }
      }
    } catch (Exception e) {
      isSuccessed = false;
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
        if (ips != null) {
          ips.close();
        }
      } catch (Exception e) {
        // A failure while closing either stream also reports the whole download as failed.
        isSuccessed = false;
      }
    }
    return isSuccessed;
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacks(run);
    super.onDestroy();
  }
}
