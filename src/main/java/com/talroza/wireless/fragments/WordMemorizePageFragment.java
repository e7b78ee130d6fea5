/*
 * Shows one word card built from a WordDao that arrives in the arguments and is kept in saved
 * state. The two speaker buttons build a dictionary voice URL from the word or its English field.
 * loadAudio plays that sound from CacheHelper when it is cached, or otherwise starts a
 * FileDownloadActor through mActorBinder. The detail button reveals the base form, English and
 * Chinese text, plus the etyma and help sections only when they have text. Adding to the unknown
 * list inserts the word's fields through TkDataProvider, unless the word is already in the
 * known-word table.
 */
package com.talroza.wireless.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.actorframework.FileDownloadActor;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.io.File;

public class WordMemorizePageFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, View.OnClickListener
{

    TextView wordView;

    TextView phoneticView;

    TextView baseView;

    TextView englishUnusedView;

    TextView englishView;

    TextView chineseView;

    TextView etymaView;

    TextView helpView;

    TextView detailButton;

    View detailContainer;

    /**
     * wordPlayer is the only player built here: playAudioFile replaces it for every sound, and
     * onDestroy releases both fields.
     */
    MediaPlayer wordPlayer;
    MediaPlayer sentencePlayer;

    String audioFile;

    View contentView;

    WordDao word;

    /**
     * Sets the WordDao class loader on the bundle before storing the word. onCreate and
     * onSaveInstanceState set the same loader whenever the Serializable is read or written.
     */
    public static WordMemorizePageFragment newInstance(WordDao word)
    {
        WordMemorizePageFragment f = new WordMemorizePageFragment();

        Bundle args = new Bundle();
        args.setClassLoader(WordDao.class.getClassLoader());
        args.putSerializable("data", word);
        f.setArguments(args);

        return f;
    }

    /**
     * Supplies a plain ActorBinder. loadAudio starts download actors through mActorBinder and
     * skips the download when it is null.
     */
    @Override
    protected ActorBinder createActorBinderDelegate()
    {
        return new ActorBinder();
    }

