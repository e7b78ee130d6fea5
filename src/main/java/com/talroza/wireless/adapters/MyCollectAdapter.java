/*
 * Binds each post in a collected list to a row, filling author, badges, title with tags, emoji
 * content, voice clip, video thumbnail, linked question, images, time, reply count, favorite state
 * and the first reply. Every clickable view is tagged with its row position under the key
 * 2131165214 and given this adapter as its click listener. onClick reads that tag back to pick the
 * item from mList, then branches on the view id. Voice state comes from the AudioPlayHelper
 * singleton, so a row shows live playback only for the clip that singleton is playing. A favorite
 * toggle changes the item in memory, sends the request and rebinds every row.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.activities.MyFavorites;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.SchoolPostActivity;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.activities.TopicDetail;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.ClickPostTextUtil;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.LongClickCopyTextUtil;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends CommonAdapter<OnlineQuestionInfo> {

    public MyCollectAdapter(Context context, List<OnlineQuestionInfo> mDatas) {
        super(context, 2130903216, mDatas);
    }

    /**
     * Rows are recycled, so each section sets visibility, text or image in both branches; dropping
     * an else would leave the previous item's values on screen.
     */
    @Override
    public void convert(ViewHolder helper, OnlineQuestionInfo item, int position) {
        //作者
        CircleImageView civHead = helper.getView(2131165733);
        TextView tvAlias = helper.getView(2131165442);
        ImageView ivUser = helper.getView(2131165535);
        TextView tvSchool = helper.getView(2131165849);

        //内容
        TextView tvTitle = helper.getView(2131165329);
        TextView tvContent = helper.getView(2131165481);

        //视频
        RelativeLayout rlVideoLayout = helper.getView(2131165910);
        RoundedImageView ivVideo = helper.getView(2131165911);

        // 提问
        LinearLayout llQuestionLayout = helper.getView(2131165912);
        TextView tvQuestion = helper.getView(2131165913);

        //评论互动
        TextView time = helper.getView(2131165784);
        TextView tvreplycount = helper.getView(2131165917);
        LinearLayout llFav = helper.getView(2131165483);
        ImageView ivFav = helper.getView(2131165484);
        AudioPlayLayout audioPlayLayout = (AudioPlayLayout) helper.getView(2131165482);
        // onClick cannot work without this tag, because it casts the tag to Integer to find the
        // item in mList.
        audioPlayLayout.setTag(2131165214, position);
        audioPlayLayout.setOnClickListener(this);

        View creamSticky = helper.getView(2131165918);
        if (item.isCream() == true) {
            creamSticky.setVisibility(View.VISIBLE);
        } else {
            creamSticky.setVisibility(View.GONE);
        }
        User user = item.getUser();
        // With no user, every author view is reset. The avatar keeps its position tag, but onClick
        // starts nothing for a null user.
        if (user != null) {
            //学校
            if(!StringUtils.isEmpty(item.getQaSchoolName())){
                tvSchool.setVisibility(View.VISIBLE);
                tvSchool.setText("来自:" + item.getQaSchoolName());
                tvSchool.setTag(2131165214, position);
                tvSchool.setOnClickListener(this);
            } else {
                tvSchool.setVisibility(View.GONE);
            }
            ImageLoaderUtil.loadImg(user.getIcon(), civHead, ImageLoaderUtil.IMG_HEAD);
            civHead.setTag(2131165214, position);
            civHead.setOnClickListener(this);
            tvAlias.setText(user.getAlias());
            //系推荐
            if (user.getSystemRmd() == 1 || user.getRole() == 3) {
                ivUser.setVisibility(View.VISIBLE);
                ivUser.setImageResource(2130838053);
                tvSchool.setVisibility(View.GONE);
            } else if (user.isVip() == true) {//VIP用户
                ivUser.setVisibility(View.VISIBLE);
                ivUser.setImageResource(2130838052);
            } else if(user.getStudentLevel() == 1){
                ivUser.setVisibility(View.VISIBLE);
                ivUser.setImageResource(2130838117);
            } else {//普通用户
                ivUser.setVisibility(View.GONE);
            }
        } else {
            tvSchool.setVisibility(View.GONE);
            civHead.setImageDrawable(null);
            civHead.setTag(2131165214, position);
            tvAlias.setText("");
            ivUser.setVisibility(View.GONE);
        }
        // 标题
        if (!StringUtils.isEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            // Each tag is followed by a space and the title comes last, so tags ["A","B"] and
            // title "T" give "A B T".
            String tagsList = "";
            if (item.getTagsList() != null && item.getTagsList().size() > 0) {
                for (int i = 0; i < item.getTagsList().size(); i++) {
                    tagsList += item.getTagsList().get(i);
                    tagsList += " ";
                }
            }
            tvTitle.setText(tagsList + item.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 正文
        if (!StringUtils.isEmpty(item.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            // The content is trimmed and passed through SmileUtils, and BufferType.SPANNABLE keeps
            // the spans it returns.
            tvContent.setText(SmileUtils.getSmiledText(mContext, "" + item.getContent().trim()),
                    BufferType.SPANNABLE);
        } else {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }
        // 语音
        if (!StringUtils.isEmpty(item.getAudio())) {
            audioPlayLayout.setVisibility(View.VISIBLE);
            audioPlayLayout.setAudioTime(item.getAudioDuration());
            AudioPlayHelper instence = AudioPlayHelper.getInstence();
            // A row shows the singleton's state only if it is playing, its id equals this item's
            // id and its URL equals this item's audio. Any other row, including one recycled from
            // a playing row, is reset to state 2.
            if (instence.isPlaying() && instence.getId() == item.getId()
                    && !StringUtils.isEmpty(instence.getAudioUrl()) && instence.getAudioUrl().equals(item.getAudio())) {
                audioPlayLayout.setState(instence.getState());
            } else {
                audioPlayLayout.setState(2);
            }
        } else {
            audioPlayLayout.setVisibility(View.GONE);
        }

        // video
        if (StringUtils.isEmpty(item.getVideo())) {
            rlVideoLayout.setVisibility(View.GONE);
        } else {
            rlVideoLayout.setVisibility(View.VISIBLE);
            // The first picture serves as the video thumbnail, so a video with no pictures hides
            // the whole video block.
            if (item.getPics() != null && item.getPics().size() > 0) {
                ImageLoaderUtil.loadImg(item.getPics().get(0), ivVideo);
            } else {
                rlVideoLayout.setVisibility(View.GONE);
            }
        }
        //课训界面， 区别展示
        QuestionInfo question = item.getQuestion();
        if (question != null) {
            llQuestionLayout.setVisibility(View.VISIBLE);
            // A role-3 author gets the question's checkpoint after the "考点-" prefix; anyone else,
            // or a null user, gets the question content.
            if (user != null && user.getRole() == 3) {
                tvQuestion.setText("考点-" + question.getCheckpoint());
            } else {
                tvQuestion.setText("" + question.getContent());
            }
            llQuestionLayout.setTag(2131165214, position);
            llQuestionLayout.setOnClickListener(this);
        } else {
            llQuestionLayout.setVisibility(View.GONE);
        }

        // 图片
        ArrayList<String> pics = new ArrayList<String>();
        // Without a video every picture goes to the image grid. With a video, picture 0 is already
        // the thumbnail and is skipped, so pics [a, b, c] give [b, c].
        if (StringUtils.isEmpty(item.getVideo()) && item.getPics() != null) {
            pics.addAll(item.getPics());
        } else if (item.getPics() != null) {
            for (int i = 1; i < item.getPics().size(); i++) {
                pics.add(item.getPics().get(i));
            }
        }

        ViewUtil.setPostReplyData(mContext, helper, null, pics);

        //时间
        time.setText(StringUtils.friendly_time(item.getSubTime()));
        tvreplycount.setText("" + item.getCountReplyAll());//回复数

        if (item.isIfaved()) {
            ivFav.setSelected(true);
        } else {
            ivFav.setSelected(false);
        }
        llFav.setTag(2131165214, position);
        llFav.setOnClickListener(this);

        LinearLayout mFirstLayout = helper.getView(2131165914);
        TextView txt_alias = helper.getView(2131165915);
        TextView txt_replycontent = helper.getView(2131165916);

        // In the first-reply preview, audio takes priority over text and is shown only as the
        // "：[语音]" label.
        if (item.getFirstReply() != null) {
            mFirstLayout.setVisibility(View.VISIBLE);
            txt_alias.setText(item.getFirstReply().getUser().getAlias());
            if (!StringUtils.isEmpty(item.getFirstReply().getAudio())) {
                txt_replycontent.setText("：[语音]");
            } else if (!StringUtils.isEmpty(item.getFirstReply().getContent())) {
                txt_replycontent.setText(SmileUtils.getSmiledText(mContext, "：" + item.getFirstReply().getContent().trim()),
                        BufferType.SPANNABLE);
            } else {
                txt_replycontent.setText("");
            }
        } else {
            mFirstLayout.setVisibility(View.GONE);
        }

        //点击转帖事件
        tvTitle.setOnClickListener(new ClickPostTextUtil(mContext, item));
        tvContent.setOnClickListener(new ClickPostTextUtil(mContext, item));

        //长按复制事件
        tvTitle.setOnLongClickListener(new LongClickCopyTextUtil());
        tvContent.setOnLongClickListener(new LongClickCopyTextUtil());
    }

    @Override
    public void onClick(View view) {
        // Every view that reaches here was tagged with its position in convert.
        int position = (Integer) view.getTag(2131165214);
        OnlineQuestionInfo mCollectData = mList.get(position);
        switch (view.getId()) {
            case 2131165482:
                // The adapter is passed to the player so that playback can call back into it.
                AudioPlayHelper.getInstence().play((AudioPlayLayout) view, mList.get(position).getAudio(),
                        mList.get(position).getId(), this);
                break;
            case 2131165483:
                // The item's flag is flipped before the request is sent, so the heart changes
                // right away. Inside MyFavorites, unfavoriting also removes the row.
                // notifyDataSetChanged then rebinds every row, which re-tags the positions after
                // the removal.
                Animation mScanle200Anim = AnimationUtils.loadAnimation(mContext, 2130968605);
                view.startAnimation(mScanle200Anim);
                if (mCollectData.isIfaved() == true) {
                    mCollectData.setIfaved(false);
                    HttpRequestUtil.postFavRemove(mContext, "" + mCollectData.getId());

                    //我的收藏取消收藏后删除该条记录
                    if (mContext instanceof MyFavorites) {
                        mList.remove(position);
                    }

                } else {
                    mCollectData.setIfaved(true);

                    HttpRequestUtil.postFavAdd(mContext, "" + mCollectData.getId());
                }
                notifyDataSetChanged();
                break;
            case 2131165733: //头像
                // The event is sent only when AppConfig.DEBUG is false.
                if (!AppConfig.DEBUG) {
                    umengEvent("a_115");
                }
                User user = mCollectData.getUser();
                // A role-3 user opens TeacherCenter with the id turned into a String. Other users
                // open OtherCenterActivity with getId() passed as it is.
                if (user != null && user.getRole() == 3) {
                    Intent intent = new Intent(mContext, TeacherCenter.class);
                    //传教师U_ID
                    intent.putExtra("id", "" + user.getId());
                    mContext.startActivity(intent);
                } else if (user != null) {
                    Intent intent = new Intent(mContext, OtherCenterActivity.class);
                    intent.putExtra("id", user.getId());
                    mContext.startActivity(intent);
                }
                break;
            case 2131165912: // 原始的练习
                umengEvent("a_116");
                User qUser = mCollectData.getUser();
                QuestionInfo questionInfo = mCollectData.getQuestion();
                Intent intent = new Intent(mContext, TopicDetail.class);
                // A role-3 author sends the post id as "blackboardId" and the checkpoint as
                // "type". Otherwise the viewer's chosen option and answer are sent as strings,
                // together with the author.
                if (qUser != null && qUser.getRole() == 3) {
                    intent.putExtra("blackboardId", "" + mCollectData.getId());
                    intent.putExtra("questionInfo", questionInfo);
                    intent.putExtra("type", questionInfo.getCheckpoint());

                    mContext.startActivity(intent);
                } else {
                    intent.putExtra("questionInfo", questionInfo);
                    intent.putExtra("optionId", "" + questionInfo.getUserChoicedOptionId());
                    intent.putExtra("answer", "" + questionInfo.getUserInputAnswer());
                    intent.putExtra("KEY_USERINFO", mCollectData.getUser());
                    mContext.startActivity(intent);
                }
                break;
            case 2131165849:
                //到列表
                SchoolInfo schoolInfo = new SchoolInfo();
                schoolInfo.setId(mCollectData.getSchoolId());
                schoolInfo.setName(mCollectData.getQaSchoolName());
                Intent schoolIntent = new Intent(mContext, SchoolPostActivity.class);
                schoolIntent.putExtra("SchoolInfo", schoolInfo);
                mContext.startActivity(schoolIntent);
        }
    }
}
