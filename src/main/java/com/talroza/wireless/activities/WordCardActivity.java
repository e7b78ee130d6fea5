/*
 * Shows WordListActivity.newWords as a stack of four card views, each two thirds of the screen
 * tall, and records progress while the user swipes. Progress is stored under "hexincihui_" plus
 * the saved category id: onShow writes the shown index and onItemExit writes index plus one. Each
 * vanished card whose word status is not 0 is collected, and onDestroy hands the collected words
 * to TKOnlineApplication.wordsRemember. newWords must be filled before this screen starts, as
 * WordListActivity.startMemorize does.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.cardslide.CardItemView;
import com.talroza.wireless.views.cardslide.CardSlidePanel;
import com.talroza.wireless.views.cardslide.CardSlidePanel.CardSwitchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片式的核心词汇练习
 */
public class WordCardActivity extends BaseActivity {

	private CardItemView firstCard;
	private CardItemView secondCard;
	private CardItemView thirdCard;
	private CardItemView fourthCard;
	private CardSwitchListener cardSwitchListener;
	/**
	 * Filled in onCardVanish and handed over in onDestroy only when non-empty.
	 */
	List<String> wordsToRemember=new ArrayList<>();
	
	
	@Override
	public void finish() {
		sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
		super.finish();
	}

	@Override
	protected void initView() {
		((TextView) getViewById(R.id.txt_title))
				.setText( "核心词汇");
		
		firstCard = (CardItemView) getViewById(R.id.card_first);
		secondCard = (CardItemView) getViewById(R.id.card_second);
		thirdCard = (CardItemView) getViewById(R.id.card_third);
		fourthCard = (CardItemView) getViewById(R.id.card_fourth);
		
		// E.g. a 1920-pixel-tall screen gives 1280-pixel cards; all four cards share this one
		// params object.
		int height = TDevice.getScreenHeight() * 2 / 3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		
		firstCard.setLayoutParams(params);
		secondCard.setLayoutParams(params);
		thirdCard.setLayoutParams(params);
		fourthCard.setLayoutParams(params);
		
		CardSlidePanel cardSlidePanel=(CardSlidePanel)getViewById(R.id.imgSlide_panel);
		//滑动监听
		cardSwitchListener=new CardSwitchListener() {
			
			@Override
			public void onShow(int index) {
				PersistentUtil.setGlobalValue(progressKey, index);
				
			}
			
			@Override
			public void onItemExit(int index) {
				//进度改变
				PersistentUtil.setGlobalValue(progressKey, index + 1);
			}
			
			@Override
			public void onCardVanish(int direction, int index) {
				// index counts within newWords, which starts at the index chosen in
				// WordListActivity, not at the first word of the whole list.
				WordDao dao=WordListActivity.newWords.get(index);
				if(dao.getStatus()!=0){
					wordsToRemember.add(dao.getWord());
				}
			}
		};
		cardSlidePanel.setCardSwitchListener(cardSwitchListener);
		cardSlidePanel.fillData(WordListActivity.newWords);
	}
	
	String progressKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_card);
		ThemeManager.getInstance().apply(this);
		
		// Built before initView so the listener writes to this category's key; WordListActivity
		// reads the same key to resume and to select the current row.
		progressKey = "hexincihui_" + PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		index=PersistentUtil.getGlobalValue(progressKey, 0);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		if(wordsToRemember.size()>0){
			TKOnlineApplication.wordsRemember(wordsToRemember);
		}
		super.onDestroy();
	}
}
