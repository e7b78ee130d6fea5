/*
 * Shows the group home list with sticky section headers: groups the user has joined first, then
 * hot groups, both held in the single list mGroupList. onCreate starts two independent HTTP tasks.
 * The joined-groups task inserts its results at the front and the hot-groups task appends at the
 * end, and each records mHotGroupStartIndex, the first position of the hot section. The adapter
 * reads that index to label each row's header and give it a header id, so rows on the same side of
 * the boundary share one sticky header. A fixed all-groups row above the list opens the combined
 * topic feed, and back must be pressed twice within two seconds to exit.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ForumTopicGroup;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetHotGroupsRequest;
import com.talroza.wireless.requests.GetMyGroupsRequest;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupsActivity extends BaseActivity{
	
/**
 * Four ARGB icon backgrounds, picked by position modulo 4 in the adapter; index 2 also colours the
 * fixed all-groups icon.
 */
public static int[] ICON_BG_COLORS = {0xffbee2a4, 0xff67c7d9, 0xfffddf98, 0xfffca3a4};
	
	MyAdapter mAdapter;
	List<ForumTopicGroup> mGroupList;
	/**
	 * Both indexes are -1 until a response arrives; mHotGroupStartIndex is the boundary the
	 * adapter checks when building headers.
	 */
	int mMyGroupStartIndex = -1;
	int mHotGroupStartIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		initActionBar("群组", null, null, null);
		// The activity itself is passed as the click listener for the all-groups row.
		findViewById(R.id.allTopics).setOnClickListener(this);
		StickyListHeadersListView stickyList = (StickyListHeadersListView)findViewById(R.id.list);
		mGroupList = new ArrayList<ForumTopicGroup>();
		mAdapter = new MyAdapter(this);
		stickyList.setAdapter(mAdapter);
		stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it=new Intent();
				it.setClass(GroupsActivity.this, TopicListActivity.class);
				it.putExtra("groupId",id);
				
				// position indexes mGroupList directly, so it relies on the list having no rows
				// ahead of the groups.
				it.putExtra("title", mGroupList.get(position).name);
				it.putExtra("type",1);
				startActivity(it);
			}
			
			
		});
		ImageView allGroupIcon = ((ImageView)findViewById(R.id.icon));
		allGroupIcon.setImageResource(R.drawable.b_all_group_status);
		allGroupIcon.setBackgroundColor(ICON_BG_COLORS[2]);
		((TextView)findViewById(R.id.name)).setText(R.string.group_all);
		((TextView)findViewById(R.id.desc)).setText(R.string.group_all_desc);
		// The two requests run independently and may finish in either order; each success handler
		// sets the boundary so that both orders end with joined groups first.
		GetMyGroupsTask groupsTask = new GetMyGroupsTask();
		groupsTask.loadHttpContent(new GetMyGroupsRequest());
		new GetHotGroupsTask().loadHttpContent(new GetHotGroupsRequest());
	}
	
	@Override
	protected void handleOnChildViewClick(View v) {
		if(v.getId() == R.id.allTopics){
			Intent it=new Intent();
			it.setClass(GroupsActivity.this, TopicListActivity.class);
			it.putExtra("title", "群组动态");
			it.putExtra("type",2);
			startActivity(it);
		}
		super.handleOnChildViewClick(v);
	}
	
	private long temptime;
	@Override
	public void onBackPressed() {
		// The first press, or a press more than 2000 ms after the last stored one, shows a toast
		// and stores the time; a second press within 2000 ms ends the process.
		if(System.currentTimeMillis()-temptime>2000){
			Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			temptime=System.currentTimeMillis();
		}else{
			System.exit(0);
			super.onBackPressed();
		}
		
	};
	
	class GetMyGroupsTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			// Only this task starts the loading status; either task's callbacks stop it.
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			JSONObject rawData = response.getRawResponse();
			JSONArray groupsJSONArray = rawData.optJSONArray("topicGroups");
			if(groupsJSONArray != null){
				List<ForumTopicGroup> groups = GsonBeanFactory.getBeanList(groupsJSONArray.toString(),
						ForumTopicGroup.class);
				// Joined groups go to the front so they come before any hot groups already loaded.
				// Example: 3 hot groups present and 2 joined groups arrive, so the list becomes 2
				// + 3 and mHotGroupStartIndex becomes 2.
				mGroupList.addAll(0, groups);
				mAdapter.notifyDataSetChanged();
				mMyGroupStartIndex = 0;
				mHotGroupStartIndex = groups.size();
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean errorBean) {
			stopLoadingStatus();
		}
		
	}
	class GetHotGroupsTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			JSONObject rawData = response.getRawResponse();
			JSONArray groupsJSONArray = rawData.optJSONArray("topicGroups");
			if(groupsJSONArray != null){
				List<ForumTopicGroup> groups = GsonBeanFactory.getBeanList(groupsJSONArray.toString(),
						ForumTopicGroup.class);
				// The boundary is the list size before appending: if 2 joined groups arrived
				// first, hot groups start at 2; if none have arrived it is 0, and every row stays
				// in the hot section until they do.
				mHotGroupStartIndex = mGroupList.size();
				if(mGroupList.size() == 0)
					mGroupList.addAll(groups);
				else
					mGroupList.addAll(mGroupList.size(), groups);
				mAdapter.notifyDataSetChanged();
				mMyGroupStartIndex = 0;
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean errorBean) {
			stopLoadingStatus();
		}
		
	}
	
	 
	 

	public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	    private LayoutInflater inflater;

	    public MyAdapter(Context context) {
	        inflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        // Count, items and ids all come straight from the activity's mGroupList, so changes to
	        // it show after notifyDataSetChanged.
	        return mGroupList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return mGroupList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return mGroupList.get(position).id;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Row views are reused: a new one is inflated only when the list has none to recycle,
	        // and its child views are cached in a ViewHolder tag.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.item_group_list, parent, false);
	            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
	            holder.name = (TextView) convertView.findViewById(R.id.name);
	            holder.desc = (TextView) convertView.findViewById(R.id.desc);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        //set item content
	        ForumTopicGroup group = mGroupList.get(position);
	        holder.name.setText(group.name);
	        holder.desc.setText(group.description);
	        // The icon colour cycles by position, for example row 5 gets ICON_BG_COLORS[1].
	        holder.icon.setBackgroundColor(ICON_BG_COLORS[position%4]);

	        return convertView;
	    }

	    @Override
	    public View getHeaderView(int position, View convertView, ViewGroup parent) {
	        HeaderViewHolder holder;
	        if (convertView == null) {
	            holder = new HeaderViewHolder();
	            convertView = inflater.inflate(R.layout.item_group_list_header, parent, false);
	            holder.label = (TextView) convertView.findViewById(R.id.label);
	            convertView.setTag(holder);
	        } else {
	            holder = (HeaderViewHolder) convertView.getTag();
	        }
	       
	        //items before the hot groups start index belong to "my groups"
	        String headerText ;
	        // Rows before mHotGroupStartIndex get the my-groups label and the rest the hot-groups
	        // label; while the index is -1 or 0, every row falls in the hot section.
	        if(mHotGroupStartIndex >= -1){
	        	if(position < mHotGroupStartIndex){
	        		headerText = "我的群组";
	        	}else 
	        		headerText = "热门群组";
	        }else
	        	headerText = "热门群组";
	        holder.label.setText(headerText);

	        return convertView;
	    }

	    @Override
	    public long getHeaderId(int position) {
	        //the first character of the section title serves as header id
	    	if(mHotGroupStartIndex >= -1){
	        	// The header id is the first character of the section label, so the two sections
	        	// get distinct ids and rows with equal ids share one sticky header.
	        	if(position < mHotGroupStartIndex){
	        		return "我的群组".charAt(0);
	        	}else 
	        		return "热门群组".charAt(0);
	        }else
	        	return "我的群组".charAt(0);
	    }

	    class HeaderViewHolder {
	        TextView label;
	    }

	    class ViewHolder {
	        ImageView icon;
	        TextView name;
	        TextView desc;
	    }

}
	
	
}
