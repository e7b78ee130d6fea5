/*
 * Shows one course fetched from the server by id and lets the user chat with its teacher, share
 * the course, or sign up. initView resolves the id, loadCourseDetail requests the course, and
 * onCourseDetailResponse stores the parsed CourseInfo before bindCourseInfo fills the views.
 * bindCourseInfo also attaches the click listeners that read courseInfo. Signing up for a paid
 * course opens CourseSignUp. A free course is ordered here through OrderCreateUtil, which reports
 * back through the OnOrderCreater methods onSuccess and onFailure.
 */
package com.talroza.wireless.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OrderCreateUtil;
import com.talroza.wireless.utils.OrderCreateUtil.OnOrderCreater;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 * 
 */
public class CourseDetail extends BaseActivity implements OnOrderCreater{
    private String courseId;
    private TextView titleView;
    private TextView priceView;
    private TextView durationView;
    private TextView placeView;
    private TextView dateView;
    private TextView descriptionView;
    private LinearLayout enrollsLayout;
    private TextView enrollCountView;
    private Button chatButton;
    private Button signUpButton;
    private TextView shareView;
    private TextView teachTypeView;
    private CircleImageView teacherIcon;
    private TextView teacherName;
    private TextView plansView;
    private View picsView;

    private View loadingView;
    /**
     * Null until a detail response succeeds. onClick and the delayed order task read it.
     */
    CourseInfo courseInfo;
    /**
     * Created on the first free sign-up and reused after that. Either order callback dismisses it
     * if it is showing.
     */
    private ProgressDialog orderProgressDialog;

    @Override
    protected void initView() {
        super.initView();
        courseId = getIntent().getStringExtra("KEY_COURSEID");

        // Without a "KEY_COURSEID" extra, the id comes from the "id" query parameter of a "uri"
        // extra. For example, a uri whose query is id=42 gives the id "42". If neither extra is
        // present, the id stays empty.
        if (StringUtils.isEmpty(courseId)) {
            String uriString = getIntent().getStringExtra("uri");
            if (!StringUtils.isEmpty(uriString)) {
                Uri uri = Uri.parse(uriString);
                courseId = uri.getQueryParameter("id");
            }
        }
        shareView = (TextView) getViewById(R.id.shareView);
        loadingView = getViewById(R.id.layoutProgressBar);

        titleView = (TextView) getViewById(R.id.textViewCourseTitle);
        priceView = (TextView) getViewById(R.id.textViewCoursePrice);
        durationView = (TextView) getViewById(R.id.textViewCourseDuration);
        placeView = (TextView) getViewById(R.id.textViewCoursePlace);
        dateView = (TextView) getViewById(R.id.textViewCourseDate);
        descriptionView = (TextView) getViewById(R.id.textViewCourseDescription);
        enrollsLayout = (LinearLayout) getViewById(R.id.linearLayoutEnrolls);
        enrollCountView = (TextView) getViewById(R.id.textViewEnrollCount);
        chatButton = (Button) getViewById(R.id.buttonChat);
        signUpButton = (Button) getViewById(R.id.buttonSignup);
        teachTypeView = (TextView) getViewById(R.id.textViewTeachType);
        teacherIcon = (CircleImageView) getViewById(R.id.circleImageViewUserIcon);
        teacherName = (TextView) getViewById(R.id.textViewUserName);
        plansView = (TextView) getViewById(R.id.textViewCoursePlans);
        picsView = getViewById(R.id.layoutPics);

        loadCourseDetail();
    }

