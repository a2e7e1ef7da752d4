/*
 * Downloads a file through the system DownloadManager, shows a horizontal progress dialog, and
 * then offers to install the file as an Android package. download() first checks shared
 * preferences for an earlier finished download and reuses its file. Otherwise startDownload()
 * enqueues a Wi-Fi-only request and registers a DownloadChangeObserver. Each change notification
 * makes queryDownloadStatus() read the download's row and post it as a Message to the main-looper
 * handler, which updates the dialog and shows toasts by status. The fields context, dialog,
 * downloadManager and lastDownloadId are shared across these steps, so download() must run first
 * to set them.
 */
package com.dorrivan.integrate.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadUtil {
	private static String TAG = DownloadUtil.class.getName();
	/**
	 * Created on the UI thread in startDownload and updated by the handler; it stays null until a
	 * new download starts.
	 */
	ProgressDialog dialog;
	/**
	 * Set by download() and used for toasts, preferences, the content resolver and finishing the
	 * activity.
	 */
	Activity context;
	private DownloadManager downloadManager = null;
	/**
	 * Id returned by enqueue; the observer's query, the removal on failure and the saved
	 * preference all use it.
	 */
	private long lastDownloadId;
	/** 下载状态监听 */
	private DownloadChangeObserver downloadObserver;

	/**
	 * Bound to the main looper, so dialog and toast changes run on the UI thread even though
	 * queryDownloadStatus posts from the observer's callback thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			
			// These bundle keys match the ones written in queryDownloadStatus, and message.what
			// carries the DownloadManager status.
			Bundle bundle = msg.getData();
			long bytesDL = bundle.getLong("bytesDL");
			long fileSize = bundle.getLong("fileSize");
			String title = bundle.getString("title");
			final String fileName = bundle.getString("fileName");
			int reason = bundle.getInt("reason");


			StringBuilder sb = new StringBuilder();
			// Sizes are shown in megabytes with two decimals, e.g. 1572864 of 20971520 bytes gives
			// "(1.50MB/20.00MB)".
			sb.append("(").append(String.format("%.2f",bytesDL/(1024*1024.00))).append("MB").append("/")
					.append(String.format("%.2f", fileSize/(1024*1024.00))).append("MB").append(")");
			switch(msg.what){
				case DownloadManager.STATUS_PAUSED:
				{
					dialog.setMessage(title+"\n等待网络"+sb);
					Toast.makeText(context, "等待网络", Toast.LENGTH_LONG).show();
					break;
				}
				case DownloadManager.STATUS_PENDING:{
					dialog.setMessage(title+"\n准备下载"+sb);
					Toast.makeText(context, "准备下载", Toast.LENGTH_LONG).show();
					break;
				}
				case DownloadManager.STATUS_RUNNING:{
					dialog.setMessage(title+"\n下载更新中"+sb);

					// Percentage against the dialog's max of 100, computed in long arithmetic
					// before the cast, e.g. 5242880*100/20971520 gives 25.
					dialog.setProgress((int) ((bytesDL*100)/fileSize));

					break;
				}
				case DownloadManager.STATUS_SUCCESSFUL:{//完成
					// Unregistering first stops further change callbacks from posting more
					// messages for this download.
					context.getContentResolver().unregisterContentObserver(downloadObserver);
					dialog.cancel();
					dialog.dismiss();
					downloadFinish(fileName);
					// The id and local file name are saved under "checkVerion" so a later
					// download() can offer this file without fetching it again.
					SharedPreferences preferences = context.getSharedPreferences("checkVerion", Context.MODE_PRIVATE);
					Editor editor = preferences.edit();
					editor.putLong("downloadId", lastDownloadId);
					editor.putString("fileName", fileName);
					editor.commit();
					break;
				}
				case DownloadManager.STATUS_FAILED:{
					// The dialog becomes cancelable so the user can leave it, and the entry is
					// removed from the DownloadManager before a toast names the reason.
					context.getContentResolver().unregisterContentObserver(downloadObserver);
					dialog.setMessage(title+"\n出现错误"+sb);
					dialog.setCancelable(true);
                    downloadManager.remove(lastDownloadId);
                    switch(reason){
						case DownloadManager.ERROR_CANNOT_RESUME:{
							Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_DEVICE_NOT_FOUND:{
							Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_FILE_ALREADY_EXISTS:{
							Toast.makeText(context, "ERROR_FILE_ALREADY_EXISTS", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_FILE_ERROR:{
							Toast.makeText(context, "文件错误", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_HTTP_DATA_ERROR:{
							Toast.makeText(context, "ERROR_HTTP_DATA_ERROR", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_INSUFFICIENT_SPACE:{
							Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_TOO_MANY_REDIRECTS:{
							Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:{
							Toast.makeText(context, "ERROR_UNHANDLED_HTTP_CODE", Toast.LENGTH_LONG).show();
							break;
						}
						case DownloadManager.ERROR_UNKNOWN:{
							Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
							break;
						}
						default:
							break;
					}
					break;
				}
			}


			super.handleMessage(msg);
		}
	};
	/**
	 * Reuses the saved download only when its stored id still reports success and the stored file
	 * exists. Any other case, including no saved id (default 0) or no matching row, starts a new
	 * download. The reused path comes from preferences, while fileName only names a new download.
	 */
	public void download(Activity context,String downloadUrl,String fileName) {
		this.context = context;
	    SharedPreferences preferences = context.getSharedPreferences("checkVerion", Context.MODE_PRIVATE);
        long downloadId = preferences.getLong("downloadId", 0);
        String file = preferences.getString("fileName", "");
        // downloadManager is assigned only here, so startDownload and queryDownloadStatus depend
        // on download() having run.
        downloadManager = (DownloadManager) context.getSystemService(
				Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);

        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if(status==DownloadManager.STATUS_SUCCESSFUL && new File(file).exists()) {
                this.downloadFinish(file);
            } else {
                   startDownload(context, downloadUrl, fileName);
            }
        } else {
               startDownload(context, downloadUrl, fileName);
        }
        // The cursor is closed after either branch has read the status.
        if (c != null) {
            c.close();
        }
	}
	/**
	 * Posted to the UI thread because it is called from download() as well as from the handler.
	 * Both buttons finish the activity; the install button first starts an ACTION_VIEW intent on
	 * the file with the APK MIME type.
	 */
	protected void downloadFinish(final String fileName) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(context).setMessage("更新已下载完毕，是否安装？").setCancelable(false)
						.setPositiveButton("安装", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(fileName)),
										"application/vnd.android.package-archive");
								context.startActivity(intent);
								
								context.finish();
							}
						}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
								context.finish();
							}
						}).show();
			}
		});
	}
	
	/**
	 * Runs only on API levels above FROYO; older ones just get a toast. The dialog task goes to
	 * runOnUiThread before the request is enqueued, so off the UI thread it sits in the main queue
	 * ahead of any status message the handler later receives.
	 */
	private void startDownload(final Activity context,String downloadUrl,final String fileName) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

			context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new ProgressDialog(context);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setCancelable(false);
                    dialog.setIndeterminate(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(fileName);
                    dialog.setMax(100);
                    dialog.show();
                }
            });

			Request request = new Request(Uri.parse(downloadUrl));
			// 设置下载路径和文件名
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, fileName);
			// Restricted to Wi-Fi; while none is available, the DownloadManager holds the request
			// rather than failing it.
			request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(false);
			lastDownloadId = downloadManager.enqueue(request);
			// 下载状态监听
			downloadObserver = new DownloadChangeObserver(null);
			// Watches the whole my_downloads tree (notifyForDescendants is true), so a change to
			// any of the app's downloads triggers a query, which still filters by lastDownloadId.
			context.getContentResolver().registerContentObserver(
					Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
		} else {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "download error:android version code too low",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * Turns every content change into a fresh status query and holds no state of its own.
	 */
	class DownloadChangeObserver extends ContentObserver {
		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
	}
	/**
	 * Reads the single row for lastDownloadId and posts its status, reason, title, local file name
	 * and byte counts. Nothing is posted when the cursor is null or empty.
	 */
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(lastDownloadId);
		Cursor c = downloadManager.query(query);
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
			String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
			// Raw column names are used here rather than DownloadManager constants.
			String fileName = c.getString(c.getColumnIndex("local_filename"));
			long  fileSize = c.getLong(c.getColumnIndex("total_size"));
			long  bytesDL = c.getLong(c.getColumnIndex("bytes_so_far"));

			Message message = new Message();
			// The status becomes message.what, which picks the case in the handler's switch.
			message.what=status;

			Bundle bundle = new Bundle();
			bundle.putLong("bytesDL",bytesDL);
			bundle.putLong("fileSize",fileSize);
			bundle.putString("title",title);

			bundle.putString("fileName",fileName);
			bundle.putInt("reason",reason);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		if (c != null) {
			c.close();
		}
	}



}
