/*
 * Shows ranking entries for one class in a paged pull-to-refresh list, and lets the user switch
 * among their classes and upload a note image for the current class. The starting class and class
 * list come from intent extras; if no class arrives, loadMyClasses requests the user's classes
 * instead. Refresh, load-more, retry and class switching all lead to loadRankings, which advances
 * the inherited pageid before each request, so resetting it to 0 makes the next request fetch page
 * 1. A picked picture goes through UploadPicDialog, a camera or gallery intent and CropHelper, and
 * onCompressed posts it through uploadNote.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ClassRankingAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.beans.ClassRankingInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.photocropper.CropHandler;
import com.talroza.wireless.photocropper.CropHelper;
import com.talroza.wireless.photocropper.CropParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ChooseCourseDialog;
import com.talroza.wireless.utils.ChooseCourseDialog.CategoryCourseListener;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UploadPicDialog;
import com.talroza.wireless.utils.UploadPicDialog.OnChoosePicListener;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级排行
 *
 */
public class ClassRankingActivity extends BaseActivity implements CropHandler,
CategoryCourseListener,OnChoosePicListener,OnLoadMoreListener,OnRefreshListener{
	/**
	 * Placeholder for loading or failed states; onClick reads its error state to decide which
	 * request to retry.
	 */
	EmptyLayout emptyLayout;
	RefreshListView listView;
	View tipView;
	TextView titleView;
	View courseChooseView; 

	ClassRankingAdapter adapter;
	List<ClassRankingInfo> rankings = new ArrayList<ClassRankingInfo>();
	/**
	 * Classes the user can switch between, from the ClassInfoList extra; a null list hides the
	 * chooser and blocks the note button.
	 */
	List<ClassInfo> classInfoList;
	/**
	 * Class whose rankings are shown; null until it comes from the intent or onChoosed, and both
	 * ranking loads and note uploads read its id.
	 */
	ClassInfo classInfo;
	private ChooseCourseDialog courseDialog;
	private UploadPicDialog picDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_my_class_rankings);
		ThemeManager.getInstance().apply(this);
		initView();
		// With a class from the intent the rankings load at once; otherwise the class list is
		// requested first.
		if(classInfo != null){
			titleView.setText(classInfo.getName());
			loadRankings(classInfo.getId());
		}else{
			loadMyClasses();
		}
	}

	protected void initView(){
		super.initView();

		classInfo = (ClassInfo)getIntent().getSerializableExtra("ClassInfo");
		classInfoList = (List<ClassInfo>)getIntent().getSerializableExtra("ClassInfoList");

		tipView = getViewById(R.id.layout_tip, true);

		// Starts in error type 2, the same value set before each reload in this class.
		emptyLayout = (EmptyLayout)getViewById(R.id.layout_empty, true);
		emptyLayout.setErrorType(2);
				titleView = (TextView)getViewById(R.id.title_txt);
				courseChooseView = getViewById(R.id.layout_choose_course);
				// The views fetched with true here are the ones onClick switches on.
				getViewById(R.id.img_right,true);
				getViewById(R.id.course_note, true);

				listView = (RefreshListView)getViewById(R.id.listview);
				listView.setCanLoadMore(true);
				listView.setCanRefresh(true);
				listView.setAutoLoadMore(true);
				listView.setOnLoadListener(this);
				listView.setOnRefreshListener(this);
				adapter = new ClassRankingAdapter(this, rankings);
				listView.setAdapter(adapter);
				// The chooser shows only with two or more classes: a null list or a single class
				// leaves nothing to switch to.
				if(classInfoList == null || classInfoList.size() <= 1){
					courseChooseView.setVisibility(View.GONE);
				}else{
					courseChooseView.setVisibility(View.VISIBLE);
				}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_tip:
			tipView.setVisibility(View.GONE);
			break;
		case R.id.img_right:
			if(classInfoList!=null && classInfoList.size()>1){
				showCourseDialog();
			}
			break;
		case R.id.layout_empty:
			// State 1 retries the class list, and state 3 retries rankings only when a class is
			// set; any other state ignores the tap.
			if(emptyLayout.getErrorState() == 1){
				emptyLayout.setErrorType(2);
				loadMyClasses();
			}else if(emptyLayout.getErrorState() == 3
					&& classInfo != null){
				emptyLayout.setErrorType(2);
				loadRankings(classInfo.getId());
			}
			break;
		case R.id.course_note:
			// Needs at least one class; the upload itself sends classInfo's id.
			if(classInfoList!=null && classInfoList.size()>0){
				umengEvent("V434_253");
				showPicDialog();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 显示切换课程列表
	 */
	private void showCourseDialog(){
		// A new dialog each time, given the current class; the pick comes back through onChoosed.
		courseDialog = new ChooseCourseDialog(this, classInfoList, classInfo);
		courseDialog.setCourseChooseLitener(this);
		courseDialog.show();
	}
	/**
	 * 获取我的班级列表
	 */
	private void loadMyClasses(){
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CLZS_MINE, params, new ClassListLoadListener(this));
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Offline and no-class cases close the spinner directly; otherwise pageid is reset so
		// loadRankings asks for page 1.
		if(!TDevice.hasInternet()){
			showToast(R.string.cannot_link_net);
			listView.onRefreshComplete();
		} else if(classInfo == null){
			listView.onRefreshComplete();
		} else {
			pageid = 0;
			loadRankings(classInfo.getId());
		}
	}
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// With no class there is nothing to page, so the load-more indicator is closed at once.
		if(classInfo == null){
			listView.onLoadMoreComplete();
			return;
		}
		loadRankings(classInfo.getId());
	}

	/**
	 * 获取班级排行
	 * @param id
	 */
	private void loadRankings(int id){
		// Requires classInfo to be non-null; every caller checks it or sets it first.
		adapter.setCourseId(classInfo.getId());
		// Incremented before sending, so the request names the page being fetched: after a reset
		// to 0 this asks for page 1, then each load-more asks for 2, 3 and so on.
		pageid ++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", id+"");
		params.addQueryStringParameter("pagesize", pagesize+"");
		params.addQueryStringParameter("pageid", pageid+"");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CLZS_MINE_INFOS, params, new ClassRankingLoadListener(this));
	}
	/**
	 * 切换课程
	 */
	@Override
	public void onChoosed(ClassInfo classInfo) {
		// Resets paging and re-enables load-more, scrolls to the top, then requests page 1 of the
		// new class with the loading state shown.
		pageid  = 0;
		listView.setCanLoadMore(true);
		listView.setSelection(0);
		this.classInfo = classInfo;
		adapter.setCourseId(this.classInfo.getId());
		titleView.setText(this.classInfo.getName());
		emptyLayout.setErrorType(2);
		loadRankings(this.classInfo.getId());
	}
	/**
	 * 选择图片
	 */
	@Override
	public void onClickBtn(int id) {
		// pic_btn opens the picture picker; cancle_btn closes this activity.
		switch (id) {
		case R.id.pic_btn:
			showPicDialog();
			break;
		case R.id.cancle_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void showPicDialog(){
		// Closes the course dialog first so only one dialog is on screen.
		if(courseDialog != null && courseDialog.isShowing()){
			courseDialog.dismiss();
		}
		mCropParams = new CropParams(this);
		// Cropping is disabled and compression enabled, with a 1:1 aspect and 400 by 400 output;
		// of the CropHandler callbacks only onCompressed acts on a result.
		mCropParams.enable = false;
		mCropParams.compress = true;
		mCropParams.aspectX = 400;
		mCropParams.aspectY = 400;
		mCropParams.outputX = 400;
		mCropParams.outputY = 400;
		picDialog = new UploadPicDialog(this);
		picDialog.setOnChoosePicListener(this);
		picDialog.show();
	}

	/**
	 * Rebuilt on each showPicDialog and handed out by getCropParams; null until the picture dialog
	 * first opens.
	 */
	public CropParams mCropParams;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including the 128 and 127 requests from OnChoosePic, reaches CropHelper
		// before the base class.
		CropHelper.handleResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPhotoCropped(Uri uri) {

	}

	@Override
	public void onCompressed(Uri uri) {
		// Uploads only when the compressed image has a file path.
		if(uri != null && uri.getPath() != null){
			uploadNote(uri.getPath());
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFailed(String message) {
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
	}
	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void OnChoosePic(int id) {
		switch (id) {
		case R.id.btnCamera://拍照
			// The dialog closes after the intent is started; both intents are built from the
			// mCropParams set in showPicDialog.
			startActivityForResult(CropHelper.buildCameraIntent(mCropParams), 128);
			if(picDialog!=null && picDialog.isShowing()){
				picDialog.dismiss();
			}
			break;
		case R.id.btnFile:
			startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), 127);
			if(picDialog!=null && picDialog.isShowing()){
				picDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 上传笔记
	 * @param file
	 */
	private void uploadNote(String file){
		// Sends the class id as "id" and the image as "note" in one multipart body; if building a
		// part throws, the error is printed and nothing is sent.
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		StringBody cid;
		FileBody fileBody;
		try {
			cid = new StringBody(classInfo.getId()+"");
			multipartEntity.addPart("id", cid);
			fileBody = new FileBody(new File(file));
			multipartEntity.addPart("note", fileBody);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.setBodyEntity(multipartEntity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpMethod.POST, AppConfig.URL_CLZS_ADDNOTE, params, new ClassUploadListener(this));
	}
}
