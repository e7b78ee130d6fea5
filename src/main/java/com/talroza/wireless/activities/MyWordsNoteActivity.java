/*
 * Syncs the locally stored unknown words to the server, then shows the word groups as a grid.
 * onCreate reads the whole unknown-word table into allWords. If it holds any words,
 * buildWordNoteJson turns at most the first pageSize (30) of them into upload records and
 * uploadWordNotes posts them; otherwise loadPartInfo fetches the group count directly.
 * showPartInfo builds the grid from the returned number of parts, and tapping a cell opens
 * MyWordsNoteListActivity for that group. removeWordsFromUnknown deletes the uploaded batch from
 * the local table and relies on pageSize as buildWordNoteJson left it.
 */
package com.talroza.wireless.activities;

import static com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET;
import static com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyWordsNoteAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.UploadWordNoteInfo;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生词本分组页面，进入时先把本地生词本同步到服务器
 */
public class MyWordsNoteActivity extends BaseActivity {

    private GridView noteGrid;

    EmptyLayout emptyLayout;

    private MyWordsNoteAdapter noteAdapter;

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903098);

        ThemeManager.getInstance().apply(this);

        initView();

        // 读取本地生词，有则先同步，否则直接加载分页信息
        loadUnknownWords();
    }

    /**
     * 初始化View控件
     */
    @Override
    protected void initView() {
        super.initView();
        setActivityTitle("生词本");

        emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout_activity_words_notebook, true);
        emptyLayout.setErrorType(2);
        noteGrid = (GridView) getViewById(R.id.grid_activity_words_notebook);
        noteGrid.setOnItemClickListener(this);
        emptyView = getViewById(R.id.rl_empty_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        super.onItemClick(arg0, arg1, arg2, arg3);
        Bundle args = new Bundle();
        // Grid positions start at 0 while groups are numbered from 1, so the first cell opens part
        // 1.
        args.putInt("part", arg2 + 1);
        openActivity(MyWordsNoteListActivity.class, args);
    }

    /**
     * load分页信息
     */
    final void loadPartInfo() {
        HttpUtil util = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();
        util.send(GET, AppConfig.URL_PARTINFO, params, new MyWordsNoteLoadListener(this));
    }

    /**
     * 显示分页信息
     * 
     * @param respones
     *            请求返回json
     */
    final void showPartInfo(String respones) {
        // An empty reply leaves the grid without an adapter and the loading layout as it was.
        if (StringUtils.isEmpty(respones)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(respones);
            boolean isSuccess = obj.getBoolean("success");
            if (isSuccess) {
                // The adapter is built from the "parts" number; when it reports no cells, the
                // empty view is shown.
                noteAdapter = new MyWordsNoteAdapter(this, obj.getInt("parts"));
                noteGrid.setAdapter(noteAdapter);
                if (noteAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // A server failure only shows the message, and the grid stays without an adapter.
                showToast(obj.getString("messages"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Filled by loadUnknownWords with every row of the unknown-word table. buildWordNoteJson and
     * removeWordsFromUnknown both index into it.
     */
    List<WordDao> allWords;

    private void loadUnknownWords() {
        // 查询未掌握的表
        Cursor cursor = null;
        try {
            Uri uri = TkDataProvider.CONTENT_URI_UNKNOWN_WORD;
            cursor = getContentResolver().query(uri, null, null, null, null);
            // With no cursor, neither the upload nor the group request happens.
            if (cursor != null) {
                allWords = new ArrayList<WordDao>();
                while (cursor.moveToNext()) {
                    WordDao wordDao = new WordDao();
                    wordDao.setWord(cursor.getString(cursor.getColumnIndex("WORD")));
                    wordDao.setPhonetic(cursor.getString(cursor.getColumnIndex("PHONETIC")));
                    wordDao.setBase(cursor.getString(cursor.getColumnIndex("BASE")));
                    wordDao.setEnglish(cursor.getString(cursor.getColumnIndex("ENGLISH")));
                    wordDao.setChinese(cursor.getString(cursor.getColumnIndex("CHINESE")));
                    wordDao.setEnglish_to_english(cursor.getString(cursor
                                    .getColumnIndex("ENGLISH_TO_ENGLISH")));
                    wordDao.setDegree(cursor.getInt(cursor.getColumnIndex("DEGREE")));
                    allWords.add(wordDao);
                }
                // Any local word means the upload is started first; only an empty table goes
                // straight to the group request.
                if (allWords != null && allWords.size() > 0) {
                    uploadWordNotes(buildWordNoteJson());
                } else {
                    // 直接加载分页信息
                    loadPartInfo();
                }
            }
        } catch (Exception e) {
            // Failures while reading or while building the JSON are only logged.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Batch size for one upload. buildWordNoteJson lowers it to the list size when fewer words
     * remain, and removeWordsFromUnknown loops up to it.
     */
    int pageSize = 30;

    int syncedCount = 0;

    List<WordDao> displayedWords = null;

    /**
     * 同步30个词的json字符串
     */
    final String buildWordNoteJson() {
        // With 45 words, the first 30 are taken as a subList view of allWords. With 12 words,
        // pageSize drops to 12 and the whole list is used.
        if (allWords.size() > pageSize) {
            displayedWords = allWords.subList(0, pageSize);
        } else {
            pageSize = allWords.size();
            displayedWords = allWords;
        }
        List<UploadWordNoteInfo> list = new ArrayList<UploadWordNoteInfo>();
        for (int i = 0; i < displayedWords.size(); i++) {
            WordDao word = displayedWords.get(i);
            UploadWordNoteInfo uploadInfo = new UploadWordNoteInfo();
            uploadInfo.setWord(word.getWord());
            // Degree picks the upload record. Above 8 gives type 3, 6 to 8 gives type 2, and
            // anything lower gives type 1 with the degree copied over.
            int degree = word.getDegree();
            if (degree > 8) {
                uploadInfo.setType(3);
                // Within type 3, degree 9 maps to category 6, degree 10 to 5, and any higher
                // degree to 4.
                if (degree == 9) {
                    uploadInfo.setCategory(6);
                } else if (degree == 10) {
                    uploadInfo.setCategory(5);
                } else {
                    uploadInfo.setCategory(4);
                }
            } else if (degree > 5) {
                uploadInfo.setType(2);
                // Within type 2 the same pattern holds: 6 maps to category 6, 7 to 5 and 8 to 4.
                // For example, degree 7 becomes type 2, category 5.
                if (degree == 6) {
                    uploadInfo.setCategory(6);
                } else if (degree == 7) {
                    uploadInfo.setCategory(5);
                } else {
                    uploadInfo.setCategory(4);
                }
            } else {
                uploadInfo.setType(1);
                uploadInfo.setDegree(degree);
            }
            list.add(uploadInfo);
        }
        LogUtils.e(JSON.toJSONString(list));
        return JSON.toJSONString(list);
    }

    final void uploadWordNotes(String json) {
        // The empty layout shows a loading state with a sync message while the POST is in flight.
        emptyLayout.setErrorType(2);
        emptyLayout.setErrorMessage("正在同步生词本数据，请稍候...");
        HttpUtil util = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            // If the body part cannot be built, the error is only logged and the request is still
            // sent without that part.
            multipartEntity.addPart("data", new StringBody(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        // The JSON travels as a multipart field named "data" in the POST body.
        util.send(POST, AppConfig.URL_WORDS_UNRMB, params, new MyWordsNotePageLoadListener(this));
    }

    final void removeWordsFromUnknown() {
        // Expects pageSize to be at most allWords.size(), which buildWordNoteJson ensures. The
        // words deleted are the first pageSize entries, the same ones that were uploaded.
        for (int i = 0; i < pageSize; i++) {
            Cursor wordCursor = null;
            WordDao wordDao = allWords.get(i);
            try {
                String where = "WORD=?";
                String[] whereArgs = new String[] { wordDao.getWord() };
                Uri uri = TkDataProvider.CONTENT_URI_UNKNOWN_WORD;
                wordCursor = getContentResolver().query(uri, null, where, whereArgs, null);
                // Deletes only when a matching row exists. Each word has its own try block, so one
                // failure does not stop the rest.
                if (wordCursor != null && wordCursor.moveToFirst()) {
                    getContentResolver().delete(uri, where, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (wordCursor != null) {
                    wordCursor.close();
                }
            }
            LogUtils.e(syncedCount + "^^^^^^^^^^^^" + wordDao.getWord());
        }
    }
}
