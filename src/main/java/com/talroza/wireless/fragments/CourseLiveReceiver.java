/*
 * Reacts to playback broadcasts for the live course list. A start-time change is forwarded by
 * position. A completed video resets its saved position and advances to the next section in the
 * same group. Pause and resume toggle the adapter's pause state and the playing flag. The three
 * playback actions take effect only while CourseDetailNew is the current activity, and
 * playingGroup and playingChild are read and advanced here.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.List;

class CourseLiveReceiver extends BroadcastReceiver {
	final CourseLiveCategoryFragmentNew fragment;

	CourseLiveReceiver(CourseLiveCategoryFragmentNew courseLiveCategoryFragmentNew) {
		fragment = courseLiveCategoryFragmentNew;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.talroza.wireless.changestarttime")) {
			// position defaults to 0 when the extra is missing.
			int position = intent.getIntExtra("position", 0);
			fragment.changeStartTime(position);
		}else if(intent.getAction().equals("com.talroza.wireless.course_playing_complete")){
			//每次播放完一个视频后，自动播放下一个
			if(AppManager.getAppManager().currentActivity().getClass().equals(CourseDetailNew.class)){
				
				// playingGroup -1 means nothing is playing, so there is no section whose position
				// to reset.
				if(fragment.playingGroup != -1){
					SectionInfo current = fragment.childSections.get(fragment.playingGroup).get(fragment.playingChild);
					// The key combines the section id with the hash of its video URL, and that
					// stored position is reset to 0.
					PersistentUtil.setGlobalValue("lastPosition_"+current.getId()+"_"+current.getVideo().hashCode(), 0);
				}
			
				// The code advances only when a later child exists in the group. With 3 children
				// and playingChild 1 it moves to 2; at 2, or with group -1, the else branch sets
				// playing to false.
				if(fragment.playingGroup != -1 && fragment.playingChild < fragment.childSections.get(fragment.playingGroup).size()-1){
					fragment.playingChild++;
					SectionInfo info = fragment.childSections.get(fragment.playingGroup).get(fragment.playingChild);
					// A next section with no video URL gets no play broadcast, although
					// playingChild has already moved past the finished one.
					if(info != null && !StringUtils.isEmpty(info.getVideo())){
						fragment.adapter.setPlayingPosition(fragment.playingGroup, fragment.playingChild);
						Intent i = new Intent();
						i.setAction("com.talroza.wireless.play_video");
						i.putExtra("videoUrl", info.getVideo());
						i.putExtra("videoTitle", info.getTitle());
						i.putExtra("SectionId", info.getId());
						i.putExtra("isForFree", info.isForFree());
						// Only group 0 adds the child position to the play broadcast.
						if(fragment.playingGroup == 0){
							i.putExtra("position", fragment.playingChild);
						}
						fragment.getActivity().sendBroadcast(i);
					}
				}else{
					//播放完成的是最后一集，则停止播放
					fragment.playing = false;
				}
				
			}
		}else if(intent.getAction().equals("com.talroza.wireless.course_pause")){
			if(AppManager.getAppManager().currentActivity().getClass().equals(CourseDetailNew.class)){
				fragment.adapter.setInThePause(true);
				fragment.playing = false;
			}
		}else if(intent.getAction().equals("com.talroza.wireless.course_goon_play")){
			if(AppManager.getAppManager().currentActivity().getClass().equals(CourseDetailNew.class)){
				fragment.adapter.setInThePause(false);
				fragment.playing = true;
			}
		}
		
	}

}
