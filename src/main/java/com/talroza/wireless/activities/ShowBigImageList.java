/*
 * Shows a list of image URLs full screen in a swipeable pager, with a night-theme mask, a download
 * button, and a tap that closes the screen. onCreate inflates the root RelativeLayout first.
 * initView then reads the PICS list and the INDEX position from the launching Intent and adds the
 * pager, the optional mask and the button, in that order. A click on the button downloads the
 * current page's image through xUtils HttpUtils and hands the result to ImageDownloadCallback.
 * scanMediaFile asks the media scanner to index a file path.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.photoview.HackyViewPager;
import com.talroza.wireless.views.photoview.PhotoViewAttacher.OnViewTapListener;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 显示大图的activity
 * 
 */
public class ShowBigImageList extends BaseActivity implements OnViewTapListener {
    /**
     * Built in initView by initDisplayOptions: memory and disk caching, EXIF-aware decoding,
     * RGB_565 bitmaps.
     */
    DisplayImageOptions displayOptions;
    private ArrayList<String> imageUrls;
    private ViewPager viewPager;
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent so it serves both as the content view and as the container
        // that initView adds children to. initView must run after this assignment.
        rootLayout = (RelativeLayout) View.inflate(this, R.layout.activity_show_big_image_list, null);
        setContentView(rootLayout);
        initView();
    }

    
    @Override
    protected void initView() {
        initDisplayOptions();
        // Unchecked cast. The caller must put a non-null ArrayList of String under PICS, because
        // both the adapter and onClick index into it.
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("PICS");
        // Page shown first. When the extra is absent, the pager starts at index 1.
        int position = getIntent().getIntExtra("INDEX", 1);

        // Built in code and added before the other children, so the mask and the button draw above
        // it.
        viewPager = new HackyViewPager(this);
        rootLayout.addView(viewPager);
        viewPager.setAdapter(new BigImagePagerAdapter(this, imageUrls));
        viewPager.setCurrentItem(position);

        if (ThemeManager.getInstance().isNightTheme()) {
            View night = new View(this);
            night.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            night.setBackgroundColor(getResources().getColor(R.color.bkz_mask));
            rootLayout.addView(night);
        }

        View download = View.inflate(this, R.layout.layout_download_image, null);
        RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Both margins are 40 dp converted to pixels for the current screen.
        downloadParams.bottomMargin = TDevice.dpToPixel(40);
        downloadParams.rightMargin = TDevice.dpToPixel(40);
        download.setLayoutParams(downloadParams);
        rootLayout.addView(download);

        // The activity handles this click itself. onClick only reacts to show_image_download_btn,
        // so the inflated layout's root must carry that id.
        download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.show_image_download_btn:
            // Downloads the page that is visible now. URLs that don't start with "http" are
            // skipped and nothing happens.
            int pos = viewPager.getCurrentItem();
            String url = imageUrls.get(pos);

            if (url.startsWith("http")) {
                HttpUtils http = new HttpUtils();
                // The target name carries the current time in milliseconds, as BKZ-<millis>.jpg,
                // so separate downloads get separate files.
                http.download(url, AppConfig.IMAGE_DOWNLOAD_DIR + "/BKZ-" + System.currentTimeMillis() + ".jpg", true, true,
                        new ImageDownloadCallback(this));
            }
            break;

        default:
            break;
        }

    }

    final void scanMediaFile(String filePath) {
        final Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
        sendBroadcast(i);
    }

    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * A tap anywhere on a photo closes the viewer.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }


    /**
     * Name is the MD5 digest of the URL's bytes in the default charset, rendered by toHexString.
     * If anything throws, including a null url, the name falls back to "default".
     */
    protected String generateName(String url) {
        String name = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(url.getBytes());

            name = toHexString(md5.digest());

        } catch (Exception e) {
            name = "default";
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Each byte yields two characters from AppConfig.HEX_CHAR, high nibble first. Byte 0xA5 gives
     * indices 10 then 5, so the output is twice the input length. Masking with 0xf0 before the
     * unsigned shift keeps negative bytes within 0 to 15.
     */
    public String toHexString(byte[] bytes) {
        StringBuilder s = new StringBuilder(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            s.append(AppConfig.HEX_CHAR[(bytes[j] & 0xf0) >>> 4]);
            s.append(AppConfig.HEX_CHAR[(bytes[j] & 0x0f)]);
        }
        return s.toString();
    }
}