    /**
     * Does nothing without a word. A match on WORD in the known-word table ends the method without
     * inserting. Otherwise the word, base, Chinese, English, English-to-English and phonetic
     * fields become a new unknown-word row, and a toast confirms it.
     */
    private void addToUnknownWords()
    {
        if (null != word)
        {
            Cursor wordCursor = null;
            try
            {
                String whereStatement = "WORD=?";
                wordCursor = getActivity().getContentResolver().query(TkDataProvider.CONTENT_URI_KNOWN_WORD, null, whereStatement, new String[] { word.getWord() }, null);
                if (null != wordCursor && wordCursor.moveToFirst())
                {
                    wordCursor.close();
                    return;
                }
                ContentValues newWords = new ContentValues();
                newWords.put("WORD", word.getWord());
                newWords.put("BASE", word.getBase());
                newWords.put("CHINESE", word.getChinese());
                newWords.put("ENGLISH", word.getEnglish());
                newWords.put("ENGLISH_TO_ENGLISH", word.getEnglish_to_english());
                newWords.put("PHONETIC", word.getPhonetic());

                getActivity().getContentResolver().insert(TkDataProvider.CONTENT_URI_UNKNOWN_WORD, newWords);

                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e)
            {
                // Any query or insert failure is only printed; the finally block still closes the
                // cursor.
                e.printStackTrace();
            }
            finally
            {
                if (null != wordCursor)
                {
                    wordCursor.close();
                }
            }

        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.fragment_word_memorize_speaker_small:

            umengEvent("read_sentence");

            // The small speaker reads the English field and the large one reads the word itself.
            // Both append the UTF-8 URL-encoded text to AppConfig.URL_DICT_VOICE, and that full
            // URL is also the cache key in loadAudio.
            loadAudio(AppConfig.URL_DICT_VOICE + TkTextUtil.utf8UrlEncode(word.getEnglish()));

            break;

        case R.id.fragment_word_memorize_speaker:

            umengEvent("read_word");

            loadAudio(AppConfig.URL_DICT_VOICE + TkTextUtil.utf8UrlEncode(word.getWord()));

            break;

        case R.id.fragment_word_memorize_show_detail:

            umengEvent("show_word_detail");

            showWordDetail();
            break;

        case R.id.fragment_word_memorize_add_to_unknown_list:

            umengEvent("add_to_unknown");

            addToUnknownWords();
            break;
        default:
            break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The word is read before super.onCreate: from saved state when recreating, otherwise from
        // the arguments. The class loader is set first so the bundle can resolve WordDao.
        if (savedInstanceState != null)
        {
            savedInstanceState.setClassLoader(WordDao.class.getClassLoader());
            word = (WordDao) savedInstanceState.getSerializable("data");
        }
        else
        {
            getArguments().setClassLoader(WordDao.class.getClassLoader());
            word = (WordDao) getArguments().getSerializable("data");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            savedInstanceState.setClassLoader(WordDao.class.getClassLoader());
        }

        // Only the word and phonetic are filled here; the detail views are looked up and filled on
        // demand in showWordDetail.
        contentView = inflater.inflate(R.layout.fragment_word_memorize_page, null);

        wordView = (TextView) contentView.findViewById(R.id.fragment_word_memorize_word);
        phoneticView = (TextView) contentView.findViewById(R.id.fragment_word_memorize_phonetic);

        wordView.setText(word.getWord());
        phoneticView.setText(word.getPhonetic());

        detailButton = (TextView) contentView.findViewById(R.id.fragment_word_memorize_show_detail);
        detailButton.setOnClickListener(this);

        contentView.findViewById(R.id.fragment_word_memorize_speaker).setOnClickListener(this);

        contentView.findViewById(R.id.fragment_word_memorize_speaker_small).setOnClickListener(this);

        detailContainer = contentView.findViewById(R.id.fragment_word_memorize_detail_content_layout);

        contentView.findViewById(R.id.fragment_word_memorize_add_to_unknown_list).setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (null != wordPlayer)
        {
            wordPlayer.release();
        }

        if (null != sentencePlayer)
        {
            sentencePlayer.release();
        }
    }

    CountDownTimer countDownTimer;

    /**
     * Releases any earlier player first, so only one sound plays at a time. The file path comes
     * from CacheHelper for the URL key, and playback starts in onPrepared.
     */
    final void playAudioFile(String path)
    {
        try
        {
            if (null != wordPlayer)
            {
                wordPlayer.release();
                wordPlayer = null;
            }
            wordPlayer = new MediaPlayer();
            wordPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            wordPlayer.setDataSource(ConfigManager.getInstance().getContext(),
                    Uri.fromFile(new File(CacheHelper.instance.getFilePath(path))));
            wordPlayer.setOnPreparedListener(this);
            wordPlayer.prepareAsync();

        }
        catch (Exception e)
        {
            LogUtil.loge("audio exception = " + e.toString());
            // On failure, the cached entry for that URL is removed, so the next tap finds it
            // missing in loadAudio and downloads it again.
            CacheHelper.instance.removeFile(path);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Starts wordPlayer rather than mp; they are the same object here, because only
        // playAudioFile registers this listener.
        wordPlayer.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.setClassLoader(WordDao.class.getClassLoader());
        outState.putSerializable("data", word);
        super.onSaveInstanceState(outState);
    }

    /**
     * A cached file plays at once. Otherwise a FileDownloadActor is started with an
     * AudioFileCallback bound to this fragment, and nothing happens when mActorBinder is null.
     */
    private void loadAudio(String path)
    {
        if (CacheHelper.instance.isFileExist(path))
        {
            playAudioFile(path);
        }
        else
        {
            if (null != mActorBinder)
            {
                mActorBinder.startActor(new FileDownloadActor(path, new AudioFileCallback(this)));
            }
        }
    }

    /**
     * Swaps the detail button for the detail container. Calling it again just refills the same
     * views.
     */
    private void showWordDetail()
    {
        detailButton.setVisibility(View.GONE);
        detailContainer.setVisibility(View.VISIBLE);

        baseView = (TextView) detailContainer.findViewById(R.id.fragment_word_memorize_base);
        baseView.setText(word.getBase());
        englishView = (TextView) detailContainer.findViewById(R.id.fragment_word_memorize_english);
        englishView.setText(word.getEnglish());
        chineseView = (TextView) detailContainer.findViewById(R.id.fragment_word_memorize_chinese);
        chineseView.setText(word.getChinese());

        // An empty or null etyma hides its whole layout rather than leaving a blank label; helptxt
        // is handled the same way below.
        if (TextUtils.isEmpty(word.etyma))
        {
            contentView.findViewById(R.id.fragment_word_memorize_etyma_layout).setVisibility(View.GONE);
        }
        else
        {
            etymaView = (TextView) contentView.findViewById(R.id.fragment_word_memorize_etyma);
            etymaView.setText(word.etyma);
        }

        if (TextUtils.isEmpty(word.helptxt))
        {
            contentView.findViewById(R.id.fragment_word_memorize_help_layout).setVisibility(View.GONE);
        }
        else
        {
            helpView = (TextView) contentView.findViewById(R.id.fragment_word_memorize_help);
            helpView.setText(word.helptxt);
        }

    }
}
