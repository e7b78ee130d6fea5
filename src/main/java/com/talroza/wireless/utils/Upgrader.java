/*
 * Shows the upgrade prompt and launches the package installer for a downloaded APK. An optional
 * IUpdateEvent, set through setmUpdateEvent, is told to cancel when the prompt cannot be shown
 * because the host activity is finishing. The dialog's buttons and its dismissal are handled by
 * listener objects, each of which receives this Upgrader.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Upgrader {

	Context context;
	
	String latestVersion;
	
	String upgradeUrl;
	
	IUpdateEvent updateEvent;
	
	public Upgrader(Context context) {
		this.context = context;
	}

	private ProgressDialog createProgressDialog(Context c, String msg) {
		ProgressDialog dialog = new ProgressDialog(c);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		
		return dialog;
	}
	
	private void showUpgradeDialog(String message, boolean isForced) {
		// A dialog is not shown on a finishing activity; the update is cancelled instead.
		if (context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			if (updateEvent != null) {
				updateEvent.cancelUpdate();
			}
		} else {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			// A forced upgrade makes the dialog non-cancelable. It also replaces the "later"
			// negative button with a "close" button that uses a different listener.
			dialog.setCancelable(!isForced);
			dialog.setTitle("升级提示");
			
			// A null or empty message falls back to a default prompt text.
			if (message == null || message.length() == 0) {
				dialog.setMessage("新版更精彩，赶快下载吧");
			} else
				dialog.setMessage(message);
			
			if (!isForced)
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说",
						new LaterListener(this));
			else
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭",
						new CloseListener(this));
			
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "现在更新",
					new UpdateNowListener(this));
			
			dialog.show();
			dialog.setOnDismissListener(new DismissListener(this));
		}
	}

	public void asyncCheckUpgrade(final boolean force) {
		LogUtil.log("asyncCheckUpgrade ");
	}

	public IUpdateEvent getmUpdateEvent() {
		return updateEvent;
	}

	public void install(String path) {
		try {
			File file = new File(path);
			// Only an existing file whose path ends in .apk is handed to the installer. Otherwise
			// the thrown exception is caught and only its stack trace is printed.
			if (!(file.exists()) || !(path.endsWith(".apk")))
				throw new Exception("Nothing found ...");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setmUpdateEvent(IUpdateEvent updateEvent) {
		this.updateEvent = updateEvent;

	}

	public interface IUpdateEvent {
		void cancelUpdate();
	}

}
