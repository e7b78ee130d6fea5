package com.talroza.wireless.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ChooseCourseAdapter;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

/**
 * 课程(班级)选择框: drops down from the top over the screen's title with the courses, the
 * current one marked. Its title buttons (back and, on the ranking, the note upload) close it and
 * pass their ids on to the listener. On the notes screen there is no upload, and the back button
 * has that screen's id, btn_create_calss.
 */
public class ChooseCourseDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 课程选择回调 */
	public interface CategoryCourseListener {
		void onChoosed(ClassInfo info);
		void onClickBtn(int id);
	}

	Context context;
	View panel;
	View arrowIcon;
	private final List<ClassInfo> courses;
	private final ClassInfo currentCourse;
	private final boolean forNotes;
	private CategoryCourseListener courseChooseListener;
	private final Handler handler = new ChooseCourseDialogShowHandler(this);

	public ChooseCourseDialog(Context context, List<ClassInfo> courses, ClassInfo currentCourse) {
		this(context, courses, currentCourse, false);
	}

	/**
	 * @param forNotes 课堂笔记页使用
	 */
	public ChooseCourseDialog(Context context, List<ClassInfo> courses, ClassInfo currentCourse, boolean forNotes) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.courses = courses;
		this.currentCourse = currentCourse;
		this.forNotes = forNotes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_course_dialog);
		ThemeManager.getInstance().addSkinViews(getWindow().getDecorView());
		Window window = getWindow();
		window.setGravity(Gravity.TOP);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		panel = findViewById(R.id.choose_panel);
		arrowIcon = findViewById(R.id.choose_arrow);
		((TextView) findViewById(R.id.choose_title)).setText(currentCourse.getName());
		ListView listView = (ListView) findViewById(R.id.choose_list);
		listView.setAdapter(new ChooseCourseAdapter(context, courses, currentCourse));
		listView.setOnItemClickListener(this);
		View backButton = findViewById(R.id.cancle_btn);
		View picButton = findViewById(R.id.pic_btn);
		if (forNotes) {
			backButton.setId(R.id.btn_create_calss);
			picButton.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		panel.setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(0, 10);
	}

	/**
	 * The listener may stay null; a pick then only closes the dialog.
	 */
	public void setCourseChooseLitener(CategoryCourseListener listener) {
		this.courseChooseListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (courseChooseListener != null) {
			courseChooseListener.onClickBtn(v.getId());
		}
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (courseChooseListener != null) {
			courseChooseListener.onChoosed(courses.get(position));
		}
		dismiss();
	}

	/**
	 * The arrow turns back and the list slides up; the window closes at 280 ms, as the
	 * animations end (ChooseCourseDialogUpdater).
	 */
	@Override
	public void dismiss() {
		ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 360).setDuration(300).start();
		ObjectAnimator.ofFloat(panel, "translationY", 0, -panel.getHeight()).setDuration(300).start();
		new Handler().postDelayed(new ChooseCourseDialogUpdater(this), 280);
	}

	/** 直接关闭对话框 */
	static void refresh(ChooseCourseDialog dialog) {
		dialog.dismissWithoutAnimation();
	}

	private void dismissWithoutAnimation() {
		super.dismiss();
	}
}
