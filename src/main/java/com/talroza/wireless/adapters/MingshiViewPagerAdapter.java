/*
 * Drives an endless pager of teacher cards: each position wraps onto the teacher list, and the
 * page shows the alias, up to two tags, the graduate college and the avatar. The inflated view is
 * added to the container and returned as its key, so destroyItem removes that same view. Clicking
 * a card logs an analytics event when not in debug mode and opens the teacher centre for the
 * teacher stored in the card's tag.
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
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 名师ViewPager
 */
public class MingshiViewPagerAdapter extends PagerAdapter implements View.OnClickListener{

    private Context context;
    private List<User> teachers;

    /**
     * Size captured once in the constructor; it must be above zero, as positions are taken modulo
     * it, and later changes to the list's length are not seen.
     */
    private int teacherCount;

    public MingshiViewPagerAdapter(Context context,List<User> teachers){
        this.context = context;
        this.teachers = teachers;
        this.teacherCount = teachers.size();
    }
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.view_viewpager_mingshi, null);
        ThemeManager.getInstance().addSkinViews(view);
        View teacherTeamTv = ViewHolder.get(view, R.id.teacher_team, this);
        ImageView teacherIcon = ViewHolder.get(view, R.id.teacher_icon);

        TextView teacherAliasTv = ViewHolder.get(view, R.id.teacher_alias);
        TextView teacherTag1Tv = ViewHolder.get(view, R.id.teacher_tag1);
        TextView teacherTag2Tv = ViewHolder.get(view, R.id.teacher_tag2);
        TextView teacherDescriptionTv = ViewHolder.get(view, R.id.teacher_description_sim);


        // With 4 teachers, positions 0 to 5 map to indexes 0, 1, 2, 3, 0, 1.
        User user = teachers.get(position % teacherCount);
        teacherTeamTv.setTag(user);

        teacherAliasTv.setText(user.getAlias());

        if(!StringUtils.isEmpty(user.getTeaTag1())){
            teacherTag1Tv.setVisibility(View.VISIBLE);
            teacherTag1Tv.setText(user.getTeaTag1());
        }else{
            teacherTag1Tv.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(user.getTeaTag2())){
            teacherTag2Tv.setVisibility(View.VISIBLE);
            teacherTag2Tv.setText(user.getTeaTag2());
        }else{
            teacherTag2Tv.setVisibility(View.GONE);
        }

        // The description slot shows the graduate college here, not a description text.
        teacherDescriptionTv.setText(user.getGraduateCollege());

        ImageLoaderUtil.loadImg(user.getIcon(),teacherIcon,ImageLoaderUtil.IMG_HEAD);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.teacher_team:
                // Logged before the teacher screen opens; umengEvent drops it in debug builds.
                umengEvent("V441_267");
                User user = (User)view.getTag();
                Intent intent = new Intent(context, TeacherCenter.class);
                intent.putExtra("id",""+user.getId());
                context.startActivity(intent);
                break;
        }
    }

    protected void umengEvent(String id){
        // Events reach MobclickAgent only when AppConfig.DEBUG is false; otherwise the call does
        // nothing.
        if(!AppConfig.DEBUG)MobclickAgent.onEvent(context,id);
    }
}
