/*
 * Feeds a looping pager of student cards. getCount reports Integer.MAX_VALUE and each position
 * maps back to a student with a modulo of the list size taken at construction. Every page is
 * inflated fresh, registered for theme changes, and removed from the container when destroyed. A
 * tap on a card reads the student stored on its layout tag, logs an analytics event outside debug
 * builds and opens the detail screen.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.GaotuDetailActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.XueyuanInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 学霸风采
 */
public class GaotuViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Fixed at construction; later changes to infos are not reflected, and it must not be 0
     * because it is the modulo divisor.
     */
    private int realCount;
    private List<XueyuanInfo> infos;
    private Context context;
    public GaotuViewPagerAdapter(Context context, List<XueyuanInfo> infos){
        this.context = context;
        this.infos = infos;
        realCount = infos.size();
    }

    @Override
    public int getCount() {
        // Makes the pager effectively endless; the real item comes from position % realCount, e.g.
        // position 7 with 3 students shows the second student (index 1).
        return Integer.MAX_VALUE;
    }

    @Override
		public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View contentView=View.inflate(context, R.layout.viewpager_gaotu_item, null);
        ThemeManager.getInstance().addSkinViews(contentView);
        // Passing this also makes the adapter the click listener of the layout view.
        View layout = ViewHolder.get(contentView, R.id.layout, this);
        ImageView icon = ViewHolder.get(contentView, R.id.gaotuPagerIcon);
        TextView name = ViewHolder.get(contentView, R.id.gaotuPagerName);
        TextView university = ViewHolder.get(contentView, R.id.university);
        TextView score = ViewHolder.get(contentView, R.id.gaotuPagerScore);
        
        XueyuanInfo info = infos.get(position % realCount);
        
        // onClick reads the student from this tag, so no position lookup is needed.
        layout.setTag(info);
        name.setText(info.getName());
        // Recycled views are not used here, but both branches set visibility explicitly.
        if (!StringUtils.isEmpty(info.getUniversity())) {
			university.setVisibility(View.VISIBLE);
            university.setText(info.getUniversity());
		}else{
			university.setVisibility(View.GONE);
		}
        score.setText(info.getScoreRs());
        ImageLoaderUtil.loadImg(info.getIcon(), icon, ImageLoaderUtil.IMG_HEAD);
        container.addView(contentView);
        return contentView;
    }

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view, so it can be removed directly.
        container.removeView((View) object);
    }
    
    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.layout:
			umengEvent("V441_268");
			XueyuanInfo info = (XueyuanInfo) v.getTag();
			Intent intent = new Intent(context, GaotuDetailActivity.class);
			intent.putExtra("XueyuanInfo", info);
			context.startActivity(intent);
			break;
		}
    }
    
	protected void umengEvent(String event) {
		// Events are sent to MobclickAgent only when AppConfig.DEBUG is false.
		if(!AppConfig.DEBUG){
			MobclickAgent.onEvent(context, event);
		}
	}

}
