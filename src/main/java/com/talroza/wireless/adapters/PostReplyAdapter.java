/*
 * Binds a list of PostReplyInfo replies into recycled row views. Each row gets a background chosen
 * by its place in the list, an optional quoted reply, and either one image scaled to the row width
 * or a grid of thumbnails. The row position is stored as a tag on the avatar, the reply button,
 * the more-pictures layout and the grid, so this adapter's own click handlers can look the reply
 * up again in the replies list. Avatar taps open MyCenterActivity and picture taps open
 * ShowBigImageList. Reply taps go to the listener set through setOnReplyBtnClickListener, and
 * setData swaps the list and refreshes.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.PostReplyInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.SystemParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PostReplyAdapter extends MyBaseAdapter implements OnClickListener, OnItemClickListener{
	/**
	 * May be null, in which case getCount reports zero rows; it is replaced wholesale by setData.
	 */
	private List<PostReplyInfo> replies;
	/**
	 * Optional; while null, taps on the reply button do nothing.
	 */
	private OnReplyBtnClickListener replyBtnClickListener;
	private Context context;
	SystemParams systemParams;
	public PostReplyAdapter(Context context, List<PostReplyInfo> replies){
		this.context = context;
		this.replies = replies;
		// The cast means the context passed in must be an Activity, otherwise construction throws
		// ClassCastException.
		systemParams = SystemParams.getInstance((Activity) context);
	}

	@Override
	public int getCount() {
		return replies != null ? replies.size() : 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view state below is set in both directions (visible and
		// gone, custom and saved padding); otherwise a row would keep what an earlier position
		// left behind.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.post_reply_list_item, null);
		}
		
		View topLine = ViewHolder.get(convertView, R.id.onedp);
		if(position == 0){
			topLine.setVisibility(View.VISIBLE);
		}else{
			topLine.setVisibility(View.GONE);
		}
		
		//appropriate adjust the background
		View background = ViewHolder.get(convertView, R.id.reply_layout);
		// A lone row uses the fully rounded background, while longer lists use top, middle and
		// bottom pieces; for example with 5 rows, position 0 is top, 4 is bottom and 1 to 3 are
		// middle.
		switch (getCount()) {
		case 1:
			background.setBackgroundResource(R.drawable.bg_easemob);
			break;
		case 2:
			if(position == 0){
				background.setBackgroundResource(R.drawable.bg_easemob_top);
			}else{
				background.setBackgroundResource(R.drawable.bg_easemob_bottom);
			}
			break;
		default:
			if(position == 0){
				background.setBackgroundResource(R.drawable.bg_easemob_top);
			}else if(position == getCount() - 1){
				background.setBackgroundResource(R.drawable.bg_easemob_bottom);
			}else{
				background.setBackgroundResource(R.drawable.bg_easemob_middle);
			}
			break;
		}
		
		//last item ,reset final view padding to dimens value 
		View finalview = ViewHolder.get(convertView, R.id.finalview);
		View replyLayout = ViewHolder.get(convertView, R.id.post_reply_main_layout);
		// The padding is captured before any setPadding call below, so the values stored on first
		// use are the layout's own and can be restored when a recycled last row is reused
		// elsewhere.
		int[] finalPad = savedPadding(finalview);
		int[] replyPad = savedPadding(replyLayout);
		// The last row gets 8dp of bottom padding on finalview and 8dp side padding with no top or
		// bottom padding on the reply layout; all other rows get their saved padding back.
		if(position == getCount() - 1){
			finalview.setPadding(0, 0, 0, DimenUtils.dip2px(context, 8));
			
			replyLayout.setPadding(DimenUtils.dip2px(context, 8), 0, DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 0));
		}else{
			finalview.setPadding(finalPad[0], finalPad[1], finalPad[2], finalPad[3]);
			replyLayout.setPadding(replyPad[0], replyPad[1], replyPad[2], replyPad[3]);
		}
		
		ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.icon_normal_human);
		View systemFlag = ViewHolder.get(convertView, R.id.system_flag);
		// The position tags set here and below are read back in onClick and onItemClick to find
		// the reply in the replies list.
		icon.setTag(position);
		icon.setOnClickListener(this);
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView reference = (TextView) ViewHolder.get(convertView, R.id.reference);
		TextView reference_name = (TextView) ViewHolder.get(convertView, R.id.reference_name);
		View tvReply = ViewHolder.get(convertView, R.id.btn_reply);
		tvReply.setTag(position);
		TextView tvNote = (TextView) ViewHolder.get(convertView, R.id.tv_note);
		TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		View big_reference_name = ViewHolder.get(convertView, R.id.big_reference_name);
		TextView big_reference = (TextView) ViewHolder.get(convertView, R.id.big_reference);
		View line = ViewHolder.get(convertView, R.id.line);
		View referenceArea = ViewHolder.get(convertView, 2131165233);
		View singlePicLayout = ViewHolder.get(convertView, R.id.reply_layout_single_pic);
		ImageView singlePic = (ImageView) ViewHolder.get(convertView, R.id.single_pic);
		View morePicLayout = ViewHolder.get(convertView, R.id.reply_layout_more_pic);
		morePicLayout.setTag(position);
		morePicLayout.setOnClickListener(this);
		PostReplyInfo item = replies.get(position);
		//hide the reply button for an item without an id
		if(item.getId() == 0){
			tvReply.setVisibility(View.GONE);
		}else{
			tvReply.setVisibility(View.VISIBLE);
		}
		String userIcon = item.getUser().icon;
		// Only icon URLs containing the fixed host string get the thumbnail suffix, e.g.
		// ".../a.jpg" becomes ".../a.jpg.thumbnail"; empty or other URLs load as given.
		if(!StringUtils.isEmpty(userIcon) && userIcon.contains("talroza.com")){
			userIcon += ".thumbnail";
		}
		imageLoader.displayImage(userIcon, icon,options);
		if(item.getUser().sysInner){
			systemFlag.setVisibility(View.VISIBLE);
		}else{
			systemFlag.setVisibility(View.GONE);
		}
		tvNote.setText(SmileUtils.getSmiledText(context, item.getContent()), BufferType.SPANNABLE);
		tvTime.setText(StringUtils.friendly_time(item.getSubTime()));
		tvReply.setOnClickListener(this);
		
		tvName.setText(item.getUser().alias);
		// Any type other than 1 is treated as a quoted reply and needs getRefer() to return a
		// reply with a user.
		if(item.getType() == 1){//非引用式回复
			reference_name.setVisibility(View.GONE);
			reference.setVisibility(View.GONE);
			big_reference_name.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			referenceArea.setVisibility(View.GONE);
		}else{
			reference_name.setText(item.getRefer().getUser().alias);
			big_reference.setText(SmileUtils.getSmiledText(context, item.getRefer().getContent()), BufferType.SPANNABLE);
			big_reference_name.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			referenceArea.setVisibility(View.VISIBLE);
			reference_name.setVisibility(View.VISIBLE);
			reference.setVisibility(View.VISIBLE);
		}
				
		// The rows below pick a layout by picture count: none, exactly one (single scaled image),
		// or two or more (grid).
		ArrayList<String> pics = item.getPics();
		GridView gridView = (GridView) ViewHolder.get(convertView, R.id.childpics);
		LinearLayout.LayoutParams params = null;
		if(pics == null || pics.size() == 0 ){//没有图片的话隐藏图片显示区域
			singlePicLayout.setVisibility(View.GONE);
		}else{//对于一张图片和有图片来说做特殊处理
			// The grid is shown first and hidden again straight away if there is only one picture.
			gridView.setVisibility(View.VISIBLE);
			if(pics.size() == 1){
				gridView.setVisibility(View.GONE);
				singlePicLayout.setVisibility(View.VISIBLE);
				
				String picUrl = !pics.get(0).startsWith("http")?"file://"+pics.get(0) : pics.get(0)+".thumbnail";
				
				imageLoader.displayImage(picUrl, singlePic, options_chamfer,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						Log.i("ImageLoadListener", "Fail");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Log.i("ImageLoadListener", "onLoadingComplete," + loadedImage.getWidth() + "," + loadedImage.getHeight() + ",view width=" + view.getWidth() + ",height=" + view.getHeight());
						//将图片按照比例自适应
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getWidth(), (int)((view.getWidth()/(float)loadedImage.getWidth()) * loadedImage.getHeight()));
						// Keeps the view width and scales the height by the bitmap's aspect ratio,
						// e.g. a 600px wide view showing a 300x200 bitmap becomes (600/300)*200 =
						// 400px high.
						view.setLayoutParams(layoutParams);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}else {
				// Two or four pictures go in 2 columns 163dp wide; three, five or more go in 3
				// columns 246dp wide.
				if(pics.size() == 2 || pics.size() == 4) {
					gridView.setNumColumns(2);
					params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 163), LinearLayout.LayoutParams.WRAP_CONTENT);
				} else {
					gridView.setNumColumns(3);
					params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 246), LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				
			}
			// params stays null for the single-picture case, so the grid keeps its current layout
			// there.
			if (params!=null) {
				params.topMargin = DimenUtils.dip2px(context, 6);
				gridView.setLayoutParams(params);
			}
		}
		// A new GridPicAdapter is built on every bind, even when pics is null or has one entry.
		gridView.setAdapter(new GridPicAdapter(context, pics));
		gridView.setTag(Integer.valueOf(position));
		gridView.setOnItemClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Positions come from the tags set in getView; the switch picks the action by the clicked
		// view's id.
		switch (v.getId()) {
		case R.id.icon_normal_human:
			int position = (Integer) v.getTag();
			Intent intent = new Intent(context,MyCenterActivity.class);
			// Opens the profile screen with the id of the reply author.
			intent.putExtra("id", replies.get(position).getUser().id);
			context.startActivity(intent);
			break;
		case R.id.btn_reply:
			if(replyBtnClickListener != null){
				position = (Integer) v.getTag();
				PostReplyInfo info = replies.get(position);
				replyBtnClickListener.OnReplyBtnClicked(position,info);
			}
			break;
		case R.id.reply_layout_more_pic:

			position=(Integer) v.getTag();
			Intent picShowIntent = new Intent(context,ShowBigImageList.class);
			// Passes the reply's whole picture list under "PICS".
			picShowIntent.putStringArrayListExtra("PICS", replies.get(position).getPics());
			context.startActivity(picShowIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// The grid's tag holds the reply row, while position is the tapped picture's index inside
		// that reply's grid, sent as "INDEX".
		int pos = (Integer) adapterView.getTag();
		Intent intent = new Intent(context,ShowBigImageList.class);
		intent.putExtra("INDEX", position);
		intent.putStringArrayListExtra("PICS", replies.get(pos).getPics());
		context.startActivity(intent);
	}
	
	public void setOnReplyBtnClickListener(OnReplyBtnClickListener listener){
		this.replyBtnClickListener = listener;
	}

	/**
	 * Stores a view's original padding as a left, top, right, bottom array under the
	 * R.id.finalview tag key on the first call and returns that stored array on later calls.
	 * finalview and replyLayout are different views, so sharing the key does not mix their values.
	 */
	private static int[] savedPadding(View v){
		int[] pad = (int[]) v.getTag(R.id.finalview);
		if(pad == null){
			pad = new int[]{v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
			v.setTag(R.id.finalview, pad);
		}
		return pad;
	}

	/**
	 * Replaces the list and redraws all rows; null is accepted and shows no rows.
	 */
	public void setData(List<PostReplyInfo> notes) {
		this.replies = notes;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the hosting screen to react to the reply button with the row position and its
	 * reply.
	 */
	public interface OnReplyBtnClickListener {
		public void OnReplyBtnClicked(int position, PostReplyInfo replyData);
	}
}
