/*
 * Builds an endlessly scrolling pager in which each page pairs one teacher with one student,
 * binding names, up to two tags, a description or score and avatars from the two lists at the same
 * index. Page positions wrap onto the pairs with a modulo. Each built page is both added to the
 * container and returned as its own key, so destroyItem can remove it directly. The adapter is its
 * own click listener: the team views carry their bean as a tag, and onClick reads it back to open
 * the teacher centre or the student detail screen.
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
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.XueyuanInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 名师高徒
 */
public class MingshiGaotuAdapter extends PagerAdapter implements View.OnClickListener{

    private Context context;
    private List<User> teachers;
    private List<XueyuanInfo> xueyuanInfos;

    int[] ids = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14};

    /**
     * Number of usable pairs, the shorter list's length, so both index lookups stay in range; e.g.
     * 5 teachers and 3 students give 3 pairs. It must be above zero before any page is built,
     * since positions are taken modulo it.
     */
    private int pairCount;
    public MingshiGaotuAdapter(Context context,List<User> teachers,List<XueyuanInfo> xueyuanInfos){
        this.context = context;
        this.teachers = teachers;
        this.xueyuanInfos = xueyuanInfos;
        this.pairCount = teachers.size() > xueyuanInfos.size() ? xueyuanInfos.size() : teachers.size();
    }
    @Override
    public int getCount() {
        // The huge count lets the user swipe on without reaching an end; instantiateItem folds
        // each position back into 0 to pairCount - 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.view_viewpager_item, null);
        ThemeManager.getInstance().addSkinViews(view);
        View teacherTeamTv = ViewHolder.get(view, R.id.teacher_team, this);
        View xueyuanTeamTv = ViewHolder.get(view, R.id.xueyuan_team, this);

        ImageView teacherIcon = ViewHolder.get(view, R.id.teacher_icon);
        ImageView xueyuanIcon = ViewHolder.get(view, R.id.xueyuan_icon);

        TextView teacherAliasTv = ViewHolder.get(view, R.id.teacher_alias);
        TextView xueyuanNameTv = ViewHolder.get(view, R.id.xueyuan_name);


        TextView teacherTag1Tv = ViewHolder.get(view, R.id.teacher_tag1);
        TextView teacherTag2Tv = ViewHolder.get(view, R.id.teacher_tag2);

        TextView xueyuanTag1Tv = ViewHolder.get(view, R.id.xueyuan_tag1);
        TextView xueyuanTag2Tv = ViewHolder.get(view, R.id.xueyuan_tag2);

        TextView teacherDescriptionTv = ViewHolder.get(view, R.id.teacher_description_sim);
        TextView xueyuanScore = ViewHolder.get(view, R.id.xueyuan_score);

        // With 3 pairs, positions 0, 1, 2, 3 map to indexes 0, 1, 2, 0. With 4 pairs they map to
        // 0, 1, 2, 3.
        User user = teachers.get(position % pairCount);
        XueyuanInfo xueyuanInfo = xueyuanInfos.get(position % pairCount);

         // The beans stored as tags are what onClick casts back, so the tag types here must match
         // the casts there.
         teacherTeamTv.setTag(user);
         xueyuanTeamTv.setTag(xueyuanInfo);

         teacherAliasTv.setText(user.getAlias());
         xueyuanNameTv.setText(xueyuanInfo.getName());

        // Each tag label is shown only when its text is non-empty, and is otherwise hidden with
        // GONE so it takes no space.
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

        if(!StringUtils.isEmpty(xueyuanInfo.getTag1())){
            xueyuanTag1Tv.setVisibility(View.VISIBLE);
            xueyuanTag1Tv.setText(xueyuanInfo.getTag1());
        }else{
            xueyuanTag1Tv.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(xueyuanInfo.getTag2())){
            xueyuanTag2Tv.setVisibility(View.VISIBLE);
            xueyuanTag2Tv.setText(xueyuanInfo.getTag2());
        }else{
            xueyuanTag2Tv.setVisibility(View.GONE);
        }

        teacherDescriptionTv.setText(user.getDescriptionSim());
        xueyuanScore.setText(xueyuanInfo.getScoreRs());

        ImageLoaderUtil.loadImg(user.getIcon(),teacherIcon,ImageLoaderUtil.IMG_HEAD);
        ImageLoaderUtil.loadImg(xueyuanInfo.getIcon(),xueyuanIcon,ImageLoaderUtil.IMG_HEAD);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // The key is the view added in instantiateItem, so removing it undoes that add.
       container.removeView((View)object);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch(view.getId()){
            case R.id.teacher_team:
                User user = (User)view.getTag();
                intent = new Intent(context, TeacherCenter.class);
                // The id goes out as a string extra, built by concatenating it with an empty
                // string.
                intent.putExtra("id",""+user.getId());
                context.startActivity(intent);
                break;
            case R.id.xueyuan_team:
                XueyuanInfo xueyuanInfo = (XueyuanInfo)view.getTag();
                intent = new Intent(context, GaotuDetailActivity.class);
                // The whole student bean rides in the intent under the "XueyuanInfo" key, which
                // needs the bean type to be Serializable or Parcelable for this putExtra call to
                // compile.
                intent.putExtra("XueyuanInfo",xueyuanInfo);
                context.startActivity(intent);
                break;
        }
    }
}
