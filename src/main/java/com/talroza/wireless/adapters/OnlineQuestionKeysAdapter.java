/*
 * Lists search results, showing one line for each post with the search keyword highlighted.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

public class OnlineQuestionKeysAdapter  extends CommonAdapter<OnlineQuestionInfo> {
    private String keyword;
    public OnlineQuestionKeysAdapter(Context context, List<OnlineQuestionInfo> mDatas,String keyword) {
        super(context, 2130903167, mDatas);
        this.keyword=keyword;
    }

    @Override
    public void convert(ViewHolder helper, OnlineQuestionInfo item, int position) {

        TextView mTvInfo = helper.getView(2131165764);

        String str="";
        // The keyword is looked for in the title first, then in the content. If neither contains
        // it, the title is used, or the content when the title is empty.
        if(keyword!= null && !StringUtils.isEmpty(item.getTitle())&& item.getTitle().contains(keyword)){
            str=item.getTitle();
        }else if(keyword!= null && !StringUtils.isEmpty(item.getContent()) && item.getContent().contains(keyword)){
            str=item.getContent();
        }else if(!StringUtils.isEmpty(item.getTitle())){
            str=item.getTitle();
        }else{
            str=item.getContent();
        }
        // 设置关键字高亮
        if (keyword!= null) {
            try {
                // Only the first occurrence is colored; keyword "ab" in "xabyab" colors indices 1
                // to 3.
                int start = str.indexOf(keyword);
                int end = start + keyword.length();
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(mContext.getResources()
                                .getColor(2131296270)), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置文字的颜色
                mTvInfo.setText(style);
            } catch (Exception e) {
                e.printStackTrace();
                mTvInfo.setText(str);
            }
        } else {
            mTvInfo.setText(str);
        }


    }



}
