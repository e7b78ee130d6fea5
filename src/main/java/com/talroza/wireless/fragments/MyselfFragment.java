/*
 * Drives the personal-center screen: the signed-in user's avatar and alias, red dots for unread
 * square and notice counts, menu buttons that open other screens, and a customer-service dialog
 * with a QR code and account. onActivityCreated binds the views and then registers
 * ReceiveBroadCast so unread-message broadcasts redraw the dots; onDestroy unregisters it.
 * onResume re-reads the user from UserAccount and redraws, and showKefuDialog relies on the user
 * it stored.
 */
package com.talroza.wireless.fragments;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.EditUserInfo;
import com.talroza.wireless.activities.ExerciseListNew;
import com.talroza.wireless.activities.MyCourseNotesAvtivity;
import com.talroza.wireless.activities.MyOnlineQuesActivity;
import com.talroza.wireless.activities.MyVoucherActivity;
import com.talroza.wireless.activities.NoticeActivity;
import com.talroza.wireless.activities.Settings;
import com.talroza.wireless.activities.StudyStatisticsActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WeiXinKeFuInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * 我的页面，个人中心
 */
public class MyselfFragment extends BaseFragment{

	private ImageView avatarView;
	private TextView aliasText;
	private User user;
	Dialog kefuDialog;
	/**
	 * Trimmed URL of the last avatar loaded; empty until then, so the first resume with an icon
	 * always loads it.
	 */
	String iconUrl = "";
	ImageView secondaryIcon;
    private ReceiveBroadCast receiver;
    private View squareDot, noticeDot;
    /**
     * Set on each showKefuDialog call, either from the user or from the stored global fallback.
     */
    String kefuQrCode = null;
    String kefuAccount = null;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myself, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
        // Registered after initView because the receiver calls showNotifyPoint, which needs the
        // dot views bound.
        receiver = new ReceiveBroadCast(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talroza.wireless.system_message_unread");
        getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated registered the
        // receiver.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
	}

