/*
 * Applies a discount code for CourseSignUp. On success it turns the button into an undo control
 * and marks discountApplied. For type 1 codes it also stores the rate, shows it as a fold count,
 * refreshes the price, and locks the code input. Other types only make the text view visible
 * without setting its text or changing the price.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.Arith;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SignUpDiscountListener extends OnHttpLoadListener {
    final CourseSignUp activity;

    SignUpDiscountListener(CourseSignUp activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        if(StringUtils.isEmpty(data)){
            return;
        }
        LogUtils.d(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean successful = jsonObject.getBoolean("success");
            if(successful){
                activity.discountButton.setBackgroundResource(R.drawable.selector_gray_button);
                activity.discountButton.setText("撤销");
                // discountApplied is set before data is checked, so it is true even when no rate
                // gets applied.
                activity.discountApplied = true;
                activity.discountText.setVisibility(View.VISIBLE);
                if(StringUtils.isEmpty(jsonObject.getString("data"))){
                    activity.showToast("data==null");
                }else{
                    int type = jsonObject.getJSONObject("data").getInt("type");
                    float discount = (float) jsonObject.getJSONObject("data").getDouble("discount");
                    if(type == 1){
                        // Example: discount 0.2 gives discountRate 0.8, and foldDiscount becomes
                        // 8.0.
                        activity.discountRate= Arith.FloatRound(1-discount);
                        float foldDiscount = activity.discountRate* 10;
                        // Takes the digits after the decimal point in the float's text. When they
                        // parse to 0, only the whole number is shown, so 8.0 displays as 8 while
                        // 8.5 keeps its fraction.
                        if (Integer.parseInt(String.valueOf(foldDiscount).substring(String.valueOf(foldDiscount).indexOf(".") + 1,
                                String.valueOf(foldDiscount).length())) == 0) {
                            activity.discountText.setText("本优惠码可打折" + (int) foldDiscount + "折");
                        } else {
                            activity.discountText.setText("本优惠码可打折" + foldDiscount + "折");
                        }
                        activity.refreshPrice();
                        // Only type 1 codes lock the code input here.
                        activity.codeInput.setEnabled(false);
                    }
                }
            }else{
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data) {
        activity.showToast(R.string.ts_net_error);
    }
    
    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }

}
