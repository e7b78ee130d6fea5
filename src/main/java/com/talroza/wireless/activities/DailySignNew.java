/*
 * Shows the daily sign-in result screen from a JSON string passed in the launching intent.
 * initView reads the counts, share link and signed-day timestamps from it, fills the statistics
 * views, builds a calendar grid for the current month whose adapter receives the signed dates, and
 * pre-fills an editable share message. When the intent flags a fresh sign-in, a success overlay
 * animates in and an explosion effect is attached to the window; tapping the overlay explodes it
 * and a posted runnable hides it. onClick either opens the sign-count web page or screenshots the
 * calendar area and hands the edited text to the chosen share platform.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.ShareUtils;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.FileUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.GridViewExtend;
import com.talroza.wireless.views.boom.ExplosionField;
import com.talroza.wireless.views.calendar.CalendarDate;
import com.talroza.wireless.views.calendar.CalendarDateController;
import com.talroza.wireless.views.calendar.CalendarGridViewAdapter;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailySignNew extends BaseActivity {

	private GridViewExtend calendarGrid;
	
	private TextView monthTitle;
	private EditText shareText;
	private TextView resultText;
	private TextView signsCountView,wordsCountView,didTotalView,signsCountLabel;
	/**
	 * Holds today's date as yyyy-MM-dd; the calendar's year and month are cut out of this string.
	 */
	private String todayDate=null;
	
	private CalendarGridViewAdapter calendarAdapter;
	private List<String>monthNames=new ArrayList<String>();
	private List<String>requestedMonths=new ArrayList<>();
	
	/**
	 * Signed days as yyyy-MM-dd strings built from the signRecords timestamps; the same list is
	 * given to the calendar adapter and sent by refreshSignedDates.
	 */
	ArrayList<String> signedDates;
	
	SimpleDateFormat dateFormat;
	
	private TextView signCountLink;
	
	private int wordsCount=0,didTotal=0,signsCount=0;
	
	/**
	 * Default share link, replaced when the response carries shareUrl; it is appended to the
	 * shared message.
	 */
	private String shareUrl="https://www.studyhub.example";
	
	private ExplosionField explosionField;
	View successOverlay;
	private View successAnimView;
	
	String responseInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_sign_new);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		responseInfo=getIntent().getStringExtra("responseInfo");
		// Without the response there is nothing to show, so the screen closes and returns before
		// any view is looked up.
		if(StringUtils.isEmpty(responseInfo)){
			finish();
			return;
		}
		String displayTxt=getIntent().getStringExtra("displayTxt");
		signedDates = new ArrayList<String>();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		setActivityTitle("签到");
		monthTitle=(TextView)getViewById(R.id.txt_month);
		resultText=(TextView)getViewById(R.id.txt_sign_result);
		shareText=(EditText)getViewById(R.id.edt_share_text);
		signsCountView=(TextView)getViewById(R.id.txt_days);
		wordsCountView=(TextView)getViewById(R.id.txt_words);
		didTotalView=(TextView)getViewById(R.id.txt_questions);
		successOverlay=getViewById(R.id.sign_success_overlay);
		successAnimView=getViewById(R.id.view_anim);
		signsCountLabel=(TextView)getViewById(R.id.txt_success_days);
		
		// Looked up with the extra true argument like the share buttons below, and its clicks are
		// handled in onClick; the underline flag makes the count text read as a link.
		signCountLink=(TextView)getViewById(R.id.btn_sign_in_count_link,true);
		signCountLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		
		try {
			JSONObject jobj=new JSONObject(responseInfo);
			// Each count keeps its zero default when its key is absent, so the views below then
			// show 0.
			if(jobj.has("mWordsCount")){
				wordsCount=jobj.getInt("mWordsCount");
			}
			if(jobj.has("mDidTotal")){
				didTotal=jobj.getInt("mDidTotal");
			}
			if(jobj.has("signsCount")){
				signsCount=jobj.getInt("signsCount");
			}
			wordsCountView.setText(wordsCount+"");
			didTotalView.setText(didTotal+"");
			signsCountView.setText(signsCount+"");
			signsCountLabel.setText(signsCount+"");
			if(jobj.has("shareUrl")){
				shareUrl=jobj.getString("shareUrl");
			}
			// signRecords is parsed as an array of millisecond timestamps; a missing key throws
			// JSONException, which skips the result text below but keeps the counts already shown.
			List<Long> records=JSON.parseArray(jobj.getString("signRecords"), Long.class);
			for(int i=0;i<records.size();i++){
				// Each timestamp is formatted in the device's time zone, so the string is the
				// local calendar day of that record.
				Date date=new Date(records.get(i));
				signedDates.add(dateFormat.format(date));
			}
			// Only a result of 0 reveals the result view with the displayTxt extra; any other
			// value leaves it as the layout defines it.
			if(jobj.getInt("result")==0){
				resultText.setVisibility(View.VISIBLE);
				resultText.setText(displayTxt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		monthNames.add("January");
		monthNames.add("February");
		monthNames.add("March");
		monthNames.add("April");
		monthNames.add("May");
		monthNames.add("June");
		monthNames.add("July");
		monthNames.add("August");
		monthNames.add("September");
		monthNames.add("October");
		monthNames.add("November");
		monthNames.add("December");
		Calendar calendar=Calendar.getInstance();
		this.todayDate=dateFormat.format(calendar.getTime());
		if(this.todayDate!=null){
			// Year is the text before the first hyphen and month the text between the first and
			// last hyphen; a month of "07" parses to 7 and selects monthNames index 6, "July".
			int year=Integer.parseInt(this.todayDate.substring(0, this.todayDate.indexOf("-")));
			int month=Integer.parseInt(this.todayDate.substring(this.todayDate.indexOf("-")+1, this.todayDate.lastIndexOf("-")));
			// The month name is shown in a highlight color, followed by two spaces and the year.
			String monthStr="<font color='#ff5a60'>"+monthNames.get(month-1)+"</font>  "+year;
			monthTitle.setText(Html.fromHtml(monthStr));
			
			calendarGrid=(GridViewExtend)getViewById(R.id.layout_calendars);
			
			// Grid cells cover only the current year and month; the adapter gets signedDates to
			// tell which cells were signed.
			List<CalendarDate> datas= CalendarDateController.getCalendarDate(year, month);
			calendarAdapter=new CalendarGridViewAdapter(datas,signedDates);
			calendarGrid.setAdapter(calendarAdapter);
			
		}
		
		// Built from the counts parsed above, so any count the response lacked appears as 0; the
		// user may edit the text before sharing.
		String shareTxt="不知不觉在#学友圈#坚持学到了第"+signsCount+"天，今天又记了"+wordsCount+"个单词，做了"+didTotal+"道题，" +
				"感觉棒棒哒！快来围观我的战绩吧，期待与你并肩作战！";
		shareText.setText(shareTxt);
		
		getViewById(R.id.btn_share_wechat, true);
		getViewById(R.id.btn_share_moment, true);
		getViewById(R.id.btn_share_weibo, true);

		// The explosion field is attached only here, alongside showSuccessAnimation, which
		// registers the overlay's click listener used by the overlay case in onClick.
		if(getIntent().getBooleanExtra("sign_success", false)){
			showSuccessAnimation();
			explosionField=ExplosionField.attach2Window(this);
		}
	}
	
	private void showSuccessAnimation(){
		// Makes the overlay visible and clickable, then plays sign_success on the inner animation
		// view rather than on the overlay.
		successOverlay.setVisibility(View.VISIBLE);
		successOverlay.setOnClickListener(this);
		Animation successAnim= AnimationUtils.loadAnimation(this, R.anim.sign_success);
		successAnimView.startAnimation(successAnim);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The count link is handled first and returns, so it neither screenshots nor shares.
		if(v.getId()==R.id.btn_sign_in_count_link){
			umengEvent("V429_242");
			String signCountUrl=PersistentUtil.getGlobalValue("signActivityCountUrl");
			Bundle bundle=new Bundle();
			// Adds the sign-in count as the sday query value; a count of 12 gives the stored URL
			// followed by ?sday=12.
			bundle.putString("URL", signCountUrl+"?sday="+this.signsCount);
			openActivity(WebViewActivity.class, bundle);
			return;
		}
		// Every other click, the overlay tap included, captures the calendar scroll area and saves
		// it before the switch; the share calls then pass AppConfig.IMAGE_TEMP_PATH as the image.
		Bitmap bmp = shotScreen(getViewById(R.id.scrollCalendar));
		FileUtil.saveBitmap(bmp);
		// Content comes from the editable field, so user edits are shared; the link part starts
		// with a space to stay apart from the text.
		String content = "" + shareText.getText().toString();
		String url = " "+this.shareUrl+" #学友圈学霸养成记#";
		switch (v.getId()) {
		case R.id.btn_share_wechat:
			new ShareUtils(this).share(this, Wechat.NAME,
					new Wechat(this), content, AppConfig.IMAGE_TEMP_PATH, url);
			break;
		case R.id.btn_share_moment:
			new ShareUtils(this).share(this, WechatMoments.NAME,
					new WechatMoments(this), content,
					AppConfig.IMAGE_TEMP_PATH, url);
			break;
		case R.id.btn_share_weibo:
			new ShareUtils(this).share(this, SinaWeibo.NAME, new SinaWeibo(
					this), content, AppConfig.IMAGE_TEMP_PATH, url);
			break;
		case R.id.sign_success_overlay:
			// Explode the success overlay, then hide it shortly after
			explosionField.explode(v);
			// Dropping the listener keeps a second tap from exploding the overlay again while the
			// hide waits its 250 ms.
			v.setOnClickListener(null);
			v.postDelayed(new DailySignHideRunnable(this), 250);
			break;
		default:
			break;
		}

	}
	
	
	// Requests the sign records of a month, at most once per month
	private void loadSignRecords(final int year,final int month){
		String requestMonth=year+"-"+(month<10?"0"+month:month)+"-01";
		if(!requestedMonths.contains(requestMonth)){
			requestedMonths.add(requestMonth);
			HttpUtil http=new HttpUtil();
			http.cacheInMemory(false);
			http.cacheOnDisc(false);
			BkzRequestParams params=new BkzRequestParams();
			params.addQueryStringParameter("date", requestMonth);
			http.send(HttpMethod.GET, AppConfig.URL_SIGN_LIST, params, new DailySignLoadListener(this));
		}
	}
	
	/**
	 * Broadcasts the current signedDates under action_refresh_signed_dates so receivers can redraw
	 * with the marked days.
	 */
	protected void refreshSignedDates(){
		Intent refreshIntent=new Intent("action_refresh_signed_dates");
		refreshIntent.putStringArrayListExtra("signedDates", signedDates);
		sendBroadcast(refreshIntent);
	}
}
