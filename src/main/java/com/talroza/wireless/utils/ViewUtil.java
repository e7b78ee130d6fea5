/*
 * Static view helpers. They lay out the picture grid of a post reply, size an image view to a
 * bitmap's aspect ratio for two layouts, and build a drawable for the pressed and selected states
 * from a bitmap. Each method works only on the views and bitmaps passed in and keeps no state.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.GridPicAdapter;
import com.talroza.wireless.adapters.ViewHolder;

import java.util.ArrayList;

/**
 * 控件工具类
 *
 */
public class ViewUtil {

    /**
     * 设置评论回帖列表中的图片数据
     *
     * @param context 上下文
     * @param holder  ViewHolder布局
     * @param view    View
     * @param paths   图片地址
     */
    public static void setPostReplyData(final Context context, ViewHolder holder, View view, ArrayList<String> paths) {
        // Either a view or a holder with a convert view is required; the holder is used only when
        // no view is given.
        if (holder != null && view == null) {
            view = holder.getConvertView();
        }
        View iconView = view.findViewById(R.id.photo_color);
        ImageView charView = (ImageView) view.findViewById(R.id.photo_char);
        view.findViewById(R.id.post_reply).setOnClickListener(new PostImageClickListener(context, paths));
        GridView gridView = (GridView) view.findViewById(R.id.gridview_pic);
        if (paths != null && paths.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = null;
            // The grid shape depends on the picture count. One picture gives 1 column at 150dp,
            // two or four give 2 columns at 163dp (four make a 2×2 square), and any other count
            // gives 3 columns at 246dp.
            if (paths.size() == 1) {
                gridView.setNumColumns(1);
                params = new LinearLayout.LayoutParams(TDevice.dpToPixel(150), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (paths.size() == 2 || paths.size() == 4) {
                gridView.setNumColumns(2);
                params = new LinearLayout.LayoutParams(TDevice.dpToPixel(163), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                gridView.setNumColumns(3);
                params = new LinearLayout.LayoutParams(TDevice.dpToPixel(246), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            if (params != null) {
                params.topMargin = TDevice.dpToPixel(6);
                gridView.setLayoutParams(params);
                iconView.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }
        // The adapter and item listener are replaced on every call, including the empty case where
        // the grid is hidden.
        gridView.setAdapter(new GridPicAdapter(context, paths));
        gridView.setOnItemClickListener(new PostImageItemClickListener(context, paths));
    }


    /**
     * @param iv     控件
     * @param bitmap 图片
     * @param width  宽度
     */
    public static void resetImageViewR(View iv, Bitmap bitmap, int width) {
        int final_width = 0;
        double w = bitmap.getWidth();
        double h = bitmap.getHeight();
        // r is width over height, and the view height is final_width / r, which keeps the bitmap's
        // aspect ratio.
        double r = w / h;
        // Examples with width 1080: a 600×400 bitmap (r 1.5) gets 540×360, and a 300×600 bitmap (r
        // 0.5) gets 270×540. A 100×500 bitmap (r 0.2, below 0.3) gets twice its own pixel width,
        // 200×1000, whatever width is.
        if (r >= 1) {
            System.out.println("是横图");
            final_width = width / 2;
        } else if (r < 0.3) {
            final_width = bitmap.getWidth() * 2;
            System.out.println("竖图" + final_width);
        } else {
            final_width = width / 4;
        }
        iv.setLayoutParams(new RelativeLayout.LayoutParams(final_width, (int) (final_width / r)));
    }

    /**
     * @param iv     控件
     * @param bitmap 图片
     * @param width  宽度
     */
    public static void resetImageViewL(View iv, Bitmap bitmap, int width) {
        int final_width = 0;
        double w = bitmap.getWidth();
        double h = bitmap.getHeight();
        double r = w / h;
        // A landscape or square bitmap takes half of width, and anything taller takes a third:
        // width 900 and a 400×800 bitmap give 300×600. The 6dp top margin matches the reply grid.
        if (r >= 1) {
            final_width = width / 2;
        } else {
            final_width = width / 3;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(final_width, (int) (final_width / r));
        params.topMargin = TDevice.dpToPixel(6);
        iv.setLayoutParams(params);
    }

    /**
     * 获取图片选择器
     *
     * @param normalBitmap 普通状态下的图片
     * @return 按下或选中时显示变暗图片的选择器
     */
    public static StateListDrawable getStateListDrawable(Drawable normalBitmap) {
        StateListDrawable src = new StateListDrawable();


        // The drawable must be a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) normalBitmap).getBitmap();
        Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix grayMatrix = new ColorMatrix();
        float[] array = {1, 0, 0, 0, -67, 0, 1, 0, 0, -67, 0, 0, 1, 0, -67, 0, 0, 0, 1, 0};
        grayMatrix.set(array);
        Paint grayPaint = new Paint();
        grayPaint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
        Canvas canvas = new Canvas(grayBitmap);
        // Drawing the source through the color matrix filter into a same-size ARGB_8888 bitmap
        // yields the pressed copy; the source bitmap is left unchanged.
        canvas.drawBitmap(bitmap, 0, 0, grayPaint);
        BitmapDrawable pressedBitmap = new BitmapDrawable(grayBitmap);
        // StateListDrawable uses the first state set that matches, so pressed and selected go
        // before enabled. In the other order, an enabled view would always show the normal image.
        src.addState(new int[]{android.R.attr.state_pressed}, pressedBitmap);
        src.addState(new int[]{android.R.attr.state_selected}, pressedBitmap);
        src.addState(new int[]{android.R.attr.state_enabled}, normalBitmap);
        return src;
    }
}
