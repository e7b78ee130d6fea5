/*
 * Handles the home-screen configuration response. It may open one pop-up advertisement, then saves
 * categories, daily words and contact details, and hands the full response to
 * HomeConfigSaveThread. It reads and sets the activity's isShowPopop flag and may refresh the
 * daily sentence of the current home fragment. A failed request is ignored.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.PopAdvInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.StudyPlanNewFragment;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;

import java.util.List;

import org.json.JSONObject;

class HomePopAdvListener extends OnHttpLoadListener
{
    /**
     * When true, a successful response also refreshes the daily sentence, but only if the home
     * fragment is a StudyPlanNewFragment.
     */
    final boolean refreshStudyPlan;
    final HomeActivity activity;
    
    HomePopAdvListener(HomeActivity activity, boolean refreshStudyPlan)
    {
        this.activity = activity;
        this.refreshStudyPlan = refreshStudyPlan;
    }
    
    @Override
    public void onSuccess(String t)
    {
        try
        {
            final JSONObject result = new JSONObject(t);
            if (result.getBoolean("success") && result.has("popAdvs"))
            {
                // Only the first advertisement in the parsed list is considered; the rest are
                // ignored.
                final List<PopAdvInfo> ads = JSON.parseArray(result.getString("popAdvs"), PopAdvInfo.class);
                if (ads != null && ads.size() > 0)
                {
                    PopAdvInfo adv = ads.get(0);
                    if (!StringUtils.isEmpty(adv.getUrl()))
                    {
                        // The advertisement URL is itself the storage key, so a given URL is shown
                        // at most once across launches. It is marked as shown before the pop-up
                        // activity starts.
                        boolean isShow = PersistentUtil.getGlobalValue(adv.getUrl(), false);
                        User user = UserAccount.getInstance().getUser();
                        // Three conditions must all hold: this URL was not shown before, this
                        // activity has not already opened a pop-up, and the user has a current
                        // category label.
                        if (!isShow && (!activity.isShowPopop) && !StringUtils.isEmpty(user.getCurrentCategoryLabel()))
                        {
                            // 显示广告
                            PersistentUtil.setGlobalValue(adv.getUrl(), true);
                            Intent intent = new Intent(activity, PopAdvActivity.class);
                            intent.putExtra("popAdv", adv);
                            activity.startActivity(intent);
                            activity.isShowPopop = true;
                        }
                    }
                }
            }
            // success is checked again here so the configuration part runs even when popAdvs is
            // missing or empty.
            if (result.getBoolean("success"))
            {
                // getString throws if qaCategorys or daylyWords is absent. The catch below then
                // skips the remaining saves, the background thread and the refresh.
                PersistentUtil.setGlobalValue("key_category", result.getString("qaCategorys"));
                if (result.has("contact"))
                {
                    AppConfig.WEIXIN_VIP = result.getJSONObject("contact").getString("contactWeixin");
                    AppConfig.NUMBER_VIP = result.getJSONObject("contact").getString("contactTel");
                }
                PersistentUtil.setGlobalValue("daylyWords", result.getString("daylyWords"));
                // The save thread runs concurrently with the lines after it, so the refresh below
                // cannot rely on those values already being written.
                new HomeConfigSaveThread(this, result).start();
                if (refreshStudyPlan)
                {
                    if (activity.homeFragment instanceof StudyPlanNewFragment)
                    {
                        ((StudyPlanNewFragment) activity.homeFragment).refreshDailySentense();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, JSON or otherwise, is printed and swallowed, so nothing is shown to
            // the user.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(String strMsg)
    {}
}
