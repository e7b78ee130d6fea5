/*
 * Base list adapter. Subclasses pass a layout id and implement convert, and getView gets a
 * ViewHolder for that layout, registers its view with the theme manager and hands the holder, item
 * and position to convert. It also gives subclasses helpers for toasts, analytics events, colors
 * and starting activities.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.theme.ThemeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter implements View.OnClickListener{
	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater mInflater;
	protected int mLayoutId;
	
	
	public CommonAdapter(Context context, int layoutId,List<T> list) {
		mContext = context;
		mLayoutId = layoutId;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public CommonAdapter(Context context, int layoutId) {
		this(context, layoutId, null);
	}
	
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}
	
	/**
	 * Replaces the list reference and redraws; passing null shows an empty list.
	 */
	public void setData(List<T> data){
		mList = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public T getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position still throws
		// from the list.
		return mList!=null&&mList.size()>0?mList.get(position):null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		if(holder.getConvertView()!=null){
			// Registration runs on every getView call, for new and recycled views alike.
			ThemeManager.getInstance().addSkinViews(holder.getConvertView());
		}
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}
	
	public abstract void convert(ViewHolder holder,T item,int position);
	
	protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(mContext, mContext.getResources().getText(resId), Toast.LENGTH_SHORT).show();
        
    }
	/**
	 * adapter中的个别点击事件监听接口
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 友盟统计事件
	 * 
	 * @param eventId
	 */
	protected void umengEvent(String eventId) {
		// Events are dropped when AppConfig.DEBUG is true, so debug builds send nothing to
		// analytics.
		if (!AppConfig.DEBUG) {
			MobclickAgent.onEvent(mContext, eventId);
		}
	}
	protected int getColor(int id){
		return mContext.getResources().getColor(id);
	}
	protected void openActivity(Class<?> clazz) {
		openActivity(clazz, null);
	}

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }
    //组件自己控制友盟统计
    protected void umengEvent(Context context,String eventId) {
		// Applies the same debug rule, but reports the event against the given context instead of
		// the adapter's own.
		if (!AppConfig.DEBUG) {
			MobclickAgent.onEvent(context, eventId);
		}
	}
}
