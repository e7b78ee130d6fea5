/*
 * Lists the notes for one section of a course in a paged pull-to-refresh list and lets the user
 * upload a photo as a new note. The course id and section come from intent extras, and onCreate
 * requests the first page right after initView. Refresh, load-more and retry all go through
 * loadNotes, which increments the inherited pageid before sending, so resetting it to 0 fetches
 * page 1. A picked image passes through UploadPicDialog, a camera or gallery intent and
 * CropHelper, and onCompressed hands its path to uploadNote.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseNotesAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassNoteInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.photocropper.CropHandler;
import com.talroza.wireless.photocropper.CropHelper;
import com.talroza.wireless.photocropper.CropParams;
import com.talroza.wireless.theme.ThemeManager;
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
 * 课程笔记列表
 * 
 * 
 */
public class CourseNotesActivity extends BaseActivity implements CropHandler,
OnChoosePicListener,OnLoadMoreListener,OnRefreshListener{
	EmptyLayout emptyLayout;
	RefreshListView listView;
	View tipView;
	private TextView titleView;

	CourseNotesAdapter adapter;
	List<ClassNoteInfo> notes = new ArrayList<ClassNoteInfo>();
	/**
	 * Must be present: the title, every list request and every upload read it.
	 */
	private SectionInfo section;
	/**
	 * From the CourseId extra; 0 when the extra is missing, and sent as is.
	 */
	private int courseId;
	private UploadPicDialog picDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_course_notes);
		ThemeManager.getInstance().apply(this);
		initView();
		loadNotes();
	}

	protected void initView(){
		super.initView();
		courseId = getIntent().getIntExtra("CourseId", 0);
		section = (SectionInfo)getIntent().getSerializableExtra("SectionInfo");
		tipView = getViewById(R.id.layout_tip, true);

		emptyLayout = (EmptyLayout)getViewById(R.id.layout_empty, true);
		emptyLayout.setErrorType(2);
		titleView = (TextView)getViewById(R.id.title_txt);
		// Dereferences section, so a missing SectionInfo extra fails here.
		titleView.setText(section.getTitle());
		getViewById(R.id.course_note, true);

		listView = (RefreshListView)getViewById(R.id.listview);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		adapter = new CourseNotesAdapter(this, notes);
		listView.setAdapter(adapter);
		adapter.setCourseId(courseId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_tip:
			tipView.setVisibility(View.GONE);
			break;
		case R.id.layout_empty:
			// Any state other than 2, the value set before each reload, restarts from page 1; taps
			// while it is 2 are ignored.
			if(emptyLayout.getErrorState() != 2){
				emptyLayout.setErrorType(2);
				pageid = 0;
				loadNotes();
			}
			break;
		case R.id.course_note:
			showPicDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Offline, the spinner closes with a toast and pageid is left alone; online, paging resets
		// so loadNotes fetches page 1.
		if(!TDevice.hasInternet()){
			showToast(R.string.cannot_link_net);
			listView.onRefreshComplete();
		}else{
			pageid = 0;
			loadNotes();
		}
	}
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Unlike refresh, there is no connectivity check; the next page is requested directly.
		loadNotes();
	}
	/**
	 * 加载课程笔记
	 */
	final void loadNotes(){
		// Incremented first, so the request carries the page being fetched: 0 becomes 1 after a
		// reset, then 2, 3 on each load-more.
		pageid ++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", courseId+"");
		params.addQueryStringParameter("part_id", section.getId()+"");
		params.addQueryStringParameter("pageid", pageid+"");
		params.addQueryStringParameter("pagesize", pagesize+"");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CLASS_NOTES_LIST, params, new ClassNotesLoadListener(this));
	}

	private void showPicDialog(){
		// Fresh crop settings each time: cropping off, compression on, 400 by 400 output;
		// getCropParams returns this object to the crop helper.
		mCropParams = new CropParams(this);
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

	public CropParams mCropParams;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All results, including requests 128 and 127 from OnChoosePic, reach CropHelper before
		// the base class.
		CropHelper.handleResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPhotoCropped(Uri uri) {

	}

	@Override
	public void onCompressed(Uri uri) {
		// Only a compressed image with a file path is uploaded.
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
			// The dialog is dismissed after the intent starts; both intents use the mCropParams
			// set in showPicDialog.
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
		// Posts course_id, part_id and the image as "pics" in one multipart body; an exception
		// while building the parts is printed.
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		StringBody cid;
		StringBody moduleId;
		FileBody fileBody;
		try {
			cid = new StringBody(courseId+"");
			moduleId  = new StringBody(section.getId()+"");
			multipartEntity.addPart("course_id", cid);
			multipartEntity.addPart("part_id", moduleId);
			fileBody = new FileBody(new File(file));
			multipartEntity.addPart("pics", fileBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpMethod.POST, AppConfig.URL_UPLOAD_CLASS_NOTE, params, new NoteUploadListener(this));
	}
}
