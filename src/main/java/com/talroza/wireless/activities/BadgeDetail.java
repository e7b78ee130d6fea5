/*
 * Shows the user's ability score and degree name as a list header, with the user's badges listed
 * below it. The User comes from the "userinfo" serializable extra. initView runs from onCreate
 * after setContentView, because it looks up views in that layout.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.BadgeAdapter;
import com.talroza.wireless.beans.Badge;
import com.talroza.wireless.beans.User;

import java.util.List;

public class BadgeDetail extends BaseActivity {

	private BadgeAdapter adapter;
	private ListView listView;
	
	private User user;
	
	@Override
	protected void initView() {
		user = (User) getIntent().getSerializableExtra("userinfo");
		// Score, degree and badges all come from user.affix's ability object, so the extra must
		// carry a populated User.
		List<Badge> badges = user.affix.getAbility().getBadges();
		listView = (ListView) getViewById(R.id.listView);
		View view = View.inflate(this, R.layout.ability_head_item, null);
		TextView tvScore = (TextView) view.findViewById(R.id.tvScore);
		TextView tvCName = (TextView) view.findViewById(R.id.tvCName);
		tvScore.setText(String.valueOf(user.affix.getAbility().getAbility()));
		tvCName.setText(user.affix.getAbility().getDegree().getName());
		// The header is added before setAdapter, the order ListView requires on older Android
		// versions.
		listView.addHeaderView(view);
		adapter = new BadgeAdapter(this,badges);
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_badge_detail);
		
		initView();
	}
	
	

}
