/*
 * Runs one checkpoint's quiz. It fetches that checkpoint's subjects using the "order" intent
 * extra. InitViewPager then builds a pager whose first three pages are description, fail and pass,
 * followed by one page per subject. Navigation goes through static state shared with the
 * fragments: the static Jump* methods schedule delayed runnables only while jumpReady is true, and
 * they close that gate until onPageSelected reopens it on a subject page. Energy starts at 3, and
 * reduceEnergy asks for a failed result when it reaches 0. A passed result is returned to the
 * caller as RESULT_OK when the activity finishes.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyFragmentPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.Subject;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.fragments.CheckpointDescriptionFragment;
import com.talroza.wireless.fragments.FailFragment;
import com.talroza.wireless.fragments.PassFragment;
import com.talroza.wireless.fragments.SubjectFragmentWithAudio;
import com.talroza.wireless.fragments.SubjectFragmentWithoutAudio;
import com.talroza.wireless.utils.FileUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.MyViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 考点做题界面
 */
public class CheckPointDetailActivity extends BaseActivity {
  /**
   * Pages backing the pager, in index order: description, fail, pass, then one fragment per
   * subject.
   */
  private ArrayList<Fragment> fragments;

  private boolean autoReadEnabled;

  /**
   * These views are static so the static Jump* methods and reduceEnergy can reach them without an
   * instance; they refer to whichever activity last ran onCreate.
   */
  static MyViewPager viewPager;

  private Subject currentSubject;

  public List<Subject> subjects;

  /**
   * Shared static pool for the quiz sounds. ownPool keeps this instance's own reference, so
   * onDestroy releases the pool this activity created even if a later onCreate has replaced the
   * static one.
   */
  public static SoundPool pool;

  private SoundPool ownPool;

  /**
   * Zero-based position from the intent; the level title shows position + 1, so position 4 is
   * shown as level five.
   */
  public static int position;

  public static String pointLabel;

  /**
   * Checkpoint id sent as the "id" query parameter when the subjects are loaded; it is -1 when the
   * intent lacks the extra.
   */
  public static int order = 0;

  public static int passingPos;

  /**
   * Pager index of the current subject page. Subject i sits at page 3 + i, which is why
   * JumpToSubject sets this to 3.
   */
  public static int index;

  /**
   * Remaining lives, set to 3 in onCreate; reduceEnergy redraws the three icons from this value.
   */
  public static int energy;

  private static ImageView energyIcon1;

  private static ImageView energyIcon2;

  private static ImageView energyIcon3;

  static LinearLayout nextLayout;

  String pointName;

  String pointDescription;

  String pointHint;

  TextView shareButton;

  ImageButton soundButton;

  private TextView levelTitle;

  /**
   * One-shot gate for the Jump* methods. A call that finds it true clears it, so repeated calls
   * before the page changes schedule only one jump. It is set again by onCreate and by
   * onPageSelected on a subject page.
   */
  static boolean jumpReady = false;

  protected int subjectListSize;

  String passedSubjectName;

  public static double checkpoint;

  /**
   * Set by JumpToResult and read in finish to decide whether to return RESULT_OK.
   */
  private static boolean resultPassed = false;

  /**
   * Sum of subject scores, built with += in InitViewPager. It therefore relies on being reset to 0
   * first, which onBackPressed and onBack do when leaving from a non-subject page.
   */
  public static float total_score = 0f;

  public static int total = 0;

  public static int count = 0;

  public static float TOTAL_SOCER = 0f;

  static View answerDivider;

  static LinearLayout answerLayout;

  /**
   * 跳转到结果界面
   * 
   * @param passed 通过/未通过
   */
  public static void JumpToResult(boolean passed) {
    // Hides the next-subject bar, then runs ResultRunnable with the outcome after 1.5 s. Calls
    // made while the gate is closed are dropped, including a repeat fail from reduceEnergy.
    if (jumpReady) {
      jumpReady = false;
      resultPassed = passed;
      nextLayout.setVisibility(View.GONE);
      new Handler().postDelayed(new ResultRunnable(passed), 1500);
    }
  }

  /**
   * 跳转到题目
   */
  public static void JumpToSubject() {
    // 前三页是说明、失败和通过页，题目从第 3 页开始
    index = 3;
    // The 10 ms post runs the jump on a later pass of the calling thread's message loop rather
    // than inside the caller.
    if (jumpReady) {
      jumpReady = false;

      new Handler().postDelayed(new SubjectRunnable(), 10);
    }
  }

