/*
 * Shows a searchable city picker built from hotel city rows kept in a local ORMLite database.
 * Every row with a city id, sorted by pinyin, fills a sticky-header list, and the distinct first
 * pinyin letters become a touchable side index that scrolls the list and shows the letter in a
 * popup. onViewCreated wires the views, queries all rows, and posts MSG_SHOW_CONTENTS to
 * mUiHandler, which builds the index and fills the adapter. Typing schedules a delayed
 * MSG_SHOW_QUERY_SEARCH, whose LIKE query posts MSG_SHOW_INTELLIGENT_TIPS with matching names for
 * the tips list.
 */
package com.talroza.wireless.cityselection;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.TripDomesticHotelCity;
import com.talroza.wireless.fragments.BaseFragment;
import com.talroza.wireless.persistence.DatabaseHelper;
import com.talroza.wireless.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the item-click listener for both the sticky city list and the tips list, and as the
 * plain click listener for the depart tip view. Search-mode views use the separate
 * mSearchModeClickListener.
 */
public class CitySelectionFragment extends BaseFragment implements OnItemClickListener, OnClickListener {

    public final static String RETURN_CITY = "selectcity";
    public final static String RETURN_DEPART = "depart";
    public final static String RETURN_ARRIVE = "arrive";
    public final static int RETURN_FOCUS_POSITON_DEPART = 0;
    public final static int RETURN_FOCUS_POSITON_ARRIVE = 1;

    protected static final String TAG = "CitySelectionFragment";

    /**
     * Duration in milliseconds of the cancel button's slide-in animation.
     */
    protected static final long ANIMATION_TIME = 200;
    /**
     * Debounce delay in milliseconds between the last keystroke and the database search it
     * triggers.
     */
    protected static final long MIN_SEARCH_TIME = 100;
    protected static final long POPUP_ANIMATION_DELAIME = 500;
    /**
     * What codes for mUiHandler; the callback's switch dispatches on these values.
     */
    private static final int MSG_SHOW_IDX = 0;
    private static final int MSG_SHOW_CONTENTS = 1;
    private static final int MSG_SHOW_INTELLIGENT_TIPS = 2;
    private static final int MSG_SHOW_QUERY_SEARCH = 5;

    public static final int TYPE_HOTEL = 2; // 酒店
    public static final int TYPE_OTHER = 3;


    private Button mBnCancel;
    private View mBnCancelParenetView;
    private StickyListHeadersListView mListView;
    private View mSearchBgLine;
    private CitySelectionAdapter mAdapter;
    private ListView mSearchResultListView;
    private ArrayAdapter<String> mSearchAdapter;
    private EditText mEDitCity;
    private FrameLayout mFrameSearchResults;// 联想搜索部分,包括联想结果和搜索蒙版
    private ImageView mImageRemove;

    private LinearLayout mIdxContainer;
    private View mFrameSearchRealMask;
    private FrameLayout mFrameSearchRealMaskParent;
    private View mNoResultView = null;
    private View mRootView;
    private View mRealContentView;
    private FrameLayout mFrameContent;
    /**
     * True while search mode is entered from the edit box. It keeps the edit-box click from
     * re-entering search mode, and startShowTitleAnimation resets it to false.
     */
    private boolean mToHideTitle = false;
    private List<String> mIdxData = new ArrayList<String>();
    private List<String> mIdxHeaderData = new ArrayList<String>();
    private List<String> mHotCitys = new ArrayList<String>(); // 热门城市
    /**
     * Distinct header letters in first-seen order. Rows arrive sorted by pinyin, so the letters
     * come out alphabetical. The size of this list divides the index column height into equal
     * slots.
     */
    private List<String> mValidIdx = new ArrayList<String>();
    private PopupWindow mPopupWindow = null;
    private TextView mPopupIndexView = null;
    private View mPopupRootView = null;

    /**
     * Stays -1 until the first global layout measures the index container. initIndexView ignores
     * values of zero or below, so the index is really built only once both this height and
     * mValidIdx are filled, whichever comes second.
     */
    private int mIdxHeight = -1;
    private boolean mFinished = false;// 是否已经结束展示
    /**
     * Set when the edit box is emptied. A tips result that arrives after clearing is then dropped,
     * so the tips frame is not reopened over an empty query.
     */
    private boolean mSearchWorkEmpty = false;// 搜索内容是否为空

