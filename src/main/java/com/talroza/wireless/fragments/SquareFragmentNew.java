/*
 * Builds the square screen: a top bar with search, messages and a post button, a server-loaded
 * banner strip, and a three-tab pager linked to a tab indicator. initView runs from
 * onActivityCreated, so getActivity() is available to the indicator and banner setup. It sends the
 * banner request through SquareLoadListener, and handleBannerResponse parses a banner reply before
 * showBanners builds the strip. refreshNotify reads the unread message count from preferences on
 * resume and whenever the page becomes visible. It shows or hides the notification bar and shifts
 * gaussPager by the bar's height. Audio playback stops when the page is paused, hidden or no
 * longer visible.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.EditQuestionActivity;
import com.talroza.wireless.activities.SearchQuesActivity;
import com.talroza.wireless.activities.SquareMessageActivity;
import com.talroza.wireless.adapters.BannerAdapter;
import com.talroza.wireless.adapters.SquarePagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.GaussPager2;
import com.talroza.wireless.views.autoscrollviewpager.AutoScrollViewPager;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版广场
 */
public class SquareFragmentNew extends BaseFragment {

    MagicIndicator magicIndicator;
    LinearLayout bannerContainer;

    ViewPager viewPager;

    /**
     * The titles follow the order of the three fragments added to the pager in initView.
     */
    String[] tabTitles = {"推荐", "发现", "校友圈"};
    private ImageView avatarView;
    private TextView msgCountView;
    private TextView msgTextView;

    private View notifyLayout;