  /**
   * 跳转到下一题
   */
  public static void JumpToNextSubject() {
    // The index advances before the gate check. The next-subject bar stays visible during the 1.5
    // s delay before NextSubjectRunnable runs.
    index++;
    if (jumpReady) {
      jumpReady = false;
      nextLayout.setVisibility(View.VISIBLE);
      new Handler().postDelayed(new NextSubjectRunnable(), 1500);
    }
  }

  boolean onSubjectPage = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_checkpoint_detail);

    // This static outlives any earlier run of the screen, so it is cleared before this run's
    // result can be decided.
    resultPassed = false;

    Intent intent = getIntent();
    order = intent.getIntExtra("order", -1);
    passingPos = intent.getIntExtra("passingPos", -1);
    position = intent.getIntExtra("position", -1);
    pointLabel = intent.getStringExtra("pointLabel");

    // At most one sound plays at a time, on the system audio stream. The four clips are loaded
    // once for each screen instance.
    pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
    ownPool = pool;
    pool.load(this, R.raw.touch, 1);
    pool.load(this, R.raw.score_1, 1);
    pool.load(this, R.raw.score_1_5, 1);
    pool.load(this, R.raw.score_2, 1);
    // The request runs asynchronously, so the views set up below exist before its response is
    // handled.
    loadSubjects();

    // These statics are reset because they keep the previous run's values; opening jumpReady
    // allows the first jump.
    energy = 3;
    index = 0;
    viewPager = (MyViewPager) findViewById(R.id.viewpager);
    jumpReady = true;

    nextLayout = (LinearLayout) findViewById(R.id.next_subject_bg);
    nextLayout.setVisibility(View.GONE);

    shareButton = (TextView) findViewById(R.id.checkpoint_share_btn);
    shareButton.setOnClickListener(this);

    answerLayout = (LinearLayout) findViewById(R.id.right_answer_bg);
    answerDivider = findViewById(R.id.subject_divider);
    answerLayout.setVisibility(View.INVISIBLE);

    energyIcon1 = (ImageView) findViewById(R.id.energy_icon_1);
    energyIcon2 = (ImageView) findViewById(R.id.energy_icon_2);
    energyIcon3 = (ImageView) findViewById(R.id.energy_icon_3);

    soundButton = getViewById(R.id.sound_btn);
    // The sound icon reflects the stored "isAutoRead" flag, which defaults to true when nothing is
    // stored.
    autoReadEnabled = PersistentUtil.getGlobalValue("isAutoRead", true);
    if (autoReadEnabled) {
      soundButton.setImageResource(R.drawable.subject_sound_icon);
    } else {
      soundButton.setImageResource(R.drawable.subject_sound_icon_cancel);
    }
    soundButton.setOnClickListener(this);

    levelTitle = (TextView) findViewById(R.id.subject_level);

    // For example, position 104 becomes level 105 and is shown as 第一百零五关.
    levelTitle.setText(formatLevelTitle(position + 1));
  }

  /**
   * Builds 第N关 with N in Chinese numerals for 1 to 999, using toChineseString for each digit. For
   * example, 105 gives hundreds digit, 百, 零, units digit; 100 gives only hundreds digit plus 百; 12
   * gives 十二; 20 gives 二十.
   */
  final CharSequence formatLevelTitle(int order) {
    String levelTitle;
    if (order > 99) {
      String s = toChineseString(order / 100);
      // A zero tens digit needs 零 between the hundreds and the units, as in 105, but not when the
      // units are also zero, as in 100.
      if (((order % 100) / 10) == 0) {
        levelTitle = s
            + "百"
            + (toChineseString((order % 100) % 10).equals("零") ? "" : "零"
                + toChineseString((order % 100) % 10));
      } else {
        levelTitle = s + "百" + toChineseString((order % 100) / 10) + "十"
            + (toChineseString((order % 100) % 10).equals("零") ? "" : toChineseString((order % 100) % 10));
      }
    } else if (order > 9) {
      String s = toChineseString(order / 10);
      // A tens digit of one is dropped, so 10 to 19 read as 十, 十一 and so on; a zero units digit
      // adds nothing.
      levelTitle = (s.equals("一") ? "" : s) + "十"
          + (toChineseString(order % 10).equals("零") ? "" : toChineseString((order % 100) % 10));
    } else {
      levelTitle = toChineseString(order);
    }
    return "第" + levelTitle + "关";
  }

  /**
   * 加载题目
   */
  private void loadSubjects() {
    UserAccount.getInstance().getUser();

    MyRequestParams params = new MyRequestParams();
    params.addQueryStringParameter("id", String.valueOf(order));

    HttpUtils http = new HttpUtils();
    // Cleared so this GET is not answered from the shared xUtils response cache.
    HttpUtils.sHttpCache.clear();
    http.send(HttpMethod.GET, TKOnlineApplication.URL_GET_SUBJECTS, params,
        new SubjectsLoadCallback(this));
  }

  /**
   * 显示退出对话框
   */
  private void showExitDialog() {
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CheckPointDetailActivity.this);
    alertDialog.setTitle("提示").setMessage("正在闯关，您确定要退出吗？").setCancelable(true)
        .setPositiveButton("确认", new ConfirmExitListener(this))
        .setNegativeButton("取消", new CancelExitListener(this)).create().show();
  }

  @Override
  public void onBackPressed() {
    // Leaving from a subject page needs confirmation. On any other page, the run's score counters
    // are reset before the screen closes.
    if (onSubjectPage) {
      showExitDialog();
    } else {
      count = 0;
      TOTAL_SOCER = 0;
      total_score = 0;
      finish();
    }
  }

  @Override
  public void onBack(View view) {
    // Applies the same rule as onBackPressed to the on-screen back control.
    if (onSubjectPage) {
      showExitDialog();
    } else {
      count = 0;
      TOTAL_SOCER = 0;
      total_score = 0;
      finish();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.checkpoint_share_btn) {
      // The screenshot is saved first; then the share dialog opens with AppConfig.IMAGE_TEMP_PATH
      // as its image path.
      Bitmap shotScreen = shotScreen();
      FileUtil.saveBitmap(shotScreen);
      share();
    } else if (view.getId() == R.id.sound_btn) {
      // Reads the stored flag rather than the field, flips it and writes it back; the icon and the
      // toast follow the new value.
      autoReadEnabled = PersistentUtil.getGlobalValue("isAutoRead", true);
      if (autoReadEnabled) {
        PersistentUtil.setGlobalValue("isAutoRead", false);
        soundButton.setImageResource(R.drawable.subject_sound_icon_cancel);
        showToast("音效已关闭");
      } else {
        PersistentUtil.setGlobalValue("isAutoRead", true);
        soundButton.setImageResource(R.drawable.subject_sound_icon);
        showToast("音效已开启");
      }
    }
    // Base click handling still runs for every view, including the two handled above.
    super.onClick(view);
  }

  /**
   * 分享
   */
  public void share() {
    String text = "";
    // Page 0 shares the level title. The share button is visible only on page 2 (see
    // onPageSelected), so the passed-subject text is the one used there.
    if (viewPager.getCurrentItem() == 0) {
      text = "回答别人的题，就像接一根别人递来的烟。内心是抗拒的，但总想试试看。我闯关到第"
          + formatLevelTitle(position + 1) + "，你要不要试试？";
    } else {
      text = "我在备考族的" + pointLabel + "考点闯关中通过了" + passedSubjectName + "，你也快快来学习吧!";
    }
    new ShareDialog(CheckPointDetailActivity.this, text, AppConfig.IMAGE_TEMP_PATH, null).show();
  }

  /**
   * 截屏
   * 
   * @return 位图
   */
  public Bitmap shotScreen() {
    View cv = getWindow().getDecorView();
    // Turns on the window's drawing cache if it is off and returns the cached bitmap of the whole
    // window; the cache stays enabled afterwards.
    if (!cv.isDrawingCacheEnabled()) {
      cv.setDrawingCacheEnabled(true);
    }
    Bitmap bmp = cv.getDrawingCache();
    return bmp;
  }

  /**
   * 降低能量
   */
  public static void reduceEnergy() {
    // Decrements, then redraws the icons. For example, 3 to 2 lights the first two icons and dims
    // the third. Reaching 0 requests a failed result through the gated JumpToResult. Values below
    // 0 match no case and leave the icons unchanged.
    energy--;
    if (energy <= 0) {
      JumpToResult(false);
    }
    switch (energy) {
      case 0:
        energyIcon1.setImageResource(R.drawable.energy_icon_not);
        energyIcon2.setImageResource(R.drawable.energy_icon_not);
        energyIcon3.setImageResource(R.drawable.energy_icon_not);
        break;
      case 1:
        energyIcon1.setImageResource(R.drawable.energy_icon);
        energyIcon2.setImageResource(R.drawable.energy_icon_not);
        energyIcon3.setImageResource(R.drawable.energy_icon_not);
        break;
      case 2:
        energyIcon1.setImageResource(R.drawable.energy_icon);
        energyIcon2.setImageResource(R.drawable.energy_icon);
        energyIcon3.setImageResource(R.drawable.energy_icon_not);

        break;
      case 3:
        energyIcon1.setImageResource(R.drawable.energy_icon);
        energyIcon2.setImageResource(R.drawable.energy_icon);
        energyIcon3.setImageResource(R.drawable.energy_icon);

        break;
    }
  }

  /**
   * 初始化界面
   */
  public void InitViewPager(List<Subject> list) {
    umengEvent("make_breakthrough");
    try {
      // Scores are summed before the pages are built. Any exception is only printed and can leave
      // the pager without an adapter.
      for (int i = 0; i < list.size(); i++) {
        total_score += list.get(i).getScore();
      }
      fragments = new ArrayList<Fragment>();

      // The description, fail and pass pages must come first and in this order, because pages 0 to
      // 2 are treated as non-subject pages and subjects start at page 3.
      CheckpointDescriptionFragment descriptionFragment =
          new CheckpointDescriptionFragment().newInstance(pointName, pointDescription, pointHint);
      fragments.add(descriptionFragment);

      FailFragment failFragment = new FailFragment();
      fragments.add(failFragment);

      PassFragment passFragment = new PassFragment();
      fragments.add(passFragment);

      for (int i = 0; i < list.size(); i++) {
        currentSubject = list.get(i);
        // 有音频
        if (currentSubject.getAudio() != null && !"".equals(currentSubject.getAudio())) {
          SubjectFragmentWithAudio audioFragment =
              new SubjectFragmentWithAudio().newInstance(list.size(), i, currentSubject);
          fragments.add(audioFragment);
        }
        // 无音频
        else {
          SubjectFragmentWithoutAudio fragment =
              new SubjectFragmentWithoutAudio().newInstance(list.size(), i, currentSubject);
          fragments.add(fragment);
        }
      }

      viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
      viewPager.setScanScroll(false);
      viewPager.setCurrentItem(0);
      // Starts on the description page; later page changes update the back handling and which
      // controls are visible.
      viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the pool this instance created, not whichever static pool is current.
    ownPool.release();
    super.onDestroy();
  }

  @Override
  public void finish() {
    // Only a passed run returns RESULT_OK; otherwise no result is set here.
    if (resultPassed) {
      setResult(RESULT_OK);
    }
    super.finish();
  }


  /**
   * 界面滑动监听
   */
  public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
      /**
       * Holds the owning activity so it can set onSubjectPage and toggle the share and sound
       * buttons.
       */
      final CheckPointDetailActivity activity;

      public MyOnPageChangeListener(CheckPointDetailActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageSelected(int page) {
        // Pages 0 to 2 hide the answer bar and clear onSubjectPage. Any later page is a subject
        // page and reopens jumpReady for the next Jump* call.
        if (page == 0 || page == 1 || page == 2) {
          activity.onSubjectPage = false;
          CheckPointDetailActivity.answerLayout.setVisibility(View.GONE);
          CheckPointDetailActivity.answerDivider.setVisibility(View.GONE);
          CheckPointDetailActivity.nextLayout.setVisibility(View.GONE);
        } else {
          activity.onSubjectPage = true;
          CheckPointDetailActivity.jumpReady = true;
          CheckPointDetailActivity.nextLayout.setVisibility(View.GONE);
          CheckPointDetailActivity.answerLayout.setVisibility(View.VISIBLE);
          CheckPointDetailActivity.answerDivider.setVisibility(View.VISIBLE);
        }
        // Only the pass page shows the share button, and it hides the sound toggle there.
        if (page == 2) {
          activity.shareButton.setVisibility(View.VISIBLE);
          activity.soundButton.setVisibility(View.GONE);
        } else {
          activity.shareButton.setVisibility(View.GONE);
          activity.soundButton.setVisibility(View.VISIBLE);
        }
      }
  }
}
