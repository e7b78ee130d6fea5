/*
 * A card view for one word. fillData shows the word, its phonetic and its base form; the speak
 * button plays the pronunciation and the add button saves the word to the vocabulary list. Audio
 * is cached on disk under the URL's hash code, and a file that is not there yet is downloaded
 * before it plays. At most one MediaPlayer is held in player, and it is released when a new sound
 * starts, when playback completes, or when the view is detached from the window. fillData must be
 * called before either button is clicked, because both buttons read wordDao.
 */
package com.talroza.wireless.views.cardslide;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout implements MediaPlayer.OnPreparedListener,
        View.OnClickListener {

    private TextView wordText;

    private TextView phoneticText;

    private TextView baseText;

    private WordDao wordDao;

    MediaPlayer player;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the card layout into this view, which lets the findViewById calls below find
        // its children.
        inflate(context, R.layout.card_item_view, this);

        View speakBtn = findViewById(R.id.btn_speak);
        View addBtn = findViewById(R.id.btn_add);
        speakBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        wordText = (TextView) findViewById(R.id.tv_word);
        phoneticText = (TextView) findViewById(R.id.tv_phonetic);
        baseText = (TextView) findViewById(R.id.tv_word_base);
    }

    /**
     * 添加生词本
     */
    private void addToVocabulary() {
        Cursor cursor = null;
        try {
            String whereClause = "WORD=?";
            // Looks for the word in the known-word table. A row is inserted into the unknown-word
            // table only when the cursor is null or has no match.
            cursor = getContext().getContentResolver().query(
                    TkDataProvider.CONTENT_URI_KNOWN_WORD, null, whereClause,
                    new String[] { wordDao.getWord() }, null);
            if (cursor == null || !cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("WORD", wordDao.getWord());
                cv.put("BASE", wordDao.getBase());
                cv.put("CHINESE", wordDao.getChinese());
                cv.put("ENGLISH", wordDao.getEnglish());
                cv.put("ENGLISH_TO_ENGLISH",
                        wordDao.getEnglish_to_english());
                cv.put("PHONETIC", wordDao.getPhonetic());
                getContext().getContentResolver().insert(
                        TkDataProvider.CONTENT_URI_UNKNOWN_WORD, cv);
                // When a match is found nothing is inserted and no toast appears.
                Toast.makeText(getContext(), "已添加到生词本", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            // Any failure in the query or the insert is only printed, and the cursor is still
            // closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 播放单词发音
     *
     * @param audioUrl 音频地址
     */
    private void playWordAudio(final String audioUrl) {
        // The cache file name is the URL's hashCode. prepareAudio builds the same path, so the two
        // must be changed together.
        File audioFile = new File(AppConfig.AUDIO_CACHE_DIR + "/" + audioUrl.hashCode());
        if (audioFile.exists()) {
            prepareAudio(audioUrl);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(audioUrl, AppConfig.AUDIO_CACHE_DIR + "/" + audioUrl.hashCode(),
                    true, true, new RequestCallBack<File>() {
                        // A failed download is ignored, so nothing plays and no message is shown.
                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            prepareAudio(audioUrl);
                        }
                    });
        }
    }

    /**
     * 准备播放音频
     *
     * @param audioUrl 音频url
     */
    final void prepareAudio(String audioUrl) {
        try {
            // Releasing the previous player first stops any sound that is playing, so quick
            // repeated taps never overlap.
            if (player != null) {
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Uri audioUri = Uri.fromFile(new File(AppConfig.AUDIO_CACHE_DIR + "/"
                    + audioUrl.hashCode()));
            player.setDataSource(ConfigManager.getInstance().getContext(), audioUri);
            player.setOnPreparedListener(this);
            // The finished player releases itself. player is cleared only if it still refers to
            // mp, so a newer player started in the meantime is kept.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (player == mp) {
                        player = null;
                    }
                }
            });
            // Prepares in the background; onPrepared starts playback when preparation is done.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.loge("audio exception = " + e.toString());
        }
    }

    /**
     * 填充数据
     *
     * @param wordDao 单词
     */
    public void fillData(WordDao wordDao) {
        this.wordDao = wordDao;
        wordText.setText(wordDao.getWord());
        // An empty phonetic clears the field, so text from a previously filled word does not
        // remain.
        if (!StringUtils.isEmpty(wordDao.getPhonetic())) {
            phoneticText.setText(wordDao.getPhonetic());
        } else {
            phoneticText.setText("");
        }
        baseText.setText(wordDao.getBase());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_speak:
                MobclickAgent.onEvent(getContext(), "a_76");
                // The word is UTF-8 URL-encoded and appended to the dictionary voice URL, which
                // also gives the cache key.
                playWordAudio(AppConfig.URL_DICT_VOICE + TkTextUtil.utf8UrlEncode(wordDao.getWord()));
                break;
            case R.id.btn_add:
                MobclickAgent.onEvent(getContext(), "a_77");
                addToVocabulary();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // player is the prepared mp here, because prepareAudio releases the old player before it
        // creates a new one.
        player.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the audio resources when the card leaves the window.
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