	@Override
	protected void initView() {
		super.initView();
		// Every id passed with true except myself_avatar has a case in onClick.
		avatarView = getViewById(R.id.myself_avatar, true);
		secondaryIcon = getViewById(R.id.ci_avatar);
		aliasText = getViewById(R.id.tv_name);
		noticeDot = getViewById(R.id.btn_notice_dot);
        squareDot = getViewById(R.id.btn_square_dot);
		getViewById(R.id.btn_edit_info, true);
		getViewById(R.id.btn_notice, true);
		getViewById(R.id.btn_kefu, true);
		getViewById(R.id.myself_online_notes, true);
		getViewById(R.id.btn_study_statistics, true);
		getViewById(R.id.myself_online_q, true);
		getViewById(R.id.btn_exam, true);
		getViewById(R.id.btn_voucher, true);
		getViewById(R.id.btn_share, true);
		getViewById(R.id.btn_setting, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showNotifyPoint();
		// Re-read on every resume so the alias and avatar follow changes made on other screens.
		user = UserAccount.getInstance().getUser();
		updateUserInfo(user);
	}

	private void updateUserInfo(User user) {
		// Reduces to: iconUrl is empty or differs from the user's icon. Example: iconUrl "a" with
		// icon "a" skips the reload, while icon "b" reloads and downloads again.
		if (StringUtils.isEmpty(iconUrl)
				|| (!StringUtils.isEmpty(iconUrl) && !iconUrl.equals(user.getIcon()))) {
			if (!StringUtils.isEmpty(user.getIcon())) {
				iconUrl = user.getIcon().trim();
				ImageLoaderUtil.loadImg(user.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
				HttpUtils httpUtils = new HttpUtils();
				// The target file is named by the URL's hashCode, so one URL always maps to one
				// cache file; the two true flags ask xUtils to resume and auto-rename the
				// download.
				httpUtils.download(iconUrl, AppConfig.AUDIO_CACHE_DIR + "/" + iconUrl.hashCode(),
						true, true, new MyselfBlurCallback(this));
			}
		}
		// The alias is refreshed on every call, whether or not the avatar changed.
		aliasText.setText(user.getAlias());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the btn_share case fills this bundle.
		Bundle b = new Bundle();
		switch (v.getId()) {
			case R.id.btn_edit_info:
				umengEvent("a_41");
				openActivity(EditUserInfo.class);
				break;
			case R.id.btn_notice:
				openActivity(NoticeActivity.class);
				break;
			case R.id.btn_kefu:
				// 联系客服
				umengEvent("a_153");
				showKefuDialog();
				break;
			case R.id.myself_online_notes:
				umengEvent("V438_263");
				openActivity(MyCourseNotesAvtivity.class);
				break;
			case R.id.myself_online_q:
				// 我的答疑
				umengEvent("a_44");
				openActivity(MyOnlineQuesActivity.class);
				break;
			case R.id.btn_exam:
				// 我要测试
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				openActivity(ExerciseListNew.class, bundle);
				break;
			case R.id.btn_study_statistics:
				// 学习统计
				openActivity(StudyStatisticsActivity.class);
				break;
			case R.id.btn_setting:
				// 设置页面
				umengEvent("a_48");
				openActivity(Settings.class);
				break;
			case R.id.btn_voucher:
				// 鼓励券页面
				openActivity(MyVoucherActivity.class);
				break;
			case R.id.btn_share:
				// Falls back to null when no invite link is stored; the value is passed through as
				// the WebViewActivity "URL" extra.
				String url = PersistentUtil.getGlobalValue("urlInviteShare", null);
				LogUtils.w(url + "-------------");
				b.putString("URL", url);
				openActivity(WebViewActivity.class, b);
				break;
			default:
				break;
		}
	}
	
	private void showKefuDialog() {
		View dialog = View.inflate(getActivity(), R.layout.dialog_weixin_qrcode, null);
		ImageView qrImg = ViewHolder.get(dialog, R.id.iv_qr_code);
		TextView textAccount = ViewHolder.get(dialog, R.id.tv_account);
		ImageButton imgBtnClose = ViewHolder.get(dialog, R.id.ibtn_close);
		Button btnSaveQr = ViewHolder.get(dialog, R.id.btn_keep_qr);
		Button btnCopy = ViewHolder.get(dialog, R.id.btn_copy);

		// A new Dialog is made on each call and replaces the kefuDialog reference, which listeners
		// built with this fragment can reach.
		kefuDialog = new Dialog(getActivity(), R.style.ListDropDownDialog);
		kefuDialog.setContentView(dialog);
		kefuDialog.show();

		// Prefers the user's own service account when it has a QR code; otherwise parses the JSON
		// stored globally under "weixinKefu".
		if (user.getWeixinKefu() != null && user.getWeixinKefu().getVcode() != null) {
			kefuQrCode = user.getWeixinKefu().getVcode();
			kefuAccount = user.getWeixinKefu().getAccount();
		} else {
			WeiXinKeFuInfo weiXinKeFuInfo = JSON.parseObject(PersistentUtil.getGlobalValue("weixinKefu"), WeiXinKeFuInfo.class);
			kefuQrCode = weiXinKeFuInfo.getVcode();
			kefuAccount = weiXinKeFuInfo.getAccount();
		}
		ImageLoaderUtil.loadBigImg(kefuQrCode, qrImg, null);
		textAccount.setText(kefuAccount);
		imgBtnClose.setOnClickListener(new MyselfDismissClickListener(this));
		btnSaveQr.setOnClickListener(new MyselfQrCodeClickListener(this));
		btnCopy.setOnClickListener(new MyselfWechatCopyClickListener(this));
	}

    /**
     * This is public because ReceiveBroadCast calls it. Each dot shows only when
     * its stored unread count is above 0.
     */
    public void showNotifyPoint() {
        // The two counts come from different stores: a preference for the square and a global
        // value for notices.
        if (PreferenceUtils.getPrefInt(getActivity(), "sp_square_msg_count", 0) > 0) {
            squareDot.setVisibility(View.VISIBLE);
        } else {
            squareDot.setVisibility(View.GONE);
        }
        if (PersistentUtil.getGlobalValue("unreadAppNoticeCount", 0) > 0) {
            noticeDot.setVisibility(View.VISIBLE);
        } else {
            noticeDot.setVisibility(View.GONE);
        }
    }

	/**
	 * Static, holding the fragment in a field, and registered on the activity from
	 * onActivityCreated until onDestroy.
	 */
	public static class ReceiveBroadCast extends BroadcastReceiver {
	    final MyselfFragment fragment;

	    public ReceiveBroadCast(MyselfFragment fragment) {
	        super();
	        this.fragment = fragment;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Receivers registered this way run onReceive on the main thread, so touching the dot
	        // views here is allowed.
	        fragment.showNotifyPoint();
	    }
	}
}
