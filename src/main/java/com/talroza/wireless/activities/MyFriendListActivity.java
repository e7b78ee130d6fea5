/*
 * Lists friends in one of two modes, picked by the "which" extra. With 5, it shows only the
 * followers fragment for the user whose id and name come from the intent, and passes that id in
 * the fragment's arguments. Otherwise it shows the signed-in user's tabbed view, starting on the
 * people-I-follow fragment and swapping fragments as the radio tabs change. A persisted
 * "new_friends" flag controls an indicator image, which is cleared once the followers tab is
 * opened.
 */
package com.talroza.wireless.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.fragments.FragmentConcernMe;
import com.talroza.wireless.fragments.FragmentIConcern;
import com.talroza.wireless.utils.PersistentUtil;

public class MyFriendListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{

    RadioGroup tabGroup;
    FragmentTransaction transaction;
    FragmentIConcern iConcernFragment;
    FragmentConcernMe concernMeFragment;
    ListView listView;
    private int listType;
    private TextView titleText;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both fragments are created once and kept in fields, so switching tabs reuses the same
        // instances.
        concernMeFragment = new FragmentConcernMe();
        iConcernFragment = new FragmentIConcern();
        listType = getIntent().getIntExtra("which", -1);
        // 他人信息页进入
        if (listType == 5)
        {
            setContentView(R.layout.activity_myfriend_list_follow);
            titleText = (TextView) findViewById(R.id.tv_head_title);
            // The title is the passed name followed by a fixed suffix.
            titleText.setText(this.getIntent().getStringExtra("name") + "的好友");
            userId = this.getIntent().getIntExtra("id", -1);
            transaction = getFragmentManager().beginTransaction();

            // 传入用户id
            Bundle b = new Bundle();
            b.putInt("id", userId);
            concernMeFragment.setArguments(b);

            transaction.add(R.id.fl_myfriendlist_content, concernMeFragment);
            transaction.commit();
            // Returning here leaves tabGroup and newFriendsDot null, and no tab listener is
            // registered in this mode.
            return;
        }
        // 自己信息页进入
        setContentView(R.layout.activity_myfriend_list);
        tabGroup = (RadioGroup) findViewById(R.id.rg_myfriend_tabgroup);
        newFriendsDot = (ImageView) findViewById(R.id.img_new_friends);
        tabGroup.setOnCheckedChangeListener(this);
        transaction = getFragmentManager().beginTransaction();
        // 打开我关注的fragment
        transaction.add(R.id.fl_myfriendlist_content, iConcernFragment);
        transaction.commit();

        // 显示新粉丝
        if (PersistentUtil.getGlobalValue("new_friends", false))
        {
            newFriendsDot.setVisibility(View.VISIBLE);
        } else
        {
            newFriendsDot.setVisibility(View.GONE);
        }
    }

    /**
     * Set only in the own-profile mode.
     */
    private ImageView newFriendsDot;

    public void addFriends(View v)
    {
        openActivity(SearchList.class);
    }

    @Override
    public void onBack(View v)
    {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.rb_myfriend_follow:
            {
                // 打开我关注的fragment
                tabGroup.check(R.id.rb_myfriend_follow);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_myfriendlist_content, iConcernFragment);
                transaction.commit();
                break;
            }

            case R.id.rb_myfriend_followme:
            {
                // 打开关注我的fragment
                tabGroup.check(R.id.rb_myfriend_followme);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_myfriendlist_content, concernMeFragment);
                transaction.commit();
                // Opening the followers tab counts as seeing the new followers, so the flag is
                // stored as false and the indicator is hidden.
                PersistentUtil.setGlobalValue("new_friends", false);
                newFriendsDot.setVisibility(View.GONE);
                break;
            }
        }
    }
}
