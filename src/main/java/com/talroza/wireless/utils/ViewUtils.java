/*
 * Static helpers that build indeterminate, cancelable progress dialogs, a confirm/cancel alert
 * dialog, and toasts from either a string or a resource id.
 */
package com.talroza.wireless.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ViewUtils {
	public static ProgressDialog getProgressDialog(Context mContext,int msgId) {
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(mContext.getString(msgId));
		progressDialog.setIndeterminate(true);
		// Cancelable, so the back key can dismiss the dialog while the work it stands for goes on.
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	
	public static ProgressDialog getProgressDialog(Context mContext,String msg) {
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	
	/**
	 * Returns the built dialog without showing it, so the caller must call show(). The positive
	 * button runs listener; the negative one only dismisses.
	 */
	public static AlertDialog showAlertDialog(Context ctx , String title  , String message , DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(ctx).setPositiveButton("确定",listener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
	}
	
	public static void showToast(Context ctx , String tips , int lastTime) {
		// lastTime is passed as the toast duration, normally Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		Toast mToast = Toast.makeText(ctx, tips, lastTime);
		mToast.setText(tips);
		mToast.show();
	}
	
	public static void showToast(Context ctx , int resId , int lastTime) {
		Toast mToast = Toast.makeText(ctx, resId, lastTime);
		mToast.setText(resId);
		mToast.show();
	}
	
	public static void showToast(Context ctx , String tips) {
		// Overloads without a duration default to LENGTH_LONG.
		showToast(ctx , tips , Toast.LENGTH_LONG);
	}
	
	public static void showToast(Context ctx , int resId) {
		showToast(ctx , resId , Toast.LENGTH_LONG);
	}
}