    /**
     * The handler binds to the looper of the thread that constructs the fragment. Once mFinished
     * is true, every message is swallowed (the callback returns true), so no queued or delayed
     * message touches views after destruction. For a handled message it returns false, which also
     * lets Handler's default handleMessage run.
     */
    private Handler mUiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
                if (!mFinished){
                    switch (msg.what) {
                    case MSG_SHOW_IDX:
                        initIndexView(mIdxHeight);
                        break;
                    case MSG_SHOW_CONTENTS:
                        initIndexView(mIdxHeight);
                        mAdapter.setHotCityAndRealData(mHotCitys, mIdxData, mIdxHeaderData);
                        break;
                    case MSG_SHOW_INTELLIGENT_TIPS:
                        // The text was cleared after this search was scheduled, so the stale
                        // result is discarded.
                        if(mSearchWorkEmpty)return true;
                        notifySearchData(msg.obj);
                        break;
                    // The database search runs synchronously here on the handler's thread, and its
                    // result comes back as a separate MSG_SHOW_INTELLIGENT_TIPS message.
                    case MSG_SHOW_QUERY_SEARCH:
                        String searchWord = (String) msg.obj;
                        getIntelligentTips(searchWord);

                        break;
                    }
                    return false;
            }
            return true;
        }
    });

    /**
     * Expects a List of city-name Strings and ignores null. The adapter is created on the first
     * result, with this fragment as its click listener, and after that its contents are replaced
     * wholesale. The results frame is then shown, and it holds either the tips list or the
     * no-result view, never both.
     */
    private void notifySearchData(Object obj) {
        if (null != obj) {
            if (null == mSearchAdapter) {
                mSearchAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.trip_city_selection_tips_item_view, R.id.trip_city_name);
                mSearchResultListView.setAdapter(mSearchAdapter);
                mSearchResultListView.setOnItemClickListener(this);
            }

            List<?> objJson = (List<?>) obj;
            mSearchAdapter.clear();
            for (int i = 0; i < objJson.size(); i++) {
                mSearchAdapter.add((String) objJson.get(i));
            }
            // With zero names the frame shows the no-result view instead of an empty list. For
            // example, a search returning [] hides the list and shows the hint.
            boolean nullData = objJson.size() == 0 ? true : false;
            mSearchAdapter.notifyDataSetChanged();
            mFrameSearchResults.setVisibility(View.VISIBLE);
            if (nullData) {
                mNoResultView.setVisibility(View.VISIBLE);
                mSearchResultListView.setVisibility(View.GONE);
            } else {
                mNoResultView.setVisibility(View.GONE);
                mSearchResultListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.trip_city_selection_index_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The flag is cleared before the query so that the MSG_SHOW_CONTENTS it posts is not
        // swallowed by the handler.
        mFinished = false;
        // The query runs synchronously on this thread. Only the adapter and index update is
        // deferred, through the posted message.
        quetyData();
    }

    private void quetyData() {
        queryContentsData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View view) {
        mSearchBgLine = view.findViewById(R.id.trip_city_selection_searchline);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.trip_city_selection_listview_container);
        mIdxContainer = (LinearLayout) view.findViewById(R.id.trip_city_selection_idxContainer);

        // The index container has no height until layout. This one-shot listener reads the height,
        // tries to build the index, and then unregisters itself so later layouts don't rebuild it.
        ViewTreeObserver vto = mIdxContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mIdxHeight = mIdxContainer.getHeight();
                initIndexView(mIdxHeight);
                ViewTreeObserver obs = mIdxContainer.getViewTreeObserver();
                try {
                    obs.removeGlobalOnLayoutListener(this);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        // The adapter starts empty and gets its data from MSG_SHOW_CONTENTS.
        mAdapter = new CitySelectionAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        initSearchView(view);

        mEDitCity.setHint(getActivity().getString(R.string.trip_city_selection_hint_searchresult));
    }

    private void initSearchView(View view) {
        mFrameContent = (FrameLayout) view.findViewById(R.id.trip_city_selection_content_container);
        mNoResultView = view.findViewById(R.id.trip_no_result);
        final TextView mHint = (TextView) view.findViewById(R.id.trip_tv_error_hint);
        mHint.setText(getActivity().getString(R.string.trip_city_selection_no_result));
        mRealContentView = view.findViewById(R.id.trip_content_view);
        mSearchResultListView = (ListView) view.findViewById(R.id.trip_city_selection_intelligent_tips);
        mEDitCity = (EditText) view.findViewById(R.id.trip_et_city);

        // Fake bold is applied on the edit box's paint, guarded against a null paint.
        TextPaint tp = mEDitCity.getPaint();
        if (null != tp) {
            tp.setFakeBoldText(true);
        }

        mBnCancel = (Button) view.findViewById(R.id.trip_city_selection_cancel);
        mBnCancelParenetView = view.findViewById(R.id.trip_city_selection_cancel_relative);
        mImageRemove = (ImageView) view.findViewById(R.id.trip_city_selection_remove);
        mImageRemove.setOnClickListener(this);

        // Both the results frame and the mask stay hidden until the user types or enters search
        // mode.
        mFrameSearchResults = (FrameLayout) view.findViewById(R.id.trip_city_selection_keysearch_results);
        mFrameSearchResults.setVisibility(View.GONE);
        mFrameSearchRealMaskParent = (FrameLayout) view.findViewById(R.id.trip_city_selection_keysearch_hint);
        mFrameSearchRealMaskParent.setVisibility(View.GONE);
        mFrameSearchRealMask = view.findViewById(R.id.trip_city_selection_keysearch_mask);


        // For non-empty text, each keystroke removes any pending search message and posts a new
        // one MIN_SEARCH_TIME later. Typing "bei" in quick succession therefore runs one query for
        // "bei", 100 ms after the last key. Empty text hides the clear icon, the results frame,
        // the tips list and the no-result view.
        mEDitCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                final String search = s.toString();
                if (search.length() > 0) {
                    mSearchWorkEmpty = false;
                    mImageRemove.setVisibility(View.VISIBLE);
                    // 延时查询
                    mUiHandler.removeMessages(MSG_SHOW_QUERY_SEARCH);
                    mUiHandler.sendMessageDelayed(
                            mUiHandler.obtainMessage(MSG_SHOW_QUERY_SEARCH, search), MIN_SEARCH_TIME);
                } else {
                    mSearchWorkEmpty = true;
                    mImageRemove.setVisibility(View.GONE);
                    mFrameSearchResults.setVisibility(View.GONE);
                    mSearchResultListView.setVisibility(View.GONE);
                    mNoResultView.setVisibility(View.GONE);// 没有数据显示
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A touch on the tips list hides the clear icon, drops focus and closes the keyboard. It
        // returns false so the list still receives the touch for scrolling and item clicks.
        mSearchResultListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (mImageRemove != null && mImageRemove.isShown()) {
                    mImageRemove.setVisibility(View.GONE);
                    mEDitCity.clearFocus();
                    Utils.hideKeyboard(getActivity());
                }
                return false;
            }
        });

        // A scroll-state change on the tips list does the same cleanup as a touch, so the keyboard
        // doesn't cover results being scrolled.
        mSearchResultListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mImageRemove != null && mImageRemove.isShown()) {

                    mImageRemove.setVisibility(View.GONE);
                    mEDitCity.clearFocus();
                    Utils.hideKeyboard(getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // These views share one listener, which picks its action from the clicked view's id.
        mNoResultView.setOnClickListener(mSearchModeClickListener);
        mEDitCity.setOnClickListener(mSearchModeClickListener);
        mImageRemove.setOnClickListener(mSearchModeClickListener);
        mBnCancel.setOnClickListener(mSearchModeClickListener);
        mFrameSearchRealMaskParent.setOnClickListener(mSearchModeClickListener);
        
        mEDitCity.requestFocus();
        // Inflated without a parent because the view lives only inside the PopupWindow that shows
        // the current index letter while the side index is dragged.
        mPopupRootView = LayoutInflater.from(getActivity()).inflate(R.layout.trip_city_selection_popup_hint, null);
        mPopupIndexView = (TextView) mPopupRootView.findViewById(R.id.trip_popup_hint);
        mPopupWindow = new PopupWindow(mPopupRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A click on the depart tip view goes to this fragment's own onClick.
        view.findViewById(R.id.trip_two_city_widget_tip_depart).setOnClickListener(this);
    }

    /**
     * The edit box enters search mode at most once while the results frame is hidden, and shows
     * the clear icon when text is present. Setting empty text on the remove and cancel buttons
     * fires the TextWatcher's empty branch, which hides the results. The mask tap and cancel both
     * restore the normal view through startShowTitleAnimation.
     */
    private View.OnClickListener mSearchModeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.trip_et_city: {
                
                if (!mFrameSearchResults.isShown() && !mToHideTitle) {
                    startHideTitleAnimation();
                }

                if (mEDitCity.getText().toString().length() > 0) {
                    mImageRemove.setVisibility(View.VISIBLE);
                }
            }
                break;
            case R.id.trip_city_selection_remove: {
                // Clearing the text triggers onTextChanged with an empty string, which hides the
                // results and sets mSearchWorkEmpty.
                mEDitCity.setText("");
            }
                break;
            case R.id.trip_city_selection_cancel: {
                startShowTitleAnimation();
                mEDitCity.setText("");
            }
                break;
            case R.id.trip_city_selection_keysearch_hint: {
                Utils.hideKeyboard(getActivity());
                startShowTitleAnimation();
            }
                break;
            }
        }
    };

    /**
     * setFillAfter keeps the mask at the animation's final alpha after the fade ends.
     */
    private void startSearchResultMaskFadeInAnimation() {
        mFrameSearchRealMaskParent.setVisibility(View.VISIBLE);
        Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.cityselect_alpha_in);
        an.setFillAfter(true);
        mFrameSearchRealMask.startAnimation(an);
    }

    private void startCancelButtonViewAnimation() {
        Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.push_in_right);
        an.setDuration(ANIMATION_TIME);
        mBnCancel.startAnimation(an);
    }

    private void startHideTitleAnimation() {
        mToHideTitle = true;
        mSearchBgLine.setVisibility(View.VISIBLE);
    }

    /**
     * Resets mToHideTitle, hides the cancel container, the mask and the search line, shows the
     * main content again, and closes the keyboard while keeping focus in the edit box.
     */
    private void startShowTitleAnimation() {
        mToHideTitle = false;
        mToHideTitle = false;
        mBnCancelParenetView.setVisibility(View.GONE);
        mFrameSearchRealMaskParent.setVisibility(View.GONE);
        mSearchBgLine.setVisibility(View.GONE);
        if (mToHideTitle) {
            mBnCancelParenetView.setVisibility(View.VISIBLE);
            startSearchResultMaskFadeInAnimation();
            startCancelButtonViewAnimation();
        } else {
            mFrameSearchRealMaskParent.setVisibility(View.GONE);
            mBnCancelParenetView.setVisibility(View.GONE);
            mFrameContent.setVisibility(View.VISIBLE);
            mEDitCity.requestFocus();
            Utils.hideKeyboard(getActivity());
        }
    }

    /**
     * Dismisses the letter popup if it is showing, and sets mFinished so mUiHandler drops every
     * later message.
     */
    private void exit() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mFinished = true;
    }

    @Override
    public void onDestroy() {
        // The popup is tied to the window, so it is dismissed here. Setting mFinished makes
        // pending messages, such as a delayed search, do nothing once they arrive.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mFinished = true;
        super.onDestroy();
    }
    

    /**
     * Runs when the finger lifts from the index. When the fade ends, the dismiss is posted to
     * mUiHandler, so it runs after this callback returns, and the finished animation is cleared
     * from the popup text.
     */
    private void startPopupFadeOutAnimation() {
        Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        an.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mUiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                });
                mPopupIndexView.clearAnimation();
            }
        });
        mPopupIndexView.startAnimation(an);

    }

    /**
     * Does nothing until the height is measured, the fragment is attached and at least one letter
     * exists. Each call removes the old letter views first, so calls from both the layout listener
     * and the handler don't duplicate them. Each letter gets height totalHeight / letters: for
     * example 520 px and 26 letters gives 20 px each, while 530 px also gives 20, leaving 10 px
     * unused at the bottom.
     */
    private void initIndexView(final int totalHeight) {
        if (totalHeight <= 0 || null == getActivity() || mValidIdx.isEmpty()) {
            return;
        }
        final int height = totalHeight / mValidIdx.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                height);

        mIdxContainer.removeAllViews();
        Iterator<String> iter = mValidIdx.iterator();
        // The application context supplies the letter text size and colour. Those are skipped if
        // it is null.
        Context context = getActivity().getApplicationContext();
        while (iter.hasNext()) {
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(params);
            tv.setText(iter.next().toUpperCase());
            tv.setPadding(10, 0, 10, 0);
            if (null != context) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.text_12));
                tv.setTextColor(context.getResources().getColor(R.color.bkz_text_dark));
            }
            mIdxContainer.addView(tv);
        }

        mIdxContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                int action = event.getAction();
                // On press, any running fade is stopped, the popup shows the touched letter
                // centred over the content, and the list jumps to that section. The slot comes
                // from y / height: with 20 px slots, y = 95 gives index 4, the fifth letter. A y
                // past the last slot fails the range check and is ignored.
                if (MotionEvent.ACTION_DOWN == action) {
                    mPopupIndexView.clearAnimation();
                    float y = event.getY();
                    int index = (int) (y / height);
                    if (index > -1 && index < mValidIdx.size()) {
                        int pos = mAdapter.getPositionForSection(index);
                        setPopupShowText(pos);
                        if (!mPopupWindow.isShowing()) {
                            mPopupWindow.showAtLocation(mRealContentView, Gravity.CENTER, 0, 0);
                        }
                    }
                    y = event.getY();
                    index = (int) (y / height);
                    if (index > -1 && index < mValidIdx.size()) {
                        int pos = mAdapter.getPositionForSection(index);
                        if (pos > -1) {
                            // With list header views present, the target row is offset by their
                            // count. Otherwise the row is placed shifted up by the list's
                            // getHeaderHeight().
                            if (mListView.getHeaderViewsCount() > 0) {
                                mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                            } else {
                                mListView.setSelectionFromTop(pos, -mListView.getHeaderHeight());
                            }
                        }
                    }
                    // Claiming ACTION_DOWN makes the container receive the following MOVE and UP
                    // events of the same gesture.
                    ret = true;
                } else if (MotionEvent.ACTION_UP == action) {
                    ret = true;
                    startPopupFadeOutAnimation();
                } else if (MotionEvent.ACTION_MOVE == action) {
                    mPopupIndexView.clearAnimation();
                    float y = event.getY();
                    int index = (int) (y / height);
                    if (index > -1 && index < mValidIdx.size()) {
                        int pos = mAdapter.getPositionForSection(index);
                        if (pos > -1) {
                            if (mListView.getHeaderViewsCount() > 0) {
                                mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                            } else {
                                mListView.setSelectionFromTop(pos, -mListView.getHeaderHeight());
                            }
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                setPopupShowText(pos);
                                mPopupWindow.update();
                            }
                        }
                    }
                    ret = true;
                }
                return ret;
            }
        });    
    }

    /**
     * Shows the adapter's header text for a list position, in the large text_30 size.
     */
    private void setPopupShowText(int pos) {
        Resources r = getActivity().getResources();
        String text = mAdapter.getHeaderText(pos);
        mPopupIndexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.text_30));
        mPopupIndexView.setText(text);
    }

    /**
     * Delivers rows of a tips query as Serializable objects. getIntelligentTips casts each one
     * back to TripDomesticHotelCity to read its name.
     */
    interface VerifyDataCallback {
        public void receiveGluesCb(List<Serializable> glues);
    }

    /**
     * Serves both the sticky city list and the tips list. It closes the keyboard and hides the
     * tips list if visible. Any exception in this path is printed instead of propagating.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Utils.hideKeyboard(getActivity());
            if (view instanceof TextView) {
                TextView view1 = (TextView) view;
            } else if (view instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) view;
                TextView view1 = (TextView) container.findViewById(R.id.trip_city_name);
            }

            if (mSearchResultListView.isShown()) {
                mSearchResultListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 数据库中查询全部城市数据 */
    private void queryContentsData() {
        // Gets the shared helper from OpenHelperManager, reads every row whose city_id is not
        // null, and passes the rows to notifyHotelData. If anything throws, notifyHotelData is not
        // called, so the list and index stay empty.
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
            Dao<TripDomesticHotelCity, Integer> mHotelCityDao = databaseHelper
                    .getDao(TripDomesticHotelCity.class);
            QueryBuilder<TripDomesticHotelCity, Integer> queryBuilder = mHotelCityDao.queryBuilder();

            queryBuilder.where().isNotNull("city_id");
            // Ascending pinyin order groups rows by first letter. That is what lets the header
            // letters and mValidIdx come out contiguous and alphabetical.
            queryBuilder.orderBy("city_pinyin", true);
            PreparedQuery<TripDomesticHotelCity> prepareQuery = queryBuilder.prepare();
            List<TripDomesticHotelCity> results = mHotelCityDao.query(prepareQuery);
            // 通知界面刷新
            notifyHotelData(results);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 使用完之后，释放
            if (databaseHelper != null) {
                // The release is made only when getHelper succeeded, which keeps
                // OpenHelperManager's acquire and release counts balanced.
                OpenHelperManager.releaseHelper();
            }
        }
    }

    private void notifyHotelData(List<TripDomesticHotelCity> hotels) {
        // The lists are cleared and refilled here. mIdxData and mIdxHeaderData stay
        // parallel, with one entry per city at the same index.
        mIdxData.clear();
        mIdxHeaderData.clear();
        mValidIdx.clear();
        for (TripDomesticHotelCity station : hotels) {
            mIdxData.add(station.getCityName());
            // The header is the lower-cased first pinyin character. Rows with pinyin "anqing",
            // "baoding", "beijing" give headers a, b, b and valid letters a, b.
            String header = station.getCityPinyin().toLowerCase().charAt(0) + "";
            mIdxHeaderData.add(header);
            if (!mValidIdx.contains(header)) {
                mValidIdx.add(header);
            }
        }
        // The adapter and index are updated through the handler rather than directly, so the
        // update is skipped when mFinished is already set.
        mUiHandler.obtainMessage(MSG_SHOW_CONTENTS).sendToTarget();
    }

    /**
     * Empty words are ignored. The query runs synchronously, and its callback maps rows to city
     * names and posts them as MSG_SHOW_INTELLIGENT_TIPS. When the query throws, the callback is
     * never invoked, so the previous tips stay on screen.
     */
    private void getIntelligentTips(final String searchWord) {
        if (!TextUtils.isEmpty(searchWord)) {
            queryHotelIntelligentTipsFromDB(searchWord, new VerifyDataCallback() {

                @Override
                public void receiveGluesCb(List<Serializable> glues) {
                    if (null != glues) {
                        List<String> data = new ArrayList<String>();
                        for (int i = 0; i < glues.size(); i++) {
                            TripDomesticHotelCity station = (TripDomesticHotelCity) glues.get(i);
                            data.add(station.getCityName());
                        }
                        mUiHandler.obtainMessage(MSG_SHOW_INTELLIGENT_TIPS, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * An empty value answers at once with an empty list on the caller's thread. Any other value is
     * queried on a new thread, so the callback then runs on that background thread.
     */
    private void isValidHotelValue(final String cityOrStation, final VerifyDataCallback cb) {
        if (TextUtils.isEmpty(cityOrStation)) {
            cb.receiveGluesCb(new ArrayList<Serializable>());
        } else {
            new Thread(new Runnable() {
                public void run() {
                    queryHotelIntelligentTipsFromDB(cityOrStation, cb);
                }
            }).start();

        }
    }

    /**
     * Lower-cases the key and matches rows whose pinyin starts with it, whose name starts with it,
     * or whose city_synonym has it right after a comma. For key "sh", pinyin "shanghai" matches,
     * as does a synonym column holding ",sh...". Results sort by city_level descending, then by
     * pinyin ascending.
     */
    protected void queryHotelIntelligentTipsFromDB(String cityOrStation, VerifyDataCallback cb) {
        if (cityOrStation != null && cityOrStation.length() != 0) {
            DatabaseHelper databaseHelper = null;
            try {
                databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
                Dao<TripDomesticHotelCity, Integer> mHotelCityDao = databaseHelper
                        .getDao(TripDomesticHotelCity.class);
                QueryBuilder<TripDomesticHotelCity, Integer> queryBuilder = mHotelCityDao.queryBuilder();
                Where<TripDomesticHotelCity, Integer> where = queryBuilder.where();
                //FIXME 编辑框中的数据怎样过滤异常字符
                String searchKey=cityOrStation.toLowerCase();
                where.like("city_pinyin", searchKey+"%").or()
                        .like("city_synonym", "%,"+searchKey+"%").or()
                        .like("city_name", searchKey+"%");
                queryBuilder.orderBy("city_level", false).orderBy("city_pinyin", true);
                PreparedQuery<TripDomesticHotelCity> prepareQuery = queryBuilder.prepare();
                List<TripDomesticHotelCity> obj = mHotelCityDao.query(prepareQuery);
                // A raw cast that reinterprets the same list as List<Serializable> without copying
                // or checking its elements.
                List<Serializable> results=(List) obj;
                cb.receiveGluesCb(results);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Released only when it was acquired, matching the getHelper call above.
                if (databaseHelper != null) {
                    OpenHelperManager.releaseHelper();
                }
            }
        }
    }

    /**
     * Handles clicks on the depart tip view. It only reads the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
