/*
 * Shows the answer options of a daily exercise as lettered rows and colours each row from a
 * parallel list of integer states. The states list is indexed by the same position as the options,
 * so it needs at least one entry per option when it is not null. refreshState replaces the list
 * and redraws every row. A null states list leaves the rows uncoloured.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.List;

/**
 * 每日一练选项适配器
 */
public class DailyOptionAdapter extends CommonAdapter<WorkOption> {
    /**
     * Parallel to the option list; may be null, in which case convert skips all colouring.
     */
    private List<Integer> states;

    public DailyOptionAdapter(Context context, List<WorkOption> list, List<Integer> states) {
        super(context, R.layout.item_daily_option, list);
        this.states = states;
    }

    /**
     * Stores the caller's list as given and calls notifyDataSetChanged so every visible row is
     * rebound with the new states.
     */
    public void refreshState(List<Integer> states) {
        this.states = states;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, WorkOption item, int position) {
        // 选项
        char ch = (char) (position + 65);
        TextView tvIndex = (TextView) helper.getView(R.id.tv_index);
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        View divider =  helper.getView(R.id.divider);
        tvIndex.setText(String.valueOf(ch));
        tvContent.setText(item.getOption());
        // The last option has no divider below it.
        if (position == mList.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        
        if(states != null){
            // State 0 uses the select background with black text in the night theme and white
            // otherwise; 1 and 2 share the normal style; 3 uses the yes style. Any other value
            // changes no colour.
            switch (states.get(position)) {
            case 0:
                if(ThemeManager.getInstance().isNightTheme()){
                    tvIndex.setTextColor(mContext.getResources().getColor(R.color.pure_black));
                    tvIndex.setBackgroundResource(R.drawable.bg_btn_daily_index_select);
                    tvContent.setTextColor(mContext.getResources().getColor(R.color.pure_black));
                }else{
                    tvIndex.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                    tvIndex.setBackgroundResource(R.drawable.bg_btn_daily_index_select);
                    tvContent.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                }
                break;
            case 1:
            case 2:
                tvIndex.setTextColor(mContext.getResources().getColor(R.color.daily_option_normal));
                tvIndex.setBackgroundResource(R.drawable.bg_btn_daily_index_normal);
                tvContent.setTextColor(mContext.getResources().getColor(R.color.daily_option_content));
                break;
            case 3:
                tvIndex.setTextColor(mContext.getResources().getColor(R.color.daily_option_answer_yes));
                tvIndex.setBackgroundResource(R.drawable.bg_btn_daily_index_yes);
                tvContent.setTextColor(mContext.getResources().getColor(R.color.daily_option_answer_yes));
                break;

            default:
                break;
            }
            // When the persisted "sp_cheat" flag is true, a state-0 row whose option has isAnswer
            // 1 gets green content text after the switch, overriding the colour set above.
            if(states.get(position) == 0 && PersistentUtil.getGlobalValue(
                    "sp_cheat", false)){
                if(item.getIsAnswer() == 1)
                tvContent.setTextColor(Color.GREEN);
            }
        }
    }

}
