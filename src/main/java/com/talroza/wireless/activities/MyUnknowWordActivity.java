/*
 * Lists the words stored in a local content provider, reading either the unknown-word table or the
 * known-word table depending on the boolean intent extra "isUnKnowWord", which defaults to the
 * unknown-word list. onCreate wires the views and picks the title and empty-state texts. onResume
 * reloads the rows into the shared words list before asking the adapter to redraw, so the list is
 * refreshed each time the screen comes back to the front. The memorize button hands the words from
 * index 0 onward to WordsMemorizeNew, tagged with a type chosen by the same mode flag. Closing the
 * screen always broadcasts a practice refresh action.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.theme.ThemeManager;

import java.util.ArrayList;

/**
 * 生词本
 */
public class MyUnknowWordActivity extends BaseActivity {

    ListView wordListView;
    
    private Button memorizeButton;

    MyUnknowWordAdapter adapter;

    ArrayList<WordDao> words;
    
    private View bottomBar;
    
    private View emptyView;
    
    private TextView emptyTitle;
    
    private TextView emptyHint;
    
    /**
     * Set once in onCreate from the intent. It selects both the content URI that is loaded and the
     * type extra sent to the memorize screen (3 in this mode, 2 otherwise).
     */
    private boolean unknownWordMode = true;

    /**
     * 初始化activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903147);

        ThemeManager.getInstance().apply(this);

        wordListView = (ListView) findViewById(R.id.list_activity_unknow_word);
        // A missing extra yields true, so callers that pass nothing get the unknown-word list.
        unknownWordMode = this.getIntent().getBooleanExtra("isUnKnowWord", true);
        
        memorizeButton = (Button) getViewById(R.id.btn_memorize_activity_unknow_word);
        memorizeButton.setOnClickListener(this);
        
        bottomBar = getViewById(R.id.ll_bottom_bar_activity_unknow_word);
        
        emptyView = getViewById(R.id.rl_empty_layout);
        emptyTitle = (TextView) getViewById(R.id.tv_title_empty_layout);
        emptyHint = (TextView) getViewById(R.id.tv_hint_empty_layout);

        adapter = new MyUnknowWordAdapter(this);
        wordListView.setAdapter(adapter);
        // The list shows emptyView instead of rows whenever the adapter reports no items.
        wordListView.setEmptyView(emptyView);
        
        if (unknownWordMode) {
            // 显示生词本
            setActivityTitle("生词本");
        } else {
            // 显示复习本
            setActivityTitle("复习");
            // Only review mode overrides the empty-state texts; unknown-word mode keeps the texts
            // set by the layout.
            emptyTitle.setText("复习本是空的");
            emptyHint.setText("快去记新词那把我填满吧");
        }
        wordListView.setOnItemClickListener(new MyUnknowWordItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading must come before the notify call so the adapter redraws from the new list.
        // Doing it here rather than in onCreate picks up changes made while another screen was on
        // top.
        loadUnknownWords();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 从一个点开始背单词
     */
    final void startMemorize(int pos) {
        // Does nothing while words is null, because no load has produced a cursor yet, or while it
        // is empty.
        if (words != null && words.size() > 0) {
            // The start position is also kept in a static field on the application class.
            TKOnlineApplication.WordMemorizeInfo_wordIndex = pos;
            // Copies the tail of the list starting at pos. With 10 words and pos 3, indices 3 to 9
            // give 7 words. A pos at or past the end yields an empty list that is still sent.
            ArrayList<WordDao> ws = new ArrayList<WordDao>();
            for (int i = pos; i < words.size(); i++) {
                ws.add(words.get(i));
            }

            Intent intent = new Intent();
            intent.setClass(this, WordsMemorizeNew.class);
            intent.putParcelableArrayListExtra("words", ws);
            if (unknownWordMode) {
                intent.putExtra("type", 3);
            } else {
                intent.putExtra("type", 2);
            }
            startActivity(intent);
        }
    }
    
    /**
     * 处理各种点击事件
     */
    @Override
    protected void handleOnChildViewClick(View child) {
        switch (child.getId()) {
            case R.id.btn_memorize_activity_unknow_word:
                startMemorize(0);
                break;
            default:
                break;
        }
        // The base class handler still runs after this one, for every view id.
        super.handleOnChildViewClick(child);
    }

    /**
     * 加载生词本或复习本中的单词
     */
    private void loadUnknownWords() {
        Cursor cursor = null;
        try {
            Uri uri;
            if (unknownWordMode) {
                uri = TkDataProvider.CONTENT_URI_UNKNOWN_WORD;
            } else {
                uri = TkDataProvider.CONTENT_URI_KNOWN_WORD;
            }
            cursor = getContentResolver()
                            .query(uri, null, null, null, null);
            // When the provider returns no cursor, words keeps its previous contents and the
            // bottom bar keeps its visibility.
            if (cursor != null) {
                // A fresh list replaces the old one on each load, so rows removed while the screen
                // was hidden no longer appear.
                words = new ArrayList<WordDao>();
                while (cursor.moveToNext()) {
                    WordDao wordDao = new WordDao();
                    wordDao.setWord(cursor.getString(cursor.getColumnIndex("WORD")));
                    wordDao.setPhonetic(cursor.getString(cursor.getColumnIndex("PHONETIC")));
                    wordDao.setBase(cursor.getString(cursor.getColumnIndex("BASE")));
                    wordDao.setEnglish(cursor.getString(cursor.getColumnIndex("ENGLISH")));
                    wordDao.setChinese(cursor.getString(cursor.getColumnIndex("CHINESE")));
                    wordDao.setEnglish_to_english(cursor.getString(cursor.getColumnIndex("ENGLISH_TO_ENGLISH")));
                    wordDao.setDegree(cursor.getInt(cursor.getColumnIndex("DEGREE")));
                    words.add(wordDao);
                }
                // The bottom bar is visible only when at least one word was read.
                if (words != null && words.size() > 0) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while reading is only logged; words may then hold just the rows read
            // before the error.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes by word text from the unknown-word table in either mode, removing every row with
     * that word. It then drops the entry at mPosition from the in-memory list, so mPosition must
     * be a valid index into words.
     */
    private void deleteWord(int mPosition) {
        String where = "WORD=?";
        getContentResolver().delete(TkDataProvider.CONTENT_URI_UNKNOWN_WORD, where,
                new String[] { words.get(mPosition).getWord() });
        words.remove(mPosition);
        adapter.notifyDataSetChanged();
    }
    /**
     * 关闭时发出刷新练习的广播
     */
    @Override
    public void finish() {
        // The broadcast goes out before the activity closes, on every finish call.
        sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
        super.finish();
    }
}
