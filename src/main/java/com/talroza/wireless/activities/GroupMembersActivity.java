/*
 * Shows a grid of users with a toggle for new-message notifications, and opens a user's profile
 * screen when a grid cell is tapped. A tapped position is resolved through memberIds to an id, and
 * that id is looked up in the local "UserInfo.db" database. onCreate opens the database before
 * initView starts GroupMembersLoadTask with this activity.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.PreferenceUtils;
import com.easemob.chat.EMGroup;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class GroupMembersActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    GridView membersGrid;
    EMGroup group;
    TextView titleView;
    List<String> memberIds;
    private DbUtils dbUtils;

    @Override
    protected void initView() {
        titleView = (TextView) getViewById(R.id.textViewTitle);

        membersGrid = (GridView) getViewById(R.id.gridViewUsers);
        membersGrid.setOnItemClickListener(this);

        CheckBox checkBox = (CheckBox) getViewById(R.id.checkBoxNewMsgNotify);
        // The stored flag defaults to false. The box is set checked only when the flag is true, so
        // otherwise it keeps its layout state.
        boolean prefNewMsgNotify = PreferenceUtils.getPrefBoolean(this, "sp_new_msg_notigy", false);
        if (prefNewMsgNotify) {
            checkBox.setChecked(prefNewMsgNotify);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is written to preferences immediately.
                PreferenceUtils.setPrefBoolean(GroupMembersActivity.this, "sp_new_msg_notigy", isChecked);
            }
        });

        new GroupMembersLoadTask(this).execute(new String[]{""});
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_group_dialog);
        // The database is opened before initView, so it exists before the load task starts or any
        // cell can be tapped.
        dbUtils = DbUtils.create(this, "UserInfo.db");
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	umengEvent("ChatGroupHeadClick");
    	try {
    		// memberIds must list ids in the same order as the grid positions. A tap with no
    		// matching local user does nothing.
    		User user = dbUtils.findFirst(Selector.from(User.class).where("huanxinId", "=", memberIds.get(position)));
    		if(user != null){
    			Intent intent = new Intent();
    			// 角色3为老师
        		if(user.getRole() == 3){
        			intent.setClass(this, TeacherCenter.class);
        			intent.putExtra("id", user.getId()+"");
        			startActivity(intent);
        		}else{
        			intent.setClass(this, OtherCenterActivity.class);
        			Bundle bundle = new Bundle();
        			intent.putExtra("id", user.getId());
        			intent.putExtras(bundle);
        			startActivity(intent);
        		}	
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
