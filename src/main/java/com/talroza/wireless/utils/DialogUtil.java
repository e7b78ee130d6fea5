/*
 * Builds and shows a themed prompt dialog with one button. Every overload fills in nulls or type 0
 * and delegates to the six-argument showPromptDialog. That method inflates the layout, sets title
 * and button text from the type, and lets an explicit message override the title. It then shows
 * the dialog and attaches a confirm listener (given the dialog, type, context and callback) and a
 * dismiss listener.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

public class DialogUtil {

	/**
	 * Type codes select preset title text in showPromptDialog; type 0 has no preset and only hides
	 * the message line.
	 */
	public final static int TYPE_REMEMBER_WORD = 4;// 记单词
	
	public final static int TYPE_COURSE_BUYED = 5;
	
	public final static int TYPE_COURSE_GROUP_BUYED = 6;
	
	public final static int TYPE_DAILY_PRACTICE = 7;
	
	public final static int TYPE_COURSE_PRIVATE = 8;
	
	public final static int TYPE_WORD_TEST = 9;
	
	public final static int TYPE_COURSE_PRESALE = 11;
	
	/** 确认按钮点击回调 */
	public interface OnConfirmClickListener {
		void onClickConfirm();
	}
	
	/** 提示框关闭回调 */
	public interface OnDialogDissmissListener {
		void onDismiss();
	}
	
	public static void showPromptDialog(Context context, int type) {
		showPromptDialog(context, type, null, null, null, null);
	}
	
	public static void showPromptDialog(Context context, String msg) {
		showPromptDialog(context, 0, msg, null, null, null);
	}
	
	public static void showPromptDialog(Context context, String msg,String buttonText, OnConfirmClickListener listener) {
		showPromptDialog(context, 0, msg, buttonText, listener,null);
	}
	
	public static void showPromptDialog(Context context, int type, String msg) {
		showPromptDialog(context, type, msg, null, null, null);
	}
	public static void showPromptDialog(Context context, int type, String msg,String buttonText, OnConfirmClickListener listener, OnDialogDissmissListener dismissListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_prompt_dialog, null);
		ThemeManager.getInstance().addSkinViews(view);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		TextView msgTextView = (TextView) view.findViewById(R.id.msg);
		Button confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		// Applied before the switch, so TYPE_COURSE_BUYED replaces any custom button text with its
		// own.
		if(buttonText != null){
			confirmBtn.setText(buttonText);
		}
		// Each listed type hides the message line; an unlisted type falls to default, leaving the
		// message line visible and the title as laid out.
		switch (type) {
		case 0:
			msgTextView.setVisibility(View.GONE);
			break;

		case TYPE_REMEMBER_WORD: // 学习单词
			titleView.setText("新增了配套课程的单词分类，请点击上方标题切换试试看吧");
			msgTextView.setVisibility(View.GONE);
			break;

		case TYPE_COURSE_BUYED:
			titleView.setText("报名成功！\n绑定微信后可以收到上课提醒和签到提醒哦");
			confirmBtn.setText("立即绑定");
			msgTextView.setVisibility(View.GONE);
			break;
		case TYPE_COURSE_PRIVATE:
			msgTextView.setVisibility(View.GONE);
			break;
			
		case TYPE_COURSE_GROUP_BUYED:
			titleView.setText("开团成功！\n请耐心等待其他同学参团！");
			msgTextView.setVisibility(View.GONE);
			break;
		case TYPE_DAILY_PRACTICE:
			titleView.setText("前面还有未做的题目，回去完成就能看到题目解析并签到分享哟");
			msgTextView.setVisibility(View.GONE);
			break;
		case TYPE_WORD_TEST:
			titleView.setText("一组单词这么快就记完了，好腻害，快来做个测试顺便巩固一下吧");
			msgTextView.setVisibility(View.GONE);
			break;
		case TYPE_COURSE_PRESALE:
			// Appends the value of getKefu().getWeixin() for the current user account to the fixed
			// text.
			titleView.setText("预约成功！\n你也可以添加助教老师的微信咨询：\n" + UserAccount.getInstance().getUser().getKefu().getWeixin());
			msgTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// A non-null msg goes into the title view, not the message view, and replaces any preset
		// title, e.g. type TYPE_WORD_TEST with msg "Hi" shows "Hi".
		if (msg != null) {
			titleView.setText(msg);
		}
		
		Dialog promptDialog = new Dialog(context, R.style.myDialogTheme);
		promptDialog.setContentView(view);
		promptDialog.show();

		// Both listeners are attached after show(), on a dialog that is already visible.
		confirmBtn.setOnClickListener(new PromptConfirmClickListener(promptDialog, type, context,listener));
		promptDialog.setOnDismissListener(new PromptDismissListener(dismissListener));
	}
}
