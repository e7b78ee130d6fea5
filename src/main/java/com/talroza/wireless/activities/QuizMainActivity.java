/*
 * Shows a five-cell practice menu and opens a practice screen for the tapped cell.
 * QuizMainGridAdapter draws each cell's icon and label from its position alone, and the click
 * listener maps the same positions to target activities, so the two switch statements must keep
 * the same order. Every tap is refused with a toast until a category id is stored under the shared
 * preference key, which StudyEntryActivity writes when the user picks a category.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.PlanType;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.ArrayList;

public class QuizMainActivity extends BaseActivity {

    GridView mItemGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_quiz_main);
        initActionBar("我的练习", null, null, null);

        mItemGrid = (GridView)findViewById(R.id.itemGrid);
        mItemGrid.setAdapter(new QuizMainGridAdapter());
        mItemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The category id is read on every tap rather than once in onCreate, so a plan
                // chosen after this screen opened is picked up at once.
                String planTypeId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
                if(TkTextUtil.isNullOrEmpty(planTypeId)) {
                    Toast.makeText(QuizMainActivity.this, "请先选择一个学习计划", Toast.LENGTH_SHORT).show();
                } else {
                    // Positions match the cells drawn by QuizMainGridAdapter.getView: 0
                    // specialised practice, 1 real exam list, 2 ability evaluation (which also
                    // logs an analytics event first), 3 exam history, 4 the shake quiz.
                    switch(position) {
                        case 0:
                            //专项练习
                            QuizMainActivity.this.startActivity(new Intent(QuizMainActivity.this, PractiseCategoryActivity.class));
                        break;
                        case 1:
                            QuizMainActivity.this.startActivity(new Intent(QuizMainActivity.this, RealExamListActivity.class));
                            break;
                        case 2:
                            QuizMainActivity.this.umengEvent("ability_evaluate");
                            QuizMainActivity.this.startActivity(new Intent(QuizMainActivity.this, AbilityEvaluationActivity.class));
                            break;
                        case 3:
                            QuizMainActivity.this.startActivity(new Intent(QuizMainActivity.this, RealExamHistoryActivity.class));
                            break;
                        case 4:
                        	//摇你不会
                            QuizMainActivity.this.startActivity(new Intent(QuizMainActivity.this,QuizShakeActivity.class));
                            break;
                    }
                }
            }
        });
    }

    /**
     * The adapter has no backing data: mPlanTypes is never filled, getItem returns null and
     * getItemId returns 0, so a cell is identified only by its position.
     */
    class QuizMainGridAdapter extends BaseAdapter {
        ArrayList<PlanType> mPlanTypes;

        public QuizMainGridAdapter() {
        }

        @Override
        public int getCount() {
            // A fixed count of five gives the grid positions 0 to 4, one for each case in the
            // click listener.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when the grid passes one; the switch below still resets
            // its icon and text, so a reused cell does not keep the content of its previous
            // position.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tk_quiz_main_item, null);
            }
            TextView lable = (TextView)convertView.findViewById(R.id.label);
            ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
            switch(position) {
                case 0:
                    icon.setImageResource(R.drawable.b_quiz_practise_selector);
                    lable.setText("专项练习");
                    break;
                case 1:
                    icon.setImageResource(R.drawable.bkz_quiz_real_exam_selector);
                    lable.setText("真题模考");
                    break;
                case 2:
                    icon.setImageResource(R.drawable.bkz_quiz_ability_selector);
                    lable.setText("评估报告");
                    break;
                case 3:
                    icon.setImageResource(R.drawable.bkz_real_exam_history_selector);
                    lable.setText("真题历史");
                    break;
                case 4:
                	icon.setImageResource(R.drawable.b_quiz_guess_selector);
                	lable.setText("猜你不会");
                	break;
                case 5:
                    icon.setVisibility(View.GONE);
                    lable.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }
    }
}
