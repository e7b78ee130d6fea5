/*
 * Lets the user describe a mistake in a question and mark up its picture, then posts both to the
 * error-check URL. initView loads the image named by the image_path extra into the drawing view
 * and keeps the id extra. The right bar button submits, and the text view clears the drawing. The
 * reply comes back through ErrorCheckCommitListener to handleSubmitResponse, which closes the
 * screen only on success.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.TuYaView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目纠错提交
 */
public class ErrorCheckCommit extends BaseActivity {
    private EditText descEdit;
    private TuYaView drawView;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errorcheckcommit);
        ThemeManager.getInstance().apply(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        String imgPath = getIntent().getStringExtra("image_path");
        // questionId may be null or empty, and submit then leaves out the id query parameter.
        questionId = getIntent().getStringExtra("id");

        setActivityTitle("题目报错");
        TextView submitButton = getViewById(R.id.text_bar_right, true);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("提交");
        getViewById(R.id.text, true);
        descEdit = getViewById(R.id.songdetail_desc_edit);
        drawView = getViewById(R.id.question_img);
        drawView.displayImage(imgPath);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_bar_right: {
                submit();
                break;
            }
            case R.id.text: {
                // Clearing removes the marks so the user can start over on the same image.
                drawView.clear();
                break;
            }
        }
    }

    /**
     * Nothing is sent when saveImage returns null. The drawing is written as a JPEG at quality 80
     * to a timestamp-named file with no extension. A write failure is logged and shown, and nothing
     * is sent.
     */
    private void submit() {
        // The description is trimmed, so one made only of spaces is left out of the request.
        String desc = descEdit.getText().toString().trim();
        Bitmap bitmap = drawView.saveImage();
        if (bitmap != null) {
            String path = AppConfig.IMAGE_TEMP_DIR + System.currentTimeMillis();
            File file = null;
            try {
                file = new File(path);
                file.createNewFile();
                OutputStream os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片保存失败");
                return;
            }

            drawView.setImge();
            HttpUtil http = new HttpUtil();
            http.cacheOnDisc(false);
            BkzRequestParams params = new BkzRequestParams();
            // The question id goes in the query string, while the description and the picture go
            // in the multipart body.
            if (!StringUtils.isEmpty(questionId)) {
                params.addQueryStringParameter("id", questionId);
            }
            MultipartEntity entity = new MultipartEntity();
            try {
                if (!StringUtils.isEmpty(desc))
                    entity.addPart("wdesc", new StringBody(desc));
                if (file != null)
                    entity.addPart("pic", new FileBody(file));
                else entity.addPart("pic", new FileBody(new File(path)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.setBodyEntity(entity);
            http.send(HttpRequest.HttpMethod.POST,
                    AppConfig.URL_ERROR_CHECK,
                    params,
                    new ErrorCheckCommitListener(this));
        }
    }

	/**
	 * An empty result is ignored. The reply must carry a boolean success: true shows the thanks
	 * toast and closes the screen, and false shows the messages string and leaves the screen open
	 * for another try. A missing key or invalid JSON is only printed.
	 */
	final void handleSubmitResponse(String result) {
		if (!StringUtils.isEmpty(result)) {
		    LogUtils.d(result);
		    try {
		        JSONObject jo = new JSONObject(result);
		        if (jo.getBoolean("success")) {
		            showToast("提交成功，感谢您的纠错");
		            finish();
		        } else {
		            showToast(jo.getString("messages"));
		        }
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		}
	}
}
