/*
 * Shows a user profile page, either the signed-in user's own or someone else's, chosen by the "id"
 * intent extra. initView looks up the views and decides the mode. For the own profile it binds the
 * cached UserAccount user at once. For another user it sends loadOtherUser and passes the reply to
 * OtherUserCallback. bindUser fills the name, gender icon, avatar, HP, college, up to four badges
 * and up to three forum images. onClick checks the network, then routes taps to edit, badges,
 * friends, questions, posts, follow/unfollow or chat, repeating the same self-versus-other test
 * each time.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.Badge;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.PicBaseInfoListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCenterActivity extends BaseActivity
{

    TextView titleText;
    private View editInfoView;// 编辑资料
    private ImageView avatarImage;
    private TextView aliasText;
    private ImageView genderIcon;
    private LinearLayout badgesLayout;// 勋章布局
    private LinearLayout forumDynasLayout;// 论坛图片布局
    private LinearLayout questionsLayout, friendsLayout, postsLayout;
    private TextView friendCountText;
    private UserAccount userAccount;// 当前user
    private TextView collegeText, abilityText;
    /**
     * -1 means no id was passed; every self-versus-other test in this class compares it with the
     * signed-in user's id.
     */
    private int otherUserId = -1;// 他人userId
    private Button chatButton;
    Button concernButton;
    /**
     * Hidden on the own profile, where the chat and follow listeners are never attached.
     */
    private View ownerActions;
    /**
     * Not assigned by this class's own methods; the click cases that need it return early or skip
     * their action while it is null.
     */
    User otherUser;// 他人user

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        initView();

    }

    /**
     * 加载其他用户信息
     */
    private void loadOtherUser(int id)
    {
        // A new HttpUtils is made per request, and its shared cache is cleared first so this GET
        // is not answered from an earlier cached response.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.sHttpCache.clear();
        MyRequestParams params = new MyRequestParams();
        params.addQueryStringParameter("id", String.valueOf(id));
        System.out.println(TKOnlineApplication.URL_OTHER_HOME);
        System.out.println(String.valueOf(id));
        // The reply goes to OtherUserCallback, which is given this activity.
        httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_OTHER_HOME, params,
                new OtherUserCallback(this));
    }

    /**
     * 绑定用户信息
     */
    void bindUser(User user)
    {
        // The unfollow label is set only when viewing another user who is already a friend;
        // otherwise the button keeps its layout text.
        if (otherUserId != -1 && otherUserId != UserAccount.getInstance().getUser().id)
        {
            if (user.myFriend == true)
            {
                concernButton.setText("取消关注");
            }
        }
        // 我的好友数量
        friendCountText.setText(String.valueOf(user.affix.getCountFriend()));
        // 没有朋友就禁用
        if (user.affix.getCountFriend() == 0)
        {
            friendCountText.setEnabled(false);
        }



        // 昵称
        aliasText.setText(user.alias);
        // 性别图标
        if ("女".equals(user.gender) || "f".equals(user.gender))
        {
            genderIcon.setImageResource(R.drawable.icon_girl);
        } else
        {
            genderIcon.setImageResource(R.drawable.icon_boy);
        }
        // 头像
        if (!StringUtils.isEmpty(user.icon))
        {
            ImageLoader.getInstance().displayImage(user.icon, avatarImage,
                    options);
            avatarImage.setOnClickListener(new PicBaseInfoListener(user.icon, this));
        } else
        {
            avatarImage.setBackgroundColor(0xffdcdcdc);
        }

        // HP
        if (user.affix.getAbility() != null)
        {
            abilityText.setText("HP " + user.affix.getAbility().getAbility());
        } else
        {
            abilityText.setText("HP " + 0);
        }
        // 学校
        if (!StringUtils.isEmpty(user.affix.getCollege()))
        {
            collegeText.setText(user.affix.getCollege());
        } else
        {
            collegeText.setText("一所神奇的学校");
        }

        // 勋章
        badgesLayout.removeAllViews();
        if (user.affix.getAbility() != null && user.affix.getAbility().getBadges() != null)
        {
            List<Badge> badges = user.affix.getAbility().getBadges();
            int countBadge = 0;
            // At most four badges are drawn: with 6 badges countBadge is 4, with 3 it is 3.
            if (badges.size() > 4)
            {
                countBadge = 4;
            } else
            {
                countBadge = badges.size();
            }
            for (int i = 0; i < countBadge; i++)
            {
                ImageView iconImageView = new ImageView(this);
                iconImageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(badges.get(i).getPic(), iconImageView,
                        options);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = DimenUtils.dip2px(this, 5);
                iconImageView.setLayoutParams(params);
                badgesLayout.addView(iconImageView);
                // After the fourth icon, and only when more than four exist, a "more" marker is
                // appended; with exactly 4 badges no marker appears.
                if (i == 3 && badges.size() > 4)
                {
                    ImageView ivMore = new ImageView(this);
                    ivMore.setImageResource(R.drawable.more_badges);
                    LinearLayout.LayoutParams lpMore = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ivMore.setLayoutParams(lpMore);
                    badgesLayout.addView(ivMore);
                }
            }
            // The badge row becomes clickable only when a badge list exists, leading to the badges
            // case in onClick.
            badgesLayout.setOnClickListener(this);
        }

        // 论坛，最多显示3张
        forumDynasLayout.removeAllViews();
        if (user.affix != null)
        {
            List<String> forumDynas = user.affix.getForumDynas();
            // The loop stops at the end of the list or at index 3, so 5 URLs show the first three
            // and a null list shows none.
            for (int i = 0; forumDynas != null && i < forumDynas.size() && i != 3; i++)
            {
                ImageView iconImageView = new ImageView(this);
                iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = forumDynas.get(i);
                // URLs on the app's own host get ".thumbnail" appended; all other URLs load
                // unchanged.
                if (!StringUtils.isEmpty(url) && url.contains("talroza.com"))
                {
                    imageLoader.displayImage(url + ".thumbnail", iconImageView,
                            options);
                } else
                {
                    imageLoader.displayImage(url, iconImageView,
                            options);
                }
                // Each image is a fixed 55 dp square, center-cropped, with a 5 dp gap to its
                // right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DimenUtils.dip2px(this, 55), DimenUtils.dip2px(this, 55));
                params.rightMargin = DimenUtils.dip2px(this, 5);
                iconImageView.setLayoutParams(params);
                forumDynasLayout.addView(iconImageView);
            }
        }
    }

    /**
     * 加好友
     */
    private void addFriend(String userID)
    {
        UserAccount.getInstance().getUser();
        MyRequestParams params = new MyRequestParams();
        params.addQueryStringParameter("id", userID);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.sHttpCache.clear();
        // The reply goes to AddFriendCallback.
        httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_ADDFRIENDS, params,
                new AddFriendCallback(this));
    }

    /**
     * 删好友
     */
    public void deleteFriend(final User user)
    {
        // System accounts cannot be unfollowed: a toast explains this and no request is sent.
        if (user.sysInner)
        {
            Toast.makeText(this, "我是系统账号，不能取消关注哦", Toast.LENGTH_SHORT).show();
            return;
        }
        String userID = user.id + "";
        UserAccount.getInstance().getUser();
        MyRequestParams params = new MyRequestParams();
        params.addQueryStringParameter("id", userID);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.sHttpCache.clear();
        // The reply goes to DeleteFriendCallback.
        httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_DELETEFRIENDS, params,
                new DeleteFriendCallback(this));
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView()
    {

        // -1 when the extra is absent, which selects the own-profile branch below.
        otherUserId = getIntent().getIntExtra("id", -1);
        chatButton = (Button) getViewById(R.id.btn_mycenter_chat);
        concernButton = (Button) getViewById(R.id.btn_mycenter_concern);
        ownerActions = getViewById(R.id.myactions);
        questionsLayout = (LinearLayout) getViewById(R.id.ll_mycenter_myquestions);
        friendsLayout = (LinearLayout) getViewById(R.id.ll_mycenter_myfriends);
        postsLayout = (LinearLayout) getViewById(R.id.ll_mycenter_myposts);

        friendsLayout.setOnClickListener(this);
        questionsLayout.setOnClickListener(this);
        postsLayout.setOnClickListener(this);
        friendCountText = (TextView) getViewById(R.id.tv_mycenter_countFriend);
        titleText = (TextView) getViewById(R.id.tv_head_title);
        avatarImage = (ImageView) getViewById(R.id.imgv_mycenter_head);
        // The avatar is forced into a square whose sides equal the screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
        avatarImage.setLayoutParams(params);
        aliasText = (TextView) getViewById(R.id.txtv_mycenter_nickname);
        editInfoView = getViewById(R.id.tv_mycenter_edituserinfo);
        genderIcon = (ImageView) getViewById(R.id.ivgender_mycenter);
        badgesLayout = (LinearLayout) getViewById(R.id.lly_mycenter_badges);
        abilityText = (TextView) getViewById(R.id.txtv_mycenter_HP);
        collegeText = (TextView) getViewById(R.id.txtv_mycenter_college);
        forumDynasLayout = (LinearLayout) getViewById(R.id.lly_mycenter_forumdynas);

        // Passing the signed-in user's own id also counts as the own profile.
        if (otherUserId != -1 && otherUserId != UserAccount.getInstance().getUser().id)
        {
            // 他人信息页
            chatButton.setOnClickListener(this);
            concernButton.setOnClickListener(this);
            editInfoView.setVisibility(View.GONE);
            // In this branch userAccount stays null, so the own-profile paths in onClick that read
            // it run only in the other branch.
            loadOtherUser(otherUserId);
        } else
        {
            // 自己信息页
            ownerActions.setVisibility(View.GONE);
            userAccount = UserAccount.getInstance();
            editInfoView.setOnClickListener(this);
            // The own profile binds synchronously from the cached account, with no request.
            bindUser(userAccount.getUser());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 100 is the request code used when opening EditUserInfo; after a successful edit the page
        // rebinds from the account so the changes show.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            bindUser(UserAccount.getInstance().getUser());
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every tap, including edit, needs a network connection; without one only a toast appears.
        if (!isNetworkConnected())
        {
            showToast(R.string.network_error);
            return;
        }
        // Cases that break fall through to the startActivity call at the end; cases that return
        // handle everything themselves.
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.tv_mycenter_edituserinfo:
                // 编辑个人信息
                intent.setClass(this, EditUserInfo.class);
                startActivityForResult(intent, 100);
                return;
            case R.id.lly_mycenter_badges:
                // 勋章页面
                intent.setClass(this, BadgeDetail.class);
                Bundle b = new Bundle();
                // BadgeDetail receives whichever user this page shows, under "userinfo"; for
                // another user this is null until otherUser is set.
                if (otherUserId != -1 && otherUserId != UserAccount.getInstance().getUser().id)
                {
                    // 他人信息页，勋章返回 他人信息
                    b.putSerializable("userinfo", otherUser);
                } else
                {
                    // 自己信息页，勋章返回 自己信息
                    b.putSerializable("userinfo", userAccount.getUser());
                }
                intent.putExtras(b);

                break;
            case R.id.ll_mycenter_myfriends:
                // 好友、知音好友页
                intent.setClass(this, MyFriendListActivity.class);
                if (otherUserId != -1 && otherUserId != UserAccount.getInstance().getUser().id)
                {
                    // 他人信息页，知音好有他人信息
                    if (otherUser == null)
                    {
                        return;
                    }
                    // "which" 5 makes MyFriendListActivity show that user's followers; 6 is just
                    // some other value there and opens the own tabbed view.
                    intent.putExtra("which", 5);
                    intent.putExtra("name", otherUser.alias);
                    intent.putExtra("id", otherUserId);
                } else
                {
                    // 自己信息页，知音好有自己信息

                    intent.putExtra("which", 6);
                    intent.putExtra("name", userAccount.getUserNick());
                    intent.putExtra("id", userAccount.getUserId());

                }
                break;
            case R.id.ll_mycenter_myquestions:
                // 提问页
                intent.setClass(this, MyQuestionsActivity.class);
                if (otherUserId != -1 && otherUserId != UserAccount.getInstance().getUser().id)
                {
                    // 他人信息页
                    intent.putExtra("which", 5);
                    if (otherUser == null)
                    {
                        return;
                    }
                    intent.putExtra("name", otherUser.alias);

                    intent.putExtra("id", otherUserId);
                } else
                {
                    // 自己信息页
                    intent.putExtra("name", userAccount.getUserNick());
                    intent.putExtra("id", userAccount.getUserId());
                }
                break;
            case R.id.ll_mycenter_myposts:
                // 论坛页
                intent.setClass(this, UserPosts.class);
                if (otherUserId != -1 && otherUserId != UserAccount.getInstance().getUser().id)
                {
                    // 他人信息页
                    if (otherUser == null)
                    {
                        return;
                    }
                    intent.putExtra("which", 5);
                    intent.putExtra("name", otherUser.alias);
                    intent.putExtra("id", otherUserId);
                } else
                {
                    // 自己信息页
                    intent.putExtra("name", userAccount.getUserNick());
                    intent.putExtra("id", UserAccount.getInstance().getUser().id);
                }
                break;
            case R.id.btn_mycenter_concern:
            {// 关注或取关
                // The analytics event is logged on every tap, even when otherUser is null and
                // nothing else happens.
                MobclickAgent.onEvent(this, "add_kaoyou");
                if (otherUser != null)
                {
                    // myFriend decides the action: true unfollows, false follows.
                    if (otherUser.myFriend)
                    {
                        deleteFriend(otherUser);
                    } else
                    {
                        addFriend(String.valueOf(otherUser.id));
                    }
                }
            }
                return;
            case R.id.btn_mycenter_chat:
                // 聊天页
                MobclickAgent.onEvent(this, "btn_chat");
                intent.setClass(this, ChatActivity.class);
                // The other user goes under the "huanxin" extra and is still null if it has not
                // been set yet.
                intent.putExtra("huanxin", otherUser);
                break;
        }
        startActivity(intent);
    }
}
