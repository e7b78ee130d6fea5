/*
 * Runs the study entry screen, which shows either a grid of study tiles or, when no plan is chosen
 * yet, a list of exam categories. init makes the choice: a stored plan id above zero builds the
 * tiles from the layout template's rectangles, otherwise requestCategories loads categories cache
 * first and setupCategoryView fills the list. Picking a category stores its id, label and first
 * plan in shared preferences, calls init again so the tiles appear, and sends a GetInitPlanRequest
 * whose response is ignored. onResume refreshes the title and the notification badge from the same
 * preferences.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.beans.Category;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.Plan;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetExamCategoryRequest;
import com.talroza.wireless.requests.GetInitPlanRequest;
import com.talroza.wireless.utils.LayoutTemplate;
import com.talroza.wireless.utils.LayoutTemplateCreator;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.ExamCategoryItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyEntryActivity extends BaseActivity {

    CircleImageView circleImageView;
    private User mUser;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at zero,
     * so the first press always prompts.
     */
    private long temptime;
    private RelativeLayout rl_notif_background;
    TextView title;

    /**
     * Two row colours that ExamGridAdapter alternates by row parity.
     */
    private static int[] COLORS = new int[]{0xFFF37D7B, 0xFFF16C6A};

    /**
     * One background colour per study tile; setupEntryItem indexes this array directly with the
     * tile index, so tile indices run from 0 to 7.
     */
    int[] GRID_COLORS = new int[]{
            0xFFF37D7B,
            0xFFF2655E,
            0xFFFE7C6B,
            0xFFFA9B7D,
            0xFF60CCA2,
            0xFF4CB78D,
            0xFF17BF9B,
            0xFF03B19A};

    ListView mCategoryGrid;
    RelativeLayout mEntryContainer;
    boolean mEntryGridSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tab);
        init();

        circleImageView = (CircleImageView) findViewById(R.id.btn_back);
        // mUser is assigned in init, so init must run before this line.
        ImageLoader.getInstance().displayImage(mUser.icon, circleImageView);
    }

    @Override
    protected void onResume() {
        initNotif();
        title.setText(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL"));
        // The notification flag counts as false when nothing is stored.
        boolean hasNotif = PersistentUtil.getGlobalValue("notification", false);
        if (hasNotif)
            rl_notif_background.setVisibility(View.VISIBLE);
        else
            rl_notif_background.setVisibility(View.GONE);
        super.onResume();
    }

    private void initNotif() {
        rl_notif_background = (RelativeLayout) findViewById(R.id.rl_notif_background);
    }

    private void init() {
        title = (TextView) findViewById(R.id.tv_activityTitle);
        title.setText(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL"));
        mUser = UserAccount.getInstance().getUser();
        // The plan id is written by setCurrentPlanId when a category is picked; zero or less means
        // no plan has been chosen.
        int planId = PersistentUtil.getCurrentPlanId();
        System.out.println("planId = " + planId);
        if (planId > 0) {
            initCornerAvatar();
            View description = View.inflate(this, R.layout.actionbar_right_button, null);
            TextView setting = (TextView) description.findViewById(R.id.actionbar_right_button);
            setting.setText("起床啦");
            setupEntryGrid();
        } else {
            requestCategories();
        }
    }

    public void btn_complete(View v) {
        startActivity(new Intent(StudyEntryActivity.this, WakeupActivity.class));
    }

    /**
     * Each rectangle from the layout template places one tile inside the RelativeLayout container
     * through its margins and size; tile i gets rectangle i, colour i and the content chosen by
     * setupEntryItem for index i.
     */
    private void setupEntryGrid() {
        mEntryContainer = (RelativeLayout) findViewById(R.id.container);
        List<Rect> entryRects = getEntryRects();
        if (entryRects == null)
            return;

        int size = entryRects.size();
        for (int i = 0; i < size; i++) {
            View itemView;
            if (i == 0 || i == 5) {
                itemView = View.inflate(this, R.layout.item_study_entry_big_top, null);
            } else if (i == 1 || i == 2 || i == 4 || i == 7) {
                itemView = View.inflate(this, R.layout.item_study_entry_big_top, null);
            } else {
                itemView = View.inflate(this, R.layout.item_study_entry_big_top, null);
            }
            itemView.setOnClickListener(this);
            setupEntryItem(itemView, i);

            // A view inflated with a null parent normally has no layout params, so a WRAP_CONTENT
            // set is created here and then overwritten with the rectangle's size.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            if (lp == null)
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Rect rect = entryRects.get(i);
            // For example, a Rect(0, 200, 360, 400) gives leftMargin 0, topMargin 200, width 360
            // and height 200.
            lp.leftMargin = rect.left;
            lp.topMargin = rect.top;
            lp.width = rect.width();
            lp.height = rect.height();
            itemView.setLayoutParams(lp);
            itemView.setOnClickListener(this);
            mEntryContainer.addView(itemView);
        }
    }

    private void setupEntryItem(View itemView, int index) {
        // Each tile's tag holds the activity class it stands for; clicks on the tile go to the
        // activity itself, which was set as the listener.
        itemView.findViewById(R.id.container).setBackgroundColor(GRID_COLORS[index]);
        TextView lable = (TextView) itemView.findViewById(R.id.label);
        ImageView icon = (ImageView) itemView.findViewById(R.id.icon);

        // Index 0 is the main study entry, 1 the shake quiz, 2 specialised practice, 3 the real
        // exam bank, 4 exam history, 5 the evaluation report, 6 the unknown-word book and 7 the
        // wrong-answer bank.
        switch (index) {
            case 0:
                lable.setText("学");
                icon.setImageResource(R.drawable.b_grid_study);
                itemView.setTag(MainEntryActivity.class);
                break;
            case 1:
                lable.setText("摇你不会");
                icon.setImageResource(R.drawable.b_grid_shake);
                itemView.setTag(QuizShakeActivity.class);
                break;
            case 2:
                lable.setText("专项练习");
                icon.setImageResource(R.drawable.b_grid_practise);
                itemView.setTag(PractiseCategoryActivity.class);
                break;
            case 3:
                lable.setText("真题库");
                icon.setImageResource(R.drawable.b_grid_real_exam);
                itemView.setTag(RealExamListActivity.class);
                break;
            case 4:
                lable.setText("真题历史");
                icon.setImageResource(R.drawable.b_grid_exam_history);
                itemView.setTag(RealExamHistoryActivity.class);
                break;
            case 5:
                lable.setText("评估报告");
                icon.setImageResource(R.drawable.b_grid_evaluate);
                itemView.setTag(AbilityEvaluationActivity.class);
                break;
            case 6:
                lable.setText("生词本");
                icon.setImageResource(R.drawable.b_grid_unknow_word);
                itemView.setTag(MyUnknowWordActivity.class);
                break;
            case 7:
                lable.setText("错题库");
                icon.setImageResource(R.drawable.b_grid_wrong_quiz);
                itemView.setTag(WrongQuizCategoryActivity.class);
                break;
        }
    }

    private void setupCategoryView(final JSONObject jsobj) {
        // The loading status is stopped first, so the indicator also ends when the response is
        // null or has no categories and the method returns early.
        stopLoadingStatus();
        if (jsobj == null)
            return;

        JSONArray categoryJsObj = jsobj.optJSONArray("categories");
        if (categoryJsObj == null)
            return;

        // The categories JSON array is turned back into a string and parsed by Gson into Category
        // beans.
        final List<Category> catetories = GsonBeanFactory.getBeanList(categoryJsObj.toString(), Category.class);
        if (catetories != null && catetories.size() > 0) {
            ExamGridAdapter mPlanAdapter = new ExamGridAdapter(catetories);
            mCategoryGrid = (ListView) findViewById(R.id.categoryGrid);
            mCategoryGrid.setAdapter(mPlanAdapter);
            mCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
                    // The position indexes the same list the adapter was built from, so row and
                    // category match.
                    Category category = catetories.get(position);

                    // A category without plans cannot be chosen; the tap is ignored and nothing is
                    // stored.
                    if (category.plans == null || category.plans.size() == 0)
                        return;

                    PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", String.valueOf(category.id));
                    PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL", String.valueOf(category.label));

                    // Only the first plan of the category is used, and its label is stored under
                    // the item-count key.
                    Plan pl = category.plans.get(0);
                    PersistentUtil.setCurrentPlanId(pl.id);
                    PersistentUtil.setGlobalValue("SHAREDPREF_PLAN_ITEM_COUNT", pl.label);
                    // init now sees a plan id above zero, so it takes the tile-grid branch instead
                    // of requesting categories again.
                    init();

                    AsyncHttpHelper asyncHttpHelper = new AsyncHttpHelper() {
                        @Override
                        protected void onHttpSucceed(BizResponse response) {
                        }

                        @Override
                        protected void onHttpFailed(HttpErrorBean error) {
                        }
                    };

                    GetInitPlanRequest request = new GetInitPlanRequest(pl.id);
                    asyncHttpHelper.loadHttpContent(request);
                }
            });
        }
    }

    class ExamGridAdapter extends BaseAdapter {
        List<Category> mCategories;

        public ExamGridAdapter(List<Category> categories) {
            mCategories = categories;

        }

        @Override
        public int getCount() {
            return mCategories == null ? 0 : mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tk_exam_category_item, null);
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(param);
            }
            // Rows alternate by parity: row 0 gets the first colour, row 1 the second, row 2 the
            // first again.
            convertView.setBackgroundColor(COLORS[position % 2]);
            ((ExamCategoryItem) convertView).setLabel(mCategories.get(position).label);
            return convertView;
        }
    }

    private List<Rect> getEntryRects() {
        // The tile rectangles come from the layout template held by the LayoutTemplateCreator
        // singleton.
        LayoutTemplate layout = LayoutTemplateCreator.getInstance().getLayout();
        return layout.rectList;
    }
    
    @Override
    protected void onRetry() {
    	requestCategories();
    	super.onRetry();
    }

    private void requestCategories() {
        GetCategoryTask task = new GetCategoryTask();
        // The cache-first load lets a stored category list fill the screen before the network
        // answers.
        task.loadHttpContentCacheFirst(new GetExamCategoryRequest());
    }
    @Override
    public void onBackPressed() {
        // Example: presses at t and t+1500 ms exit the process; presses at t and t+2500 ms prompt
        // again and reset the timer to the second press.
        if (System.currentTimeMillis() - temptime > 2000) {
            Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
            temptime = System.currentTimeMillis();
        } else {
            System.exit(0);
            super.onBackPressed();
        }
    }
    
    /**
     * Differs from GetCategoryTask by showing a blocking progress dialog while loading and a toast
     * on failure.
     */
    class GetCategoryDialogTask extends AsyncHttpHelper {
        @Override
        protected void onHttpLoading() {
            ShowProgressDialog("正在努力加载...");
        }

        @Override
        protected void onHttpSucceed(BizResponse response) {
            dismissProgressDialog();
            setupCategoryView(response.getRawResponse());
        }

        @Override
        protected void onHttpFailed(HttpErrorBean error) {
            Toast.makeText(StudyEntryActivity.this, "加载失败...", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    /**
     * Uses the activity's inline loading status, and on failure switches to the default failed
     * status.
     */
    class GetCategoryTask extends AsyncHttpHelper {
        @Override
        protected void onHttpLoading() {
            startLoadingStatus();
        }

        @Override
        protected void onHttpSucceed(BizResponse response) {
            stopLoadingStatus();
            setupCategoryView(response.getRawResponse());
        }

        @Override
        protected void onHttpFailed(HttpErrorBean error) {
            setDefaultFailedStatus();
        }
    }

    class GetPlanBackgroundTask extends AsyncHttpHelper {
        @Override
        protected void onHttpSucceed(BizResponse response) {
        }

        @Override
        protected void onHttpFailed(HttpErrorBean error) {
        }
    }

    /**
     * Action bar action that opens WakeupActivity, the same screen btn_complete opens.
     */
    private class WakeupAction extends ActionBar.AbstractAction {

        public WakeupAction(View v) {
            super(v);
        }

        @Override
        public void performAction(View view) {
            startActivity(new Intent(StudyEntryActivity.this, WakeupActivity.class));
        }

    }

    /**
     * The avatar in the btn_back slot calls HomeActivity.drag() when tapped and shows the current
     * user's icon; the local mUser is read fresh from UserAccount rather than taken from the
     * field.
     */
    private void initCornerAvatar() {
        User mUser = UserAccount.getInstance().getUser();
        CircleImageView userAvata = (CircleImageView) findViewById(R.id.btn_back);
        userAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.drag();
            }
        });
        ImageLoader.getInstance().displayImage(mUser.icon, userAvata);
    }
}
