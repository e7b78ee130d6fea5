package com.talroza.wireless.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.ImageLoaderUtil;

/**
 * 列表项的控件缓存. The static get finds a child of any row once and keeps it in the row's tag;
 * an instance holds one row of a CommonAdapter and binds its children by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final Context mContext;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 取得一行的ViewHolder: a new row is inflated from layoutId, a recycled one keeps its holder.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * 在行view中查找子控件, remembered under the row's R.id.holder tag (its plain tag stays free for
	 * the adapters) so each id is looked up only once.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		Object tag = view.getTag(R.id.holder);
		SparseArray<View> viewHolder;
		if (tag instanceof SparseArray) {
			viewHolder = (SparseArray<View>) tag;
		} else {
			viewHolder = new SparseArray<View>();
			view.setTag(R.id.holder, viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	/**
	 * 查找子控件 and sets its click listener.
	 */
	public static <T extends View> T get(View view, int id, View.OnClickListener listener) {
		T childView = get(view, id);
		childView.setOnClickListener(listener);
		return childView;
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public TextView setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return view;
	}

	/**
	 * @param colorId 颜色资源id
	 */
	public TextView setTextColor(int viewId, int colorId) {
		TextView view = getView(viewId);
		view.setTextColor(mContext.getResources().getColor(colorId));
		return view;
	}

	public View setViewVisiable(int viewId, int visibility) {
		View view = getView(viewId);
		view.setVisibility(visibility);
		return view;
	}

	public ImageView setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return view;
	}

	/** 加载缩略图 */
	public ImageView setImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoaderUtil.loadImg(url, view);
		return view;
	}

	/**
	 * @param imageType ImageLoaderUtil.IMG_DEFAULT or IMG_HEAD (头像占位图)
	 */
	public ImageView setImageUrl(int viewId, String url, int imageType) {
		ImageView view = getView(viewId);
		ImageLoaderUtil.loadImg(url, view, imageType);
		return view;
	}

	/** 加载原图 */
	public ImageView setBigImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoaderUtil.loadBigImg(url, view, null);
		return view;
	}

	/**
	 * Sets the click listener and gives the view its row position, under the plain tag and under
	 * each position key the adapters read back (holder, position, key_position, TAG_POSITION).
	 */
	public View setOnclick(int viewId, int position, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setTag(position);
		view.setTag(R.id.holder, position);
		view.setTag(R.id.position, position);
		view.setTag(R.id.key_position, position);
		view.setTag(R.id.TAG_POSITION, position);
		view.setOnClickListener(listener);
		return view;
	}
}
