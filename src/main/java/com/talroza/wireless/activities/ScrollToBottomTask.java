package com.talroza.wireless.activities;

/**
 * Posted as a Runnable; the y target is the scroll view's content height.
 */
class ScrollToBottomTask implements Runnable{

	final UserMessageCollectionCET collection;
	
	ScrollToBottomTask(UserMessageCollectionCET activity){
		this.collection=activity;
	}
	
	@Override
	public void run() {
		collection.scrollView.scrollTo(0, collection.scrollView.getChildAt(0).getHeight());
	}

}
