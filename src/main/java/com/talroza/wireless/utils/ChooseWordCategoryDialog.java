/*
 * Shows a dialog anchored to the top of the screen where the user picks a word list from three
 * lists. The first list has five fixed difficulty levels; the other two each get one
 * core-vocabulary entry and one course entry, chosen by the stored category id. Word counts come
 * from a JSON string stored under "wordsLibCounts". onCreate fills the three lists in
 * loadCategories before initViews binds them to adapters. A pick is saved under
 * "currentWordDegree" and "WordDegreeText", reported to the listener, and followed by the animated
 * dismiss.
 */
package com.talroza.wireless.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ChooseWordCategoryAdapter;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.ChooseCategoryDialog.CategoryChooseListener;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.ListViewExtend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseWordCategoryDialog extends Dialog implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
    private ListViewExtend degreeListView;
    private ListViewExtend categoryListView;
    private ListViewExtend courseListView;
    private List<CategoryInfo> degreeInfos;
    private List<CategoryInfo> categoryInfos;
    private List<CategoryInfo> courseInfos;
    private TextView degreeText;
    /**
     * Created in the constructor around this dialog; initViews sends it message 0 shortly after
     * the lists are bound.
     */
    Handler handler;
    View arrowView;
    View listContainer;
    Context context;
    private View leftTitleView;
    private View rightTitleView;
    /**
     * May stay null; every callback site checks it before use.
     */
    private CategoryChooseListener categoryChooseListener;

	public ChooseWordCategoryDialog(Context context) {
		super(context, R.style.myDialogTheme);
		handler=new ChooseWordCategoryShowHandler(this);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_category);
		View view = findViewById(R.id.top_view);
		ThemeManager.getInstance().addSkinViews(view);
		Window mWindow = getWindow();  
	    mWindow.setWindowAnimations(R.style.dialogWindowAnim); //进场、退场动画  
	    mWindow.setGravity(Gravity.TOP);  
	    //设置对话框的大小  
	    mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
		// Must run before initViews, because the adapters are built from these list fields, which
		// are still null until loadCategories creates them.
		loadCategories();
		initViews();
	}
	
	private void initViews(){
		degreeText = (TextView) findViewById(R.id.degree_text);
		leftTitleView=findViewById(R.id.choose_left_title);
		rightTitleView = findViewById(R.id.choose_right_title);
		leftTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
		arrowView = findViewById(R.id.arrow_view);
		listContainer = findViewById(R.id.list_container);
		degreeListView = (ListViewExtend) findViewById(R.id.degree_listview);
		categoryListView = (ListViewExtend) findViewById(R.id.category_listview);
		courseListView = (ListViewExtend) findViewById(R.id.course_listview);
		// Restores the label saved by the last pick, so the header shows the previous choice when
		// the dialog reopens; with nothing saved, a prompt to choose is shown.
		String degree = PersistentUtil.getGlobalValue("WordDegreeText", null);
		if(degree!=null){
			degreeText.setText(degree);
		}else{
			degreeText.setText("请选择单词等级");
		}
		// The two boolean flags differ per list (degree false/false, category true/false, course
		// false/true); how they change rendering is up to the adapter.
		degreeListView.setAdapter(new ChooseWordCategoryAdapter(context, degreeInfos, false, false));
		categoryListView.setAdapter(new ChooseWordCategoryAdapter(context, categoryInfos, true, false));
		courseListView.setAdapter(new ChooseWordCategoryAdapter(context, courseInfos, false, true));
		degreeListView.setOnItemClickListener(this);
		categoryListView.setOnItemClickListener(this);
		courseListView.setOnItemClickListener(this);
		// The list container starts hidden, and message 0 reaches the handler 10 ms later.
		listContainer.setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(0, 10);
	}
	
	private void loadCategories(){
		degreeInfos=new ArrayList<CategoryInfo>();
		categoryInfos=new ArrayList<CategoryInfo>();
		courseInfos=new ArrayList<CategoryInfo>();
		// If nothing is stored, or the JSON lacks an expected key, the exception is caught below
		// and the lists keep whatever was added before the failure, possibly nothing.
		String wordCountsStr=PersistentUtil.getGlobalValue("wordsLibCounts", null);
		try {
			JSONObject counts=new JSONObject(wordCountsStr);
			
			CategoryInfo category=new CategoryInfo();
			category.setLabel("基础词汇");
			// Each level reads its count from the "degrees" object under the key equal to its id,
			// e.g. id 3 reads degrees["3"].
			category.setWordCount(counts.getJSONObject("degrees").getInt("1"));
			category.setId(1);
			degreeInfos.add(category);
			category=new CategoryInfo();
			category.setLabel("进阶词汇");
			category.setWordCount(counts.getJSONObject("degrees").getInt("2"));
			category.setId(2);
			degreeInfos.add(category);
			category=new CategoryInfo();
			category.setLabel("初级词汇");
			category.setWordCount(counts.getJSONObject("degrees").getInt("3"));
			category.setId(3);
			degreeInfos.add(category);
			category=new CategoryInfo();
			category.setLabel("中级词汇");
			category.setWordCount(counts.getJSONObject("degrees").getInt("4"));
			category.setId(4);
			degreeInfos.add(category);
			category=new CategoryInfo();
			category.setLabel("高级词汇");
			category.setWordCount(counts.getJSONObject("degrees").getInt("5"));
			category.setId(5);
			degreeInfos.add(category);
			CategoryInfo categoryKeyPoint;
			CategoryInfo categoryEvolution ;
			// The stored category id defaults to "6". Cases 6, 5 and 4 each add one entry to
			// categoryInfos (ids 6, 7, 8) and one to courseInfos (ids 9, 10, 11), with counts read
			// from "categorys" and "ccourses" under the case value. Any other number leaves both
			// lists empty, and a non-numeric value throws and is caught below.
			switch (Integer.parseInt(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID", "6"))) {
			case 6:
				categoryKeyPoint=new CategoryInfo();
				categoryKeyPoint.setLabel("四级核心高频词汇");
				categoryKeyPoint.setWordCount(counts.getJSONObject("categorys").getInt("6"));
				categoryKeyPoint.setId(6);
				categoryInfos.add(categoryKeyPoint);
				categoryEvolution =new CategoryInfo();
				categoryEvolution.setLabel("四级单词进化论");
				categoryEvolution.setWordCount(counts.getJSONObject("ccourses").getInt("6"));
				categoryEvolution.setId(9);
				courseInfos.add(categoryEvolution);
				break;
			case 5:
				categoryKeyPoint=new CategoryInfo();
				categoryKeyPoint.setLabel("六级核心高频词汇");
				categoryKeyPoint.setWordCount(counts.getJSONObject("categorys").getInt("5"));
				categoryKeyPoint.setId(7);
				categoryInfos.add(categoryKeyPoint);
				categoryEvolution =new CategoryInfo();
				categoryEvolution.setLabel("六级单词进化论");
				categoryEvolution.setWordCount(counts.getJSONObject("ccourses").getInt("5"));
				categoryEvolution.setId(10);
				courseInfos.add(categoryEvolution);
				break;
			case 4:
				categoryKeyPoint=new CategoryInfo();
				categoryKeyPoint.setLabel("考研核心高频词汇");
				categoryKeyPoint.setWordCount(counts.getJSONObject("categorys").getInt("4"));
				categoryKeyPoint.setId(8);
				categoryInfos.add(categoryKeyPoint);
				categoryEvolution =new CategoryInfo();
				categoryEvolution.setLabel("考研单词进化论");
				categoryEvolution.setWordCount(counts.getJSONObject("ccourses").getInt("4"));
				categoryEvolution.setId(11);
				courseInfos.add(categoryEvolution);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the tapped title view's id to the listener, then closes with the animation.
		if(categoryChooseListener!=null){
			categoryChooseListener.onClickBtn(v.getId());
		}
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped ListView's id decides which list the position indexes. Each branch persists
		// the item's id and label, updates the header and notifies the listener. A tap from any
		// other list only closes the dialog.
		if(parent.getId()==R.id.degree_listview){
			PersistentUtil.setGlobalValue("currentWordDegree", degreeInfos.get(position).getId());
			PersistentUtil.setGlobalValue("WordDegreeText", degreeInfos.get(position).getLabel());
			degreeText.setText(degreeInfos.get(position).getLabel());
			if(categoryChooseListener!=null){
				categoryChooseListener.onChoosed(degreeInfos.get(position));
			}
		}else if(parent.getId()==R.id.category_listview){
			PersistentUtil.setGlobalValue("currentWordDegree", categoryInfos.get(position).getId());
			PersistentUtil.setGlobalValue("WordDegreeText", categoryInfos.get(position).getLabel());
			degreeText.setText(categoryInfos.get(position).getLabel());
			if(categoryChooseListener!=null){
				categoryChooseListener.onChoosed(categoryInfos.get(position));
			}
		}else if(parent.getId()==R.id.course_listview){
			PersistentUtil.setGlobalValue("currentWordDegree", courseInfos.get(position).getId());
			PersistentUtil.setGlobalValue("WordDegreeText", courseInfos.get(position).getLabel());
			degreeText.setText(courseInfos.get(position).getLabel());
			if(categoryChooseListener!=null){
				categoryChooseListener.onChoosed(courseInfos.get(position));
			}
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		// Rotates the arrow back from 180 to 360 degrees and slides the list container up by its
		// own height, both over 300 ms.
		ObjectAnimator.ofFloat(arrowView, "rotation", 180,360).setDuration(300).start();
		ObjectAnimator.ofFloat(listContainer, "translationY", 0, -listContainer.getHeight()).setDuration(300).start();
		Handler handler = new Handler();
		// super.dismiss is not called here. A ChooseWordCategoryUpdater holding this dialog is
		// posted at 280 ms, just before the 300 ms animations end; the direct close is
		// dismissWithoutAnimation, also reachable through refresh.
		handler.postDelayed(new ChooseWordCategoryUpdater(this), 280);
	}
	
	public void setCategoryChooseLitener(CategoryChooseListener listener){
		this.categoryChooseListener=listener;
	}

	//直接关闭对话框，不播放退场动画
	void dismissWithoutAnimation(){
		super.dismiss();
	}

	/**
	 * Static entry point that closes the given dialog without playing the slide-up animation.
	 */
	static void refresh(ChooseWordCategoryDialog dialog){
		dialog.dismissWithoutAnimation();
	}

}
