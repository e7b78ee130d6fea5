/*
 * Pages a list of QuizItems in a ViewPager. ChapterItem entries become chapter pages, and all
 * others become exam pages whose option taps call back into onOptionSelect. Each selection is
 * stored on its QuizItem, and a single-choice question moves the pager to the next page.
 * saveAnswers later writes every answered question to the exam-answer content provider, updating
 * the existing row or inserting one. setContent must run before the pager asks for a count, and
 * setPager must run before auto-advance can happen.
 */
package com.talroza.wireless.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.fragments.ExamPageFragment;
import com.talroza.wireless.fragments.ExamPageFragment.OnOptionSelectListener;
import com.talroza.wireless.fragments.QuizChapterFragment;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.UserAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题viewpager适配器
 *
 */
public class ExamFragmentAdapter extends QuizItemsBaseAdapter implements OnOptionSelectListener{

	List<QuizItem> quizItems;
	
	public ExamFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		
		// This reads the list given to setContent, so setContent must be called before the adapter
		// is attached to a pager.
		return quizItems.size();
	}

	@Override
	public Fragment getItem(int position) {
		QuizItem item=quizItems.get(position);
		Fragment fragment;
		if(item instanceof ChapterItem){
			fragment=QuizChapterFragment.newInstance(item,position);
		} else{
			// Only exam pages get this adapter as their listener; chapter pages never report
			// selections.
			fragment=ExamPageFragment.newInstance(item,position);
			((ExamPageFragment)fragment).setOnOptionSelectListener(this);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	public ArrayList<QuizItem> getQuizItems() {
		// The raw cast returns the same list passed to setContent, which must really be an
		// ArrayList, or a ClassCastException is thrown.
		return (ArrayList) quizItems;
	}

	@Override
	public void setContent(List<QuizItem> quizItems) {
		this.quizItems=quizItems;
	}
	
	ViewPager pager;

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onOptionSelect(int quizItem_Position,long id, int indexSelect) {
		
		quizItems.get(quizItem_Position).addAnswer(indexSelect);
		
		LogUtil.log("onOptionSelect "+quizItems.get(quizItem_Position).userAnswers.toString());
		// Only single-choice questions auto-advance, and only when the pager is not on the last
		// page. With 10 pages, a selection at index 8 moves to 9, while a selection at index 9
		// changes nothing.
		if(pager!=null&&!quizItems.get(quizItem_Position).isMultiple){
			if(pager.getCurrentItem()<pager.getAdapter().getCount()-1)
				pager.setCurrentItem(pager.getCurrentItem()+1,true);
		}
		
	}

	/**
	 * 保存本地
	 */
	public void saveAnswers() {
		if(quizItems!=null){
			for(QuizItem item:quizItems){
				if(!(item instanceof ChapterItem)){
					if(item.userAnswers.size()>0){
						// The key is userId_itemId, so each user has at most one stored row per
						// question. The exam key likewise combines the user id with the current
						// exam id.
						String quizItem_id=UserAccount.getInstance().getUserId()+"_"+item.id;
						ContentValues values=new ContentValues();
						values.put("USER_QUIZITEM_ID", quizItem_id);
						values.put("QUIZITEM_ID", Long.valueOf(item.id));
						values.put("USER_EXAM_ID", UserAccount.getInstance().getUserId()+"_"+ConfigManager.sCurrentExamId);
						
						// Every answer is followed by a colon, so selections 0 and 2 give "0:2:".
						String answers="";
						for(Integer aw:item.userAnswers){
							answers+=aw+":";
						}
						values.put("QUIZEITEM_ANSER", answers);
						
						String where="USER_QUIZITEM_ID='"+quizItem_id+"'";
						
						Uri uri=TkDataProvider.CONTENT_URI_EXAM_ANSWER;
						Context context=ConfigManager.getInstance().getContext();
						// The update is tried first by key; zero updated rows means no row exists
						// yet, so one is inserted instead.
						int i=context.getContentResolver().update(uri, values, where, null);
						if(i<=0)
							context.getContentResolver().insert(uri, values);
					}
				}
				
			}
		}
		
	}
	
	
}
