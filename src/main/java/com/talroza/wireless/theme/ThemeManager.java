/*
 * Process-wide theme switcher. The chosen theme name is saved through PrefUtils and used as the
 * resource suffix for ResourceManager. Changing the theme saves the new suffix, then re-skins
 * every activity tracked by AppManager by walking each content view tree. A view opts in with a
 * String tag of pipe-separated skin entries, and each entry is applied through the matching
 * SkinAttrType. init must run before any theme change or isNightTheme, since it creates prefUtils.
 */
package com.talroza.wireless.theme;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.application.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class ThemeManager {
	public static final String THEME_DEFAULT = "";
	public static final String THEME_NIGHT = "night";
	
	private static ThemeManager instance;
	private Context context;
	private String theme = THEME_DEFAULT;
	private ResourceManager resourceManager;
	private PrefUtils prefUtils;
	private ThemeManager.OnThemeChangeListener onThemeChangeListener;
	
	private ThemeManager() { }
	
	public static ThemeManager getInstance() {
		if(instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}
	
	public void init(Context context) {
		// The application context is kept rather than the caller's context. The saved suffix
		// becomes the current theme, and an empty value means the default theme.
		this.context = context.getApplicationContext();
		prefUtils = new PrefUtils(this.context);
		theme = prefUtils.getSuffix();
	}
	
	public ResourceManager getResourceManager() {
		// A new ResourceManager is built on each call, so it picks up the current theme.
		resourceManager = new ResourceManager(context.getResources(), context.getPackageName(), theme);
		return resourceManager;
	}
	
	public void register(Activity activity) {
		// Posting hands ThemeApplyRunnable to the content view's message queue, so it runs later
		// on the UI thread rather than inside register.
		activity.findViewById(android.R.id.content).post(new ThemeApplyRunnable(this, activity));
	}
	
	public void unregister(Activity activity) {
		
	}
	
	public void changeTheme(String skinPkgName){
		theme = skinPkgName;
		prefUtils.putSuffix(skinPkgName);
		notifyChangedListeners();
	}
	
	public void changeTheme(){
		// The toggle reads the saved suffix rather than the field. Night flips to default, and
		// anything else, including empty, flips to night. Each direction logs its own analytics
		// event before the new value is saved and views are re-skinned.
		theme = prefUtils.getSuffix();
		if(theme.equals(THEME_NIGHT)){
			theme = THEME_DEFAULT;
			MobclickAgent.onEvent(context, "a_138");
		}else{
			theme = THEME_NIGHT;
			MobclickAgent.onEvent(context, "a_137");
		}
		prefUtils.putSuffix(theme);
		notifyChangedListeners();
	}
	
	public boolean isNightTheme() {
		// Also overwrites the theme field with the stored value, so calling it resyncs the field
		// with preferences.
		theme = prefUtils.getSuffix();
		return theme.equals(THEME_NIGHT);
	}
	

    public void notifyChangedListeners() {
    	Stack<Activity> activities = AppManager.getAppManager().getAllActivity();
    	// Each activity on the AppManager stack is re-skinned in stack order. A null or empty
    	// stack does nothing.
    	if(activities != null && activities.size() > 0) {
    		for(Activity activity : activities) {
    			apply(activity);
    		}
    	}
    }
    
    public void apply(Activity activity) {
    	addSkinViews((ViewGroup) activity.findViewById(android.R.id.content));
    }
    
    
    /**
     * Depth-first: the view itself is skinned first, then each child recursively, so every view
     * under the content root is reached.
     */
    public void addSkinViews(View view) {  
    	getSkinView(view);
        if (view instanceof ViewGroup) {  
            ViewGroup parent = (ViewGroup) view;  
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {  
                addSkinViews(parent.getChildAt(i));  
            }  
        }  
    }

    public static void getSkinView(View view) {
    	final Object tag = view.getTag();  
        if (tag == null || !(tag instanceof String)) {  
            return;  
        }  
        applySkin(view,(String)tag);
    }
    
    private static void applySkin(View view,String skinInfo){  
        if (TextUtils.isEmpty(skinInfo)){
        	return;
        }  
        // Example: the tag skin:bg:kind|x splits on the pipe into two entries. Only skin:bg:kind
        // starts with skin: and splits into exactly three parts, giving attrName bg and type
        // lookup kind. Entries with any other number of colon-separated parts are skipped.
        String params[] = skinInfo.split("[|]");  
        for (String param:params){  
            if (param.startsWith("skin:")){  
                String[] skin=param.split(":");  
                if(skin.length==3){  
                    String attrName=skin[1];  
                    SkinAttrType type=findSkinAttrType(skin[2]);  
                    type.apply(view,attrName);  
                }  
            }  
        }
    }  
      
    private static SkinAttrType  findSkinAttrType(String type){  
        for(SkinAttrType sat:SkinAttrType.values()){  
            if (sat.getAttrType().equals(type)){  
                return sat;  
            }  
        }  
        return null;  
    }
	
    public void removeAnySkin() {
		// A null theme plus cleared preferences means later ResourceManager lookups use no suffix,
		// and isNightTheme reads the empty default.
		theme = null;
		prefUtils.clear();
		notifyChangedListeners();
	}
    
    public interface OnThemeChangeListener {
    	public void OnThemeChanged(boolean isnight) ;
    }
    
    public ThemeManager.OnThemeChangeListener getOnThemeChangeListener() {
    	return onThemeChangeListener;
    }
    
    public void setOnThemeChangeListener(ThemeManager.OnThemeChangeListener onThemeChangeListener) {
    	this.onThemeChangeListener = onThemeChangeListener;
    }
    
    /**
     * Reports the current night state to the single registered listener, if one is set.
     * notifyChangedListeners does not call this.
     */
    public void setOnthemeChanged() {
    	if(onThemeChangeListener != null) {
    		onThemeChangeListener.OnThemeChanged(isNightTheme());
    	}
    }
    
}
