/*
 * Shows the signed-in user's withdrawable balance and sends a withdrawal request for the account,
 * name and amount the user types. initView copies the cached user's ambassador amount into
 * availableCash and draws it with colored spans. onClick sends the title-bar text to the income
 * and expense detail screen and the submit button to submitExtract. submitExtract checks the
 * inputs in order and posts a multipart request with an ExtractCashListener that holds this
 * activity and the typed amount. setData takes a reply string and that amount; on success it
 * lowers the cached balance, saves the user and opens the success screen.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大使个人-提现
 */
public class ExtractCash extends BaseActivity {
	private TextView balanceText;
	private EditText accountInput,nameInput,amountInput;
	
	private User user;
	/**
	 * Set only once, in initView. It is the upper limit in submitExtract and the starting value
	 * that setData subtracts from.
	 */
	private float availableCash;//可提现金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract_cash);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void initView(){
		super.initView();
		setActivityTitle("提现");
		//右上角
		TextView rightText = getViewById(R.id.tv_title_back,true);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("收支明细");
		//编辑
		accountInput = getViewById(R.id.ct_account);
		nameInput = getViewById(R.id.ct_name);
		amountInput = getViewById(R.id.ct_amount);
		balanceText = getViewById(R.id.ct_balance);
		getViewById(R.id.ct_submit,true);
		//数据
		user = UserAccount.getInstance().getUser();
		// Read once when the screen is built and not reloaded afterwards, so the label and the
		// limit both reflect the user object as it was at that moment.
		availableCash = user.getAmbassadorPercentage();
		String text = "可提现金额: "+availableCash+"元";
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		int highlight = getResources().getColor(R.color.tcolor_money);
		ForegroundColorSpan highlightColor = new ForegroundColorSpan(highlight);
		int normal = getResources().getColor(R.color.color_text_dark);
		ForegroundColorSpan normalColor = new ForegroundColorSpan(normal);
		// The prefix "可提现金额: " has 7 characters, so the dark span covers indexes 0 to 5 and the
		// highlight starts at the space. For a balance of 12.5 the text "可提现金额: 12.5元" has length
		// 12, so " 12.5" (indexes 6 to 10) is highlighted and the final 元 at index 11 stays dark.
		style.setSpan(normalColor, 0,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(highlightColor,6,text.length()-1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(normal), text.length()-1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceText.setText(style);
	}
	
	
	/**
	 * 响应方法
	 */
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.tv_title_back:
			openActivity(MoneyInOutDetail.class);
			break;
			
		case R.id.ct_submit:
			submitExtract();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 请求服务器,提交提现金额
	 */
	private void submitExtract(){
		String account = accountInput.getText().toString();
		String name = nameInput.getText().toString();
		String amountStr = amountInput.getText().toString();
		// The checks run in this order, and only the first empty field produces a toast; nothing
		// is sent until all three are filled.
		if(StringUtils.isEmpty(account)){
			showToast("支付宝账号不能为空");
		}else if(StringUtils.isEmpty(name)){
			showToast("姓名不能为空");
		}else if(StringUtils.isEmpty(amountStr)){
			showToast("提现金额不能为空");
		}else{
			float amount;
			try{
				// A value that cannot be parsed stops here with a toast. Later checks can
				// therefore rely on the parsed amount.
				amount = Float.parseFloat(amountStr);
			}catch(NumberFormatException e){
				showToast("请输入正确的提现金额");
				return;
			}
			// Rejects amounts with a nonzero digit past the second decimal place. "1.005" has 3
			// decimals and substring "5" > 0, so it is rejected. "1.500" gives "0", so it passes.
			// "1.50" has only 2 decimals, so it passes.
			if(amountStr.contains(".")&&(amountStr.length()-amountStr.indexOf(".")-1>=3)
					&&Integer.parseInt(amountStr.substring(amountStr.indexOf(".")+3, amountStr.length()))>0){//如果含有'.'并出现3位小数以上
				showToast("最小的提现金额只能是分哦");
			}else if(amount>availableCash){
				showToast("您输入提现金额超过了总金额，请重新输入");
			}else{
				//请求服务器提现
				HttpUtil http = new HttpUtil();
				http.cacheInMemory(false);
				http.cacheOnDisc(false);
				BkzRequestParams params = new BkzRequestParams();
				MultipartEntity bodyEntity = new MultipartEntity();
				try {
					// The server receives the fields name, account and cash. cash is the raw typed
					// string, not the parsed float, so "1.50" is sent as "1.50".
					bodyEntity.addPart("name", new StringBody(name));
					bodyEntity.addPart("account", new StringBody(account));
					bodyEntity.addPart("cash", new StringBody(amountStr));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params.setBodyEntity(bodyEntity);
				// amountStr goes with the listener so that the same typed amount can be deducted
				// once the reply arrives.
				http.send(HttpMethod.POST,AppConfig.URL_EXTRACT_CASH, params, new ExtractCashListener(this,amountStr));
			}
		}
	}
	
	/**
	 * 请求服务器之后设置数据
	 */
	protected void setData(String response,String amountStr){
		// An empty reply is ignored with no toast. A reply without a boolean "success" throws
		// JSONException, which is caught, so nothing is shown.
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean success = jsonObject.getBoolean("success");
				// New balance = availableCash − amount; for example 100 − 30.5 leaves 69.5. The
				// whole user is saved as JSON. RESULT_OK is set before finish so the screen that
				// started this one can tell the withdrawal went through.
				if(success){
					float amount = Float.parseFloat(amountStr);
					user.setAmbassadorPercentage(availableCash-amount);
					saveUserInfo(JSON.toJSONString(user));
					setResult(RESULT_OK);
					Bundle data = new Bundle();
					data.putString("cash", amountStr);
					openActivity(ExtractCashSuccess.class, data);
					finish();
				}
				// Runs on both success and failure, so the server's "messages" text is always
				// shown when the JSON parses.
				showToast(jsonObject.getString("messages"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	

}
