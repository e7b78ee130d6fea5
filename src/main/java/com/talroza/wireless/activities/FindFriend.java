/*
 * Shows a friend-finding screen with a search field and two lists. The search field has a clear
 * icon whose visibility follows whether the field holds any text. Both lists are filled in
 * onCreate with fixed in-code entries through their own adapters. Typing in the field only toggles
 * the icon; it does not filter either list.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.AddFriendActivityFriendListItem;
import com.talroza.wireless.adapters.AddFriendActivityListItem;
import com.talroza.wireless.adapters.AddFriendAdapter;
import com.talroza.wireless.adapters.AddFriendFunctionAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindFriend extends BaseActivity {
    
    private ListView lv_add_friend;
    private ListView lv_friends;
    
    private List<AddFriendActivityListItem> addFriendFunctionList;
    private AddFriendActivityListItem addFriendListItem;
    AddFriendFunctionAdapter functionAdapter;
    
    private List<AddFriendActivityFriendListItem> friendsList;
    private AddFriendActivityFriendListItem friendsListItem;
    AddFriendAdapter addFriendAdapter;
    
    private ImageView ivDeleteText;
    /**
     * Declared as a TextView but holds the EditText from the layout, which is enough here for
     * setText and the text watcher.
     */
    private TextView et_Search;//搜索框
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findfriend);
        lv_add_friend = (ListView) findViewById(R.id.lv_add_friend);
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        initSearchBoxView();
        initAddFriendListView();
        initFriendListView();
    }
    

    /**
     * Must run before the list setup only because onCreate calls it first; it reads both views
     * from the already inflated layout.
     */
    private void initSearchBoxView()
    {
        ivDeleteText = (ImageView) findViewById(R.id.iv_DeleteText);
        et_Search = (EditText) findViewById(R.id.et_Search);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with length 0, which hides the clear
                // icon again.
                et_Search.setText("");
            }
        });
        
        et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
          public void afterTextChanged(Editable s) {
            // Until the first edit, the icon's visibility is whatever the layout declares.
            if(s.length() == 0)
            {
                ivDeleteText.setVisibility(View.GONE);
            }
            else
            {
                ivDeleteText.setVisibility(View.VISIBLE);
            }
            }
           });
    }
    
    /**
     * Builds two sample friends, both marked as followed and sharing the same picture address.
     */
    private void initFriendListView()
    {
        friendsList = new ArrayList<AddFriendActivityFriendListItem>();
        friendsListItem = new AddFriendActivityFriendListItem();
        friendsListItem.pic = "http://www.studyapp.example/images/logo_cn.png";
        friendsListItem.followed = true;
        friendsListItem.title = "Reader";
        friendsList.add(friendsListItem);
        // A new item object is made for each entry because the list keeps references; reusing one
        // object would make both rows identical.
        friendsListItem = new AddFriendActivityFriendListItem();
        friendsListItem.pic = "http://www.studyapp.example/images/logo_cn.png";
        friendsListItem.followed = true;
        friendsListItem.title = "runner";
        friendsList.add(friendsListItem);
        addFriendAdapter = new AddFriendAdapter(this,
                friendsList);
        lv_friends.setAdapter(addFriendAdapter);
    }
    
    /**
     * Adds two entries with the same title and resource ids; the adapter decides how those ids are
     * shown.
     */
    private void initAddFriendListView()
    {
        addFriendFunctionList = new ArrayList<AddFriendActivityListItem>();
        addFriendListItem = new AddFriendActivityListItem();
        addFriendListItem.left_pic_res_id = 1;
        addFriendListItem.right_pic_res_id = 1;
        addFriendListItem.title = "添加通讯录朋友";
        addFriendFunctionList.add(addFriendListItem);
        addFriendListItem = new AddFriendActivityListItem();
        addFriendListItem.left_pic_res_id = 1;
        addFriendListItem.right_pic_res_id = 1;
        addFriendListItem.title = "添加通讯录朋友";
        addFriendFunctionList.add(addFriendListItem);
        functionAdapter = new AddFriendFunctionAdapter(this,
                addFriendFunctionList);
        lv_add_friend.setAdapter(functionAdapter);
    }

	@Override
	public void onBack(View v) {
		
        // Closes only this screen and returns to the previous activity.
        finish();
	}
}
