/*
 * Shows each voucher's title, amount and usage, then styles the row as valid or not.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.talroza.wireless.beans.VoucherInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

public class MyVoucherAdapter extends CommonAdapter<VoucherInfo> {

	public MyVoucherAdapter(Context context, List<VoucherInfo> mDatas) {
		super(context, 2130903232, mDatas);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder helper, VoucherInfo item, int position) {
		// A null item leaves the recycled row unchanged.
		if(item != null){
			helper.setText(2131165442, item.getTitle() + "");//代金券名称，使用条件
			helper.setText(2131165449, item.getMoney() + "");//代金券金额
			helper.setText(2131165254, item.getUsing() + "");//代金券使用情况
			View ll_icon = helper.getView(2131165251);
			// A valid voucher shows its expiry date and uses one color and one background.
			// Otherwise status 2 reads "已使用", any other status reads "已过期", and the row gets the
			// other color and background.
			if (item.isValid() == true) {  //未过期。
				helper.setText(2131165971, "有效期至" + StringUtils.formatTimeDate(item.getValidTo()));//代金券有效期

				helper.setTextColor(2131165442, 2131296270);
				helper.setTextColor(2131165971, 2131296270);
				helper.setTextColor(2131165449, 2131296270);
				helper.setTextColor(2131165972, 2131296270);

				ll_icon.setBackgroundResource(2130838602);
			} else {//过期。
				if (item.getStatus() == 2) {//使用
					helper.setText(2131165971, "已使用");
				} else {
					helper.setText(2131165971, "已过期");//代金券有效期
				}

				helper.setTextColor(2131165442, 2131296261);
				helper.setTextColor(2131165971, 2131296261);
				helper.setTextColor(2131165449, 2131296261);
				helper.setTextColor(2131165972, 2131296261);

				ll_icon.setBackgroundResource(2130838603);
			}
		}
	}
}
