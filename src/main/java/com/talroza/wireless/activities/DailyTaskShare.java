/*
 * Shows a daily-task share card: the task list passed as the serializable data extra is rendered
 * through DailyTaskShareAdapter beside the user's avatar and a greeting with their alias. The
 * share text is fixed at setup using the mStudyDays count. Any click screenshots the card and, for
 * the three share buttons, shares it with a null share listener, so no follow-up request is made.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.DailyTaskShareAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.DailyTaskShareInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.ShareUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.FileUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.ListViewExtend;

import java.util.List;

public class DailyTaskShare extends BaseActivity {

	private String shareContent = "";
	private List<DailyTaskShareInfo> tasks;
	private ListViewExtend taskList;
	private TextView greetingView;
	private ImageView bannerView;
	
	private CircleImageView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_task_share);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// The extra is cast unchecked and must hold DailyTaskShareInfo items, since the adapter
		// below receives the list as is.
		tasks = (List<DailyTaskShareInfo>) getIntent().getSerializableExtra(
				"data");
		// Defaults to 0 days when the extra is missing, and that number goes into the share text.
		int studyDays=getIntent().getIntExtra("mStudyDays", 0);
		avatarView=(CircleImageView)getViewById(R.id.img_avatar);
		taskList=(ListViewExtend)getViewById(R.id.listview_daily_tasks);
		greetingView=(TextView)getViewById(R.id.txt_name);
		bannerView=(ImageView)getViewById(R.id.img_banner);

		getViewById(R.id.btn_share_wechat,true);
		getViewById(R.id.btn_share_moment, true);
		getViewById(R.id.btn_share_weibo, true);

		User user=UserAccount.getInstance().getUser();
		ImageLoaderUtil.loadImg(user.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
		// The alias and the scan prompt sit on two lines, split by the newline.
		greetingView.setText("我是"+user.getAlias()+"\n扫一扫，一起来备考！");

		DailyTaskShareAdapter shareAdapter=new DailyTaskShareAdapter(this, tasks);
		taskList.setAdapter(shareAdapter);

		shareContent="我已在#学友圈#疯狂学习"+studyDays+"天，日渐消瘦。今日任务居然已经完成了~别拦我，我还能学！你也来加入组织吧 http://a.app.qq.com/o/simple.jsp?pkgname=com.example.studyhub #学友圈学霸养成记#";
	}

	@Override
	public void onClick(View v) {
		// Captured and saved on every click before the id is checked, so the share calls below,
		// which pass AppConfig.IMAGE_TEMP_PATH, run after the capture.
		Bitmap bitmap=shotScreen(getViewById(R.id.scroll_daily_task_share));
		FileUtil.saveBitmap(bitmap);
		switch (v.getId()) {
			case R.id.btn_share_wechat:
				new ShareUtils(DailyTaskShare.this).share(this,
						Wechat.NAME, new Wechat(this), shareContent,
						AppConfig.IMAGE_TEMP_PATH,null,2,null);
				break;
			case R.id.btn_share_moment:
				new ShareUtils(DailyTaskShare.this).share(this,
						WechatMoments.NAME, new WechatMoments(this), shareContent,
						AppConfig.IMAGE_TEMP_PATH,null,2,null);
				break;
			case R.id.btn_share_weibo:
				new ShareUtils(DailyTaskShare.this).share(this,
						SinaWeibo.NAME, new SinaWeibo(this), shareContent,
						AppConfig.IMAGE_TEMP_PATH,null,2,null);
				break;
			default:
				break;
		}
	}
	

}
