/*
 * Binds one class row: the class name, a student count, and a strip of at most five round avatars
 * built in code, with a more-members marker shown when the class lists more than five students.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

/**
 * 我的课堂
 */
public class MyClassAdapter extends CommonAdapter<ClassInfo> {
    public MyClassAdapter(Context context, List<ClassInfo> datas) {
        super(context, R.layout.list_item_my_class, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo item, int position) {
        viewHolder.setText(R.id.number, item.getName());
        // The count comes from getCountStudent, not from the length of the students list.
        viewHolder.setText(R.id.members, item.getCountStudent() + "人");
        viewHolder.setViewVisiable(R.id.more_members, View.GONE);
        LinearLayout layout = viewHolder.getView(R.id.layout);


        // Cleared first so avatars from an earlier bind of this row don't pile up.
        layout.removeAllViews();
        List<User> students = item.getStudents();
        if(students!=null&&students.size()>0){
            // E.g. 7 students give 5 avatars plus the marker; exactly 5 give 5 avatars, and the
            // marker stays hidden as set above.
            for(int i = 0 ; i < (students.size()>5?5:students.size());i++){
                CircleImageView imageView = new CircleImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TDevice.dpToPixel(24),TDevice.dpToPixel(24));
                params.leftMargin = TDevice.dpToPixel(4);
                imageView.setLayoutParams(params);
                ImageLoaderUtil.loadImg(students.get(i).getIcon(),imageView,ImageLoaderUtil.IMG_HEAD);
                layout.addView(imageView);
            }
            if(students.size()>5){
                viewHolder.setViewVisiable(R.id.more_members, View.VISIBLE);
            }
        }
    }
}
