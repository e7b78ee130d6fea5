/*
 * A dialog anchored at the bottom, holding a non-looping LoopView wheel over a list of strings.
 * The items and the starting position come from the constructor and reach the wheel in onCreate,
 * so they must be set before the dialog is first shown. Confirm dismisses the dialog and passes
 * the wheel's selected index plus the caller's tag to one OnConfirmListener, while Cancel only
 * dismisses.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.wheelview.LoopView;
import com.talroza.wireless.views.wheelview.OnItemSelectedListener;

import java.util.List;

/**
 * 底部弹出的滚动选择对话框
 */
public class WheelViewDialog extends Dialog implements View.OnClickListener,
        OnItemSelectedListener {
    private List<String> items;
    private Context context;
    private LoopView loopView;
    private WheelViewDialog.OnConfirmListener confirmListener;
    /**
     * An opaque value from setOnConfirmListener, echoed back in onConfirm so one listener can tell
     * which dialog confirmed.
     */
    private int confirmTag;
    /**
     * Defaults to 0, the first item, when the constructor takes no position.
     */
    private int initPosition;

    public WheelViewDialog(Context context) {
        super(context, R.style.ios8_menu_dialog);
        this.context = context;
    }

    public WheelViewDialog(Context context, int theme) {
        super(context, R.style.ios8_menu_dialog);
        this.context = context;
    }

    public WheelViewDialog(Context context, List<String> items) {
        super(context, R.style.ios8_menu_dialog);
        this.context = context;
        this.items = items;
    }

    public WheelViewDialog(Context context, List<String> items, int position) {
        super(context, R.style.ios8_menu_dialog);
        this.context = context;
        this.items = items;
        this.initPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_view_dialog);

        View view = findViewById(R.id.llContent);
        ThemeManager.getInstance().addSkinViews(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_slide_animation);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setUpViews();
    }

    private void setUpViews() {
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);

        loopView = (LoopView) findViewById(R.id.selector_number);
        loopView.setNotLoop();
        loopView.setListener(this);
        // Items and the initial position are applied only here, so changes to them after onCreate
        // do not reach the wheel through these fields.
        loopView.setItems(items);
        loopView.setInitPosition(initPosition);
        loopView.setTextSize(15);
    }

    @Override
    public void onItemSelected(int index) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:// 点击取消按钮所需要处理的事件
                dismiss();
                break;
            case R.id.btnConfirm:
                // 点击确定按钮所需要处理的事件
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(loopView.getSelectedItem(), confirmTag);
                }
                break;
        }
    }

    public void setOnConfirmListener(final WheelViewDialog.OnConfirmListener listener, int tag) {
        // A later call replaces both the listener and the tag.
        confirmListener = listener;
        confirmTag = tag;
    }

    /** 选中确认的回调; tag is the one given to setOnConfirmListener */
    public interface OnConfirmListener {
        void onConfirm(int position, int tag);
    }

}
