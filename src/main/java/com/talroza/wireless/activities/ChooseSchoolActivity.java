/*
 * Lets the user pick a school and returns it as the SchoolName extra with result code 100. A fixed
 * list of schools is shown first, with a footer hint. Each edit of the search box queries the
 * schools table of a local SQLite file under AppConfig.DIR and replaces the list. The database
 * opened in initView stays open until onDestroy closes it.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ChooseSchoolAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener,TextWatcher
{
	private ListView listView;
	private EditText searchInput;
	private TextView titleView;
	private List<String> schoolNames;
	private TextView footerView;
	/**
	 * Shown before any search. schoolNames starts as a fixed-size list view of this array, and
	 * onItemClick reads from it.
	 */
	private String[] presetSchools = new String[]{"西安交通大学", "陕西师范大学", "西安电子科技大学","厦门大学",
	"海南大学","北京师范大学","西北大学","黑龙江大学","南昌大学","武汉大学","南京大学","湖北大学","复旦大学",
	"中国地质大学","同济大学","上海外国语大学","上海财经大学","上海交通大学","长安大学"};
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//禁止弹出输入框
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.activity_choose_school);
		ThemeManager.getInstance().apply(this);

		initView();
	}

	@Override
	protected void initView()
	{
		super.initView();
		setActivityTitle("选择学校");

		searchInput = (EditText) getViewById(R.id.et_search_input);
		titleView = (TextView) getViewById(R.id.headTextId);
		listView = (ListView) getViewById(R.id.pickThemeListView);
		listView.setOnItemClickListener(this);

		footerView = new TextView(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		// This is 16 raw pixels, not scaled sp.
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0F);
		footerView.setPadding(10, 10, 10, 10);
		footerView.setTextColor(Color.parseColor("#6BA9D7"));
		footerView.setText("没有找到你的大学，试试搜索吧");
		// The footer sits after the preset rows, so its position equals schoolNames.size().
		// Tapping it makes get throw inside onItemClick, where the exception is caught and nothing
		// happens.
		listView.addFooterView(footerView);

		searchInput.addTextChangedListener(this);

		//先展示预置的大学列表
		schoolNames = Arrays.asList(presetSchools);
		ChooseSchoolAdapter adapter = new ChooseSchoolAdapter(this, schoolNames, null);
		listView.setAdapter(adapter);

		//打开数据库
		database = SQLiteDatabase.openOrCreateDatabase(AppConfig.DIR + "/kecheng.sqlite3", null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// 用参数绑定查询，避免输入内容拼入SQL
		String selection = "select * from schools where name like ?";
		try
		{
			// The text is wrapped in % on both sides, so typing 大学 matches any name that contains
			// it. Clearing the box gives %%, which matches every row.
			Cursor cursor = database.rawQuery(selection, new String[]{"%" + s.toString() + "%"});

			schoolNames = new ArrayList<>();
			while (cursor.moveToNext())
			{
				// Column 1 of each row is read as the school name.
				schoolNames.add(cursor.getString(1));
			}
			// 其他学校 is always appended after the matches, so even an empty result leaves one row to
			// pick.
			schoolNames.add("其他学校");
			cursor.close();

			ChooseSchoolAdapter adapter = new ChooseSchoolAdapter(this, schoolNames, s.toString());
			listView.setAdapter(adapter);

			titleView.setText("搜索结果");
			// The first search removes the footer, and later calls find nothing to remove.
			listView.removeFooterView(footerView);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			Intent intent = new Intent();
			intent.putExtra("SchoolName", schoolNames.get(position));
			setResult(100, intent);
			finish();
		} catch (Exception e)
		{

		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		database.close();
	}
}