    /**
     * @Description 获取课程详情数据
     * @return void
     */
    private void loadCourseDetail() {
        HttpUtil httpUtil = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", courseId);
        // The course id is the only parameter. The loading view stays up until the failure
        // callback or onCourseDetailResponse hides it.
        httpUtil.send(HttpMethod.GET, AppConfig.URL_COURSE_DETAIL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadingView.setVisibility(View.GONE);
                showToast(R.string.toast_network_error);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                onCourseDetailResponse(info.result);
            }
        });
    }

    /**
     * @param result
     * @Description 课程详情返回数据
     * @return void
     */
    final void onCourseDetailResponse(String result) {
        // Hides the loading view before any check, so it also disappears on an empty body or a
        // failed request.
        loadingView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(result)) {
            LogUtils.d(result);
            try {
                JSONObject json = new JSONObject(result);
                if (json.getBoolean("success")) {
                    courseInfo = JSON.parseObject(json.getString("data"), CourseInfo.class);
                    bindCourseInfo();
                }
                else {
                    // On a reported failure the server's "messages" text is shown and the views
                    // stay unbound.
                    showToast(json.getString("messages"));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description 绑定课程数据
     * @return void
     */
    private void bindCourseInfo() {
        // A null course after a successful response closes the screen instead of showing empty
        // views.
        if (courseInfo == null) {
            finish();
            return;
        }
        // The label is chosen in a fixed order: already enrolled, then enrollment closed, then
        // full, and otherwise open. onClick checks the same conditions in the same order.
        if (courseInfo.isIbuyed()) {
            signUpButton.setText("您已报名");
            signUpButton.setBackgroundResource(R.drawable.bg_greyline);
        }
        else if (!courseInfo.isEncrollValid()) {
            signUpButton.setText("已过期");
            signUpButton.setBackgroundResource(R.drawable.bg_discount);
        }
        else if (courseInfo.getCountEnroll() == courseInfo.getStudentToplimit()) {
            signUpButton.setText("已报满");
            signUpButton.setBackgroundResource(R.drawable.bg_discount);
        }
        else {
            signUpButton.setText("立即报名");
            signUpButton.setBackgroundResource(R.drawable.bg_course_detail_order);
        }
        teachTypeView.setText(courseInfo.getTeachType());
        titleView.setText(courseInfo.getTitle());
        // The price string is parsed as a float, so "0" and "0.00" both display as free. A price
        // that is not numeric throws here.
        if (Float.parseFloat(courseInfo.getPrice()) == 0)
            priceView.setText("免费");
        else
            priceView.setText("￥ " + courseInfo.getPrice());
        durationView.setText("共" + courseInfo.getCourseDuration() + "课时");
        placeView.setText(courseInfo.getPlace() + "");

        if (!StringUtils.isEmpty(courseInfo.getOtime())) {
            // Three dash-separated numeric parts are rebuilt with year, month and day labels.
            // Integer.parseInt drops leading zeros, so a part "07" prints as 7. Only this branch
            // makes dateView visible. Any other shape is shown raw after the prefix.
            String[] times = courseInfo.getOtime().split("-");
            if (times.length == 3) {
                int year = Integer.parseInt(times[0]);
                int month = Integer.parseInt(times[1]);
                int day = Integer.parseInt(times[2]);
                dateView.setVisibility(View.VISIBLE);
                dateView.setText("开课日期:" + year + "年" + month + "月" + day + "日");
            }
            else
                dateView.setText("开课日期:" + courseInfo.getOtime());
        }
        else {
            // With no otime, the open-time text is shown as it is, without the prefix.
            dateView.setText(courseInfo.getOpenTime());
        }

        descriptionView.setText(courseInfo.getDescription());

        // The course's teacher info must be non-null. The icon, alias, chat button and share
        // dialog all read it.
        ImageLoaderUtil.loadImg(courseInfo.getTeacherInfo().getIcon(), teacherIcon, ImageLoaderUtil.IMG_HEAD);
        teacherName.setText(courseInfo.getTeacherInfo().getAlias());

        if (!StringUtils.isEmpty(courseInfo.getPlans())) {
            plansView.setText(courseInfo.getPlans());
        }
        else {
            plansView.setText("无");
        }
        // Only the enrolled count before the slash is colored. For "12/30", indexOf("/") is 2, so
        // characters 0 and 1 ("12") get the color.
        String enrollCountStr = courseInfo.getCountEnroll() + "/" + courseInfo.getStudentToplimit();
        SpannableStringBuilder builder = new SpannableStringBuilder(enrollCountStr);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.org)), 0, enrollCountStr.indexOf("/"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        enrollCountView.setText(builder);

        List<User> enrolls = courseInfo.getEnrolls();
        // Shows at most five avatars, each 40dp square with a 5dp right margin. removeAllViews
        // runs first, so binding again does not duplicate them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 40), DimenUtils.dip2px(this, 40));
        params.rightMargin = DimenUtils.dip2px(this, 5);
        enrollsLayout.removeAllViews();
        for (int i = 0; enrolls != null && i < enrolls.size() && i < 5; i++) {
            CircleImageView imageView = new CircleImageView(this);
            imageView.setLayoutParams(params);
            ImageLoaderUtil.loadImg(enrolls.get(i).getIcon(), imageView, ImageLoaderUtil.IMG_HEAD);
            enrollsLayout.addView(imageView);
        }
        // With no enrollees the avatar row is hidden, but the count text still shows, for example
        // "0/30".
        if(enrolls == null || enrolls.size() == 0)
        	enrollsLayout.setVisibility(View.GONE);

        // Listeners are attached only here, after courseInfo is set. This matters because onClick
        // dereferences it for chat and sign-up.
        shareView.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);

        // Pictures are handed to ViewUtil only when the list has at least one entry.
        if (courseInfo.getPics() != null && courseInfo.getPics().size() > 0) {
            ViewUtil.setPostReplyData(this, null, picsView, (ArrayList) courseInfo.getPics());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.buttonChat:
            // Passes the course's teacher under the "huanxin" key to open a chat with them.
            Bundle bundle = new Bundle();
            bundle.putSerializable("huanxin", courseInfo.getTeacherInfo());
            openActivity(ChatActivity.class, bundle);
            break;

        case R.id.buttonSignup:
            // Repeats the checks from bindCourseInfo and explains with a toast why sign-up is
            // refused.
            if(courseInfo.isIbuyed())
            {
            	showToast(R.string.toast_course_applyed);
            	break;
            }
            if(!courseInfo.isEncrollValid())
            {
            	showToast(R.string.toast_course_expired);
            	break;
            }
            if(courseInfo.getCountEnroll() == courseInfo.getStudentToplimit())
            {
            	showToast(R.string.toast_course_upper_limit);
            	break;
            }
            // A paid course goes to CourseSignUp with its price and id as strings. The order is
            // not created here.
            if (Float.parseFloat(courseInfo.getPrice()) != 0) {
                bundle = new Bundle();
                bundle.putString("KEY_COURSEPRICE", courseInfo.getPrice());
                bundle.putString("KEY_COURSEID", courseInfo.getId() + "");
                openActivity(CourseSignUp.class, bundle);
            } else {
                // 生成免费订单，免费课
                if (orderProgressDialog == null) {
                    orderProgressDialog = new ProgressDialog(this);
                    orderProgressDialog.setMessage("生成订单中，请稍后...");
                }
				// The dialog is shown at once. The order request starts 1500 ms later on the main
				// thread, because a Handler created here posts to this thread's looper.
				orderProgressDialog.show();
				// 延时1.5秒后生成订单
				new Handler().postDelayed(new Runnable() {
					public void run() {
						OrderCreateUtil.createOrder(courseInfo.getId() + "", false, "",
								CourseDetail.this);
					}
				}, 1500);
            }
            break;
        case R.id.shareView:
        	// Records a "share_course" analytics event before building the share content.
        	umengEvent("share_course");
        	if (courseInfo != null) {
        		String title = "";
        		// The share title depends on whether the user has already enrolled in the course.
        		if(courseInfo.isIbuyed())
        			title = "我报名参加了【" + courseInfo.getTitle() + "】课程，好东西大家一起分享~";
        		else
        			title = "快来和我一起报名【" + courseInfo.getTitle() + "】课程，Come,Guys";
				ShareDialog shareDialog = new ShareDialog(this, title, courseInfo.getTeacherInfo().getIcon(), courseInfo.getShareUrl());
				shareDialog.show();
			}
        	break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_course_detail);
        initView();
    }

	@Override
	public void onFailure(String message) {
		// Hides the progress dialog if it is up and shows the failure message. The user stays on
		// this screen.
		if (orderProgressDialog != null && orderProgressDialog.isShowing())
			orderProgressDialog.dismiss();

		showToast(message);
	}

	@Override
	public void onSuccess(String orderSn, int orderId, boolean isTry) {
		if (orderProgressDialog != null && orderProgressDialog.isShowing())
			orderProgressDialog.dismiss();

		// Opens PaySuccess with the order number and numeric order id. This screen is not
		// finished, so back returns to the course.
		Intent intent = new Intent(this, PaySuccess.class);
		intent.putExtra("KEY_COURSE_SN", orderSn);
		intent.putExtra("KEY_COURSE_ID", orderId);
		startActivity(intent);
	}
}
