/*
 * Handles two broadcasts for CourseHomeworkFragment. A category change resets pageid to 0 and
 * reloads the homework. A practice-state update sets did-status 2 on the homework at
 * selectedGroup/selectedChild and refreshes the adapter. Any other action is ignored.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.beans.CourseHomeworkByDayInfo;

class CourseHomeworkStateReceiver extends BroadcastReceiver {
        final CourseHomeworkFragment fragment;

        CourseHomeworkStateReceiver(CourseHomeworkFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")) {
                fragment.pageid = 0;
                fragment.loadHomework();
            } else if (intent.getAction().equals("com.talroza.wireless.update_practice_state")) {
                // A selectedGroup of -1 means nothing is selected, and a missing or empty days
                // list leaves nothing to update.
                if (fragment.selectedGroup != -1 && fragment.days != null && fragment.days.size() > 0) {
                    CourseHomeworkByDayInfo groupData = fragment.days.get(fragment.selectedGroup);
                    CourseHomework childData = groupData.getHomeworks().get(fragment.selectedChild);
                    childData.setDidStatus(2);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
