/*
 * Binds one cash history row: negative amounts are shown as withdrawals with a status label, a
 * cash icon and one colour, while zero or positive amounts get a plus sign, an income icon and
 * another colour.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CashDetailInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

/**
 * 提现明细
 *
 */
public class MoneyDetailAdapter extends CommonAdapter<CashDetailInfo>{
    public MoneyDetailAdapter(Context context, List<CashDetailInfo> datas) {
        super(context, R.layout.list_item_money_detail, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, CashDetailInfo item, int position) {
        ImageView iconIv = viewHolder.getView(R.id.icon);
        TextView typeTv = viewHolder.getView(R.id.type);
        TextView timeTv = viewHolder.getView(R.id.time);
        TextView pricesTv = viewHolder.getView(R.id.prices);
        // Default label; the withdrawal branch replaces it for statuses 1 to 3 and keeps it for
        // any other status.
        typeTv.setText(item.getUsingway());
        timeTv.setText(StringUtils.formatTime(item.getCtime()));
        if(item.getCash()<0){//提现
            if(item.getStatus()==1){
                typeTv.setText("提现成功");
            }else if(item.getStatus()==2){
                typeTv.setText("提现处理中");
            }else if(item.getStatus()==3){
                typeTv.setText("提现失败");
            }
            // A negative amount already carries its minus sign, so no prefix is added, while the
            // income branch adds the plus by hand.
            pricesTv.setText(""+item.getCash());
            pricesTv.setTextColor(mContext.getResources().getColor(R.color.dialog_font_color));
            iconIv.setImageResource(R.drawable.deps_money_detail_cash);
        }else{
            pricesTv.setText("+"+item.getCash());
            pricesTv.setTextColor(mContext.getResources().getColor(R.color.application_bg));
            iconIv.setImageResource(R.drawable.deps_money_detail_income);
        }
    }
}