    private AutoScrollViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    /**
     * banners holds the last list parsed by handleBannerResponse, and showBanners reads it.
     */
    List<Advs> banners;
    int bannerPosition = 0;
    private GaussPager2 gaussPager;
    /**
     * msgBarShown records whether gaussPager is currently shifted for the notification bar, so
     * each show or hide shifts it only once.
     */
    private boolean msgBarShown = false;
    /**
     * firstExpand and firstCollapse make the first shift in each direction 50dp, and every later
     * shift 40dp.
     */
    private boolean firstExpand = true;
    private boolean firstCollapse = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_new, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here rather than in onCreateView, once the activity exists.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The ids fetched with true are exactly the ones onClick handles.
        getViewById(R.id.top_search, true);
        getViewById(R.id.top_message, true);
        bannerPager = (AutoScrollViewPager) getViewById(R.id.viewpager_banner);
        // The banner height keeps a 210:640 ratio to the screen width using integer maths. For
        // example, a 1080px-wide screen gives 1080*210/640 = 354px.
        bannerPager.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, TDevice.getScreenWidth() * 210 / 640)
        );
        bannerContainer = (LinearLayout) getViewById(R.id.layout_banner);
        getViewById(R.id.btn_comment, true);
        msgCountView = (TextView) getViewById(R.id.top_message_num);
        magicIndicator = (MagicIndicator) getViewById(R.id.magic_indicator);
        viewPager = (ViewPager) getViewById(R.id.vp_square);

        gaussPager = (GaussPager2) getViewById(R.id.gauss_pager);
        notifyLayout = getViewById(R.id.layout_notification, true);
        msgTextView = (TextView) getViewById(R.id.text_title);
        avatarView = (ImageView) getViewById(R.id.img_avatar);
        loadBanner();
        // SquarePostListFragment sends this type as its type query parameter: 2 for the recommend
        // tab and 1 for the discover tab.
        SquarePostListFragment recommendFragment = new SquarePostListFragment();
        Bundle argument = new Bundle();
        argument.putInt("type", 2);
        recommendFragment.setArguments(argument);
        SquarePostListFragment discoverFragment = new SquarePostListFragment();
        argument = new Bundle();
        argument.putInt("type", 1);
        discoverFragment.setArguments(argument);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(recommendFragment);
        fragments.add(discoverFragment);
        AlumniCircleFragment alumniCircleFragment = new AlumniCircleFragment();
        fragments.add(alumniCircleFragment);
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager(), fragments));
        setupIndicator();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshNotify();
        } else {
            // Leaving the page stops any playing audio, as do onHiddenChanged and onPause.
            AudioPlayHelper.getInstence().stop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            AudioPlayHelper.getInstence().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotify();
    }

    /**
     * 刷新消息通知
     */
    public void refreshNotify() {
        // An unset preference reads as 0, which hides the bar and the count badge.
        int unreadMsg = PreferenceUtils.getPrefInt(getActivity(), "sp_square_msg_count", 0);
        if (unreadMsg > 0) {
            // Only a change from hidden to shown shifts gaussPager, so repeated calls while
            // messages remain do not move it again.
            if(!msgBarShown){
                // Example: show, hide, show gives shifts of +50dp, -50dp, then +40dp, because each
                // direction uses 50dp only on its first use.
                if (firstExpand) {
                    firstExpand = false;
                    gaussPager.recalculate(TDevice.dpToPixel(50));
                } else {
                    gaussPager.recalculate(TDevice.dpToPixel(40));
                }
                msgBarShown = true;
            }
            msgCountView.setVisibility(View.VISIBLE);
            msgCountView.setText(unreadMsg + "");
            notifyLayout.setVisibility(View.VISIBLE);
            msgTextView.setText(unreadMsg + "条新消息");
            // The avatar comes from the stored user icon preference, which defaults to null.
            ImageLoaderUtil.loadImg(PreferenceUtils.getPrefString(getActivity(), "src_user_icon", null),avatarView);
        } else {
            // This mirrors the expand branch: only a change from shown to hidden shifts gaussPager
            // back, with 50dp the first time and 40dp afterwards.
            if(msgBarShown){
                if (firstCollapse) {
                    firstCollapse = false;
                    gaussPager.recalculate(-TDevice.dpToPixel(50));
                } else {
                    gaussPager.recalculate(-TDevice.dpToPixel(40));
                }
                msgBarShown = false;
            }
            msgCountView.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayHelper.getInstence().stop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_message:
            case R.id.layout_notification://点击消息
                umengEvent("a_2");
                openActivity(SquareMessageActivity.class);
                break;
            case R.id.top_search://点击搜索
                umengEvent("a_10");
                openActivity(SearchQuesActivity.class);
                break;
            case R.id.btn_comment://点击发表
                umengEvent("a_11");
                openActivity(EditQuestionActivity.class);
                break;
            default:
                break;
        }
    }


    private void setupIndicator() {
        // A detached fragment gets no indicator.
        if (getActivity() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSetMargin(true,TDevice.dpToPixel(30),TDevice.dpToPixel(30));
        commonNavigator.setAdapter(new SquareTabAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator and the pager on the same tab as either one changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void loadBanner(){
        HttpUtil util = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();
        // The banner request carries no extra parameters, and SquareLoadListener receives the
        // reply.
        util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GET_BANNER, params, new SquareLoadListener(this));
    }


    /**
     * A null or empty reply is ignored. A reply with success false shows its messages text.
     * Malformed JSON only prints a stack trace. The data array is parsed into Advs objects with
     * fastjson.
     */
    final void handleBannerResponse(String res){
        if (!StringUtils.isEmpty(res)) {
            LogUtils.d(res);
            try {
                JSONObject jsonObject = new JSONObject(res);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    banners = JSON.parseArray(jsonObject.getString("data"), Advs.class);
                    showBanners();
                } else {
                    showToast(jsonObject.getString("messages"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showBanners() {
        // Banners are built at most once. An existing adapter, a missing or empty list, or a
        // detached fragment returns early, so later replies never rebuild the strip.
        if (bannerAdapter != null || banners == null || banners.size() == 0 || getActivity() == null) {
            return;
        }
        // Auto-scroll is stopped before the adapter is swapped in.
        bannerPager.stopAutoScroll();
        bannerAdapter = new BannerAdapter(getActivity(), banners);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new SquarePageChangeListener(this));
        bannerContainer.removeAllViews();
        // One 15x15px dot per banner is added, each with a 7px right margin. Only the first dot is
        // enabled, matching the first page.
        for (int i = 0; i < banners.size(); i++) {
            ImageView img = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.rightMargin = 7;
            img.setLayoutParams(layoutParams);
            img.setImageResource(R.drawable.banner_indicator_bg);
            if (i == 0) {
                img.setEnabled(true);
            } else {
                img.setEnabled(false);
            }
            bannerContainer.addView(img);
        }
        // A single banner never auto-scrolls. With two or more, auto-scroll starts with a delay of
        // 4000.
        if (banners.size() > 1) {
            bannerPager.startAutoScroll(4000);
        }
    }
}
