package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 考试日记的等级圈和比例条: message 4 places the user's avatar at its share of all answers, lights the
 * level circles it has reached (levelOne to levelThree) and shows the matching congratulation;
 * 5 and 6 place the friends' and everybody's avatars the same way.
 */
class ExamDiaryHandler extends Handler {
	final ExamDiary activity;

	ExamDiaryHandler(ExamDiary activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			activity.iconButton1.setSelected(activity.percentMine >= activity.levelOne);
			activity.iconButton2.setSelected(activity.percentMine >= activity.levelTwo);
			activity.iconButton3.setSelected(activity.percentMine >= activity.levelThree);
			boolean aheadOfFriends = activity.percentMine >= activity.percentFriends;
			activity.layoutOne.setVisibility(aheadOfFriends ? View.VISIBLE : View.GONE);
			activity.layoutTwo.setVisibility(aheadOfFriends ? View.GONE : View.VISIBLE);
			place(activity.avatarLayout1, activity.percentMine);
			break;
		case 5:
			place(activity.avatarLayout2, activity.percentFriends);
			break;
		case 6:
			place(activity.avatarLayout3, activity.percentAll);
			break;
		default:
			break;
		}
	}

	/** Moves the view along its parent to percent (0 to 100) of the free width, once laid out. */
	private void place(final View view, final float percent) {
		view.post(new Runnable() {
			@Override
			public void run() {
				View parent = (View) view.getParent();
				if (parent != null) {
					view.setTranslationX((parent.getWidth() - view.getWidth()) * percent / 100f);
				}
			}
		});
	}
}
