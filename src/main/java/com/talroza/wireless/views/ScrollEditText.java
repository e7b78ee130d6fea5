package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollEditText extends EditText {
	private ScrollEditText self = this;
	
	public ScrollEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public ScrollEditText(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ScrollEditText(Context context){
		super(context);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // keep the parent from intercepting touches while this view is touched or scrolled
        if(event.getAction() == MotionEvent.ACTION_DOWN){  
            // The parent clears this flag at the start of each gesture. Setting it on DOWN and
            // again on MOVE keeps scrolling inside this field instead of letting the parent take
            // over.
            this.getParent().requestDisallowInterceptTouchEvent(true); 
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){  
            this.getParent().requestDisallowInterceptTouchEvent(true);  
        }else if(event.getAction() == MotionEvent.ACTION_UP){  
            // do nothing...  
        }
        return super.onTouchEvent(event);
    }
}
