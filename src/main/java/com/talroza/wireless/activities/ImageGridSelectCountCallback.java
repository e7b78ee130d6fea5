/*
 * Keeps the done button's label in step with the selection count reported by the image grid
 * adapter.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.adapters.ImageGridAdapter.TextCallback;
import com.talroza.wireless.application.AppConfig;

class ImageGridSelectCountCallback implements TextCallback
{
    final ImageGridActivity activity;
    
    ImageGridSelectCountCallback(ImageGridActivity activity)
    {
        this.activity = activity;
    }
    
    // 选择图片的个数
    @Override
    public void onListen(int count)
    {
        // Example: a count of 2 with IMAGE_NUM_LEFT at 9 gives 完成(2/9).
        activity.doneButton.setText("完成(" + count + "/" + AppConfig.IMAGE_NUM_LEFT + ")");
    }
}
