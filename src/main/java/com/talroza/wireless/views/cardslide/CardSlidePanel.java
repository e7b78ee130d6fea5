/*
 * Runs a swipeable stack of word cards over its children: bindCards gives the top child the word
 * at showIndex and each lower child a later word. onInterceptTouchEvent decides when a horizontal
 * drag starts, onTouchEvent moves the top card with the finger, and a release past a quarter of
 * the width animates the card out and then calls run, which records the result on the word, tells
 * the listener and rebinds the stack. Both touch methods share downX and downY.
 */
package com.talroza.wireless.views.cardslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.talroza.wireless.beans.WordDao;

import java.util.List;

/**
 * 单词卡片堆：子view（CardItemView）叠放，最上面一张显示当前单词，下面几张依次是后面的单词。
 * 把最上面的卡片拖过四分之一宽度后松手，它飞出（向左方向0，向右方向1），卡片堆换到下一个单词。
 */
public class CardSlidePanel extends RelativeLayout implements Runnable {
	private static final int VANISH_TYPE_LEFT = 0;
	private static final int VANISH_TYPE_RIGHT = 1;
	private static final int DURATION = 200;

	public interface CardSwitchListener {
		/**
		 * 第index个单词的卡片到了最上面
		 */
		void onShow(int index);

		/**
		 * 第index个单词的卡片离开了卡片堆
		 */
		void onItemExit(int index);

		/**
		 * @param direction VANISH_TYPE_LEFT 或 VANISH_TYPE_RIGHT
		 */
		void onCardVanish(int direction, int index);
	}

	private List<WordDao> data;
	private int showIndex;
	private CardSwitchListener listener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;
	private int vanishDirection;

	public CardSlidePanel(Context context) {
		this(context, null);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCardSwitchListener(CardSwitchListener listener) {
		this.listener = listener;
	}

	public void fillData(List<WordDao> data) {
		this.data = data;
		showIndex = 0;
		bindCards();
		if (listener != null && data != null && !data.isEmpty()) {
			listener.onShow(0);
		}
	}

	/**
	 * The last child lies on top and shows the current word; each one below shows the next word.
	 */
	private void bindCards() {
		// Example: with a density of 2 each card below the top sits 16 px lower than the one above
		// it.
		float offset = 8 * getResources().getDisplayMetrics().density;
		for (int depth = 0; depth < getChildCount(); depth++) {
			View card = getChildAt(getChildCount() - 1 - depth);
			int index = showIndex + depth;
			// Cards past the end of the list are hidden; each shown child must be a CardItemView.
			if (data != null && index < data.size()) {
				((CardItemView) card).fillData(data.get(index));
				card.setVisibility(View.VISIBLE);
			} else {
				card.setVisibility(View.INVISIBLE);
			}
			// Position and rotation are reset, so a card that flew out returns to the stack with
			// new data.
			card.setTranslationX(0);
			card.setRotation(0);
			card.setTranslationY(depth * offset);
		}
	}

	private View topCard() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A horizontal drag takes the card from its buttons.
			if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View card = topCard();
		if (card == null || data == null || showIndex >= data.size()) {
			return false;
		}
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			card.setTranslationX(dx);
			// The card tilts with the drag: on a 400 px panel a 100 px drag gives 2.5 degrees.
			card.setRotation(10f * dx / Math.max(1, getWidth()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// On a 400 px panel the card leaves only when the drag passes 100 px; otherwise it
			// springs back.
			if (Math.abs(dx) > getWidth() / 4f) {
				vanishDirection = dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT;
				// It flies to one and a half widths so it is fully off the panel before run is
				// called.
				card.animate().translationX((dx < 0 ? -1.5f : 1.5f) * getWidth()).setDuration(DURATION).withEndAction(this);
			} else {
				card.animate().translationX(0).rotation(0).setDuration(DURATION);
			}
			break;
		}
		return true;
	}

	/**
	 * Runs when the top card has flown out: the stack moves on to the next word.
	 */
	@Override
	public void run() {
		int index = showIndex;
		showIndex++;
		// Flung to the right: the word is known, and so marked on its WordDao.
		data.get(index).status = vanishDirection == VANISH_TYPE_RIGHT ? 1 : 0;
		// Listeners hear onItemExit and onCardVanish with the old index before the stack is
		// rebound, then onShow only if words remain.
		if (listener != null) {
			listener.onItemExit(index);
			listener.onCardVanish(vanishDirection, index);
		}
		bindCards();
		if (listener != null && showIndex < data.size()) {
			listener.onShow(showIndex);
		}
	}
}
