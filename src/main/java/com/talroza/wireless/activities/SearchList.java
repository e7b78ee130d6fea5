/*
 * Searches users by alias. The keyboard is raised shortly after opening. A click sends the typed
 * text as the multipart "alias" field in a POST to URL_SEARCHKAOYOU with a page size of 30, and
 * SearchResultCallback handles the response. Results go through AddKaoYouAdapter, and the list
 * shows its empty view while the adapter has no items. Closing the screen plays no transition
 * animation.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.AddKaoYouAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SearchList extends BaseActivity {

    EditText searchInput;
    AddKaoYouAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initView();
    }
    
    @Override
    public void finish() {
        super.finish();
        // The zero animations replace the default exit transition that finish would otherwise
        // play.
        overridePendingTransition(0, 0);
    }

    List<User> users;
    @Override
    protected void initView() {
        super.initView();
        
        // This must be assigned before hideKeyboard can run, since that method uses it without a
        // null check.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchInput = (EditText) getViewById(R.id.search_input);
        getViewById(R.id.search_btn).setOnClickListener(this);
        
        View emptyView = getViewById(R.id.lv_empty_bg);
        ListView searchList = (ListView) getViewById(R.id.result_list);
        searchList.setEmptyView(emptyView);
        adapter = new AddKaoYouAdapter(this);
        searchList.setAdapter(adapter);
        // The keyboard is shown 500 ms after setup through ShowKeyboardRunnable rather than
        // immediately.
        searchInput.postDelayed(new ShowKeyboardRunnable(this), 500);
        
    }

    private InputMethodManager inputMethodManager;

    final void hideKeyboard() {
        // The keyboard is hidden only when the window's soft-input state is not
        // SOFT_INPUT_STATE_HIDDEN and a view has focus, because the window token comes from the
        // focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click that reaches this method starts a search, whichever view was clicked.
        search();
    }
    
    private void search() {
        String search = searchInput.getText().toString();
        // Empty input shows a toast and sends no request.
        if(StringUtils.isEmpty(search)) {
            showToast("请输入搜索内容");
            return;
        }
        UserAccount.getInstance().getUser();
        MyRequestParams params = new MyRequestParams();
        params.addQueryStringParameter("Pagesize", String.valueOf(30));
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            StringBody objBody = new StringBody(search);
            multipartEntity.addPart("alias", objBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        HttpUtils util = new HttpUtils();
        // Clears the static response cache shared by all HttpUtils instances before every search.
        HttpUtils.sHttpCache.clear();
        util.send(HttpMethod.POST, TKOnlineApplication.URL_SEARCHKAOYOU, params, new SearchResultCallback(this));
    }

}
