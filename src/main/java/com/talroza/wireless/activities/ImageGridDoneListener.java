/*
 * Finishes image selection. It gathers the paths selected in the grid adapter, writes a small JPEG
 * thumbnail for each into the image cache directory, and returns the list to the caller as the
 * activity result. ImageGridActivity supplies the adapter, the decoder and the result target.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.common.utils.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ImageGridDoneListener implements OnClickListener
{
    final ImageGridActivity activity;
    
    ImageGridDoneListener(ImageGridActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        List<String> list = new ArrayList<String>();
        // Paths come from the values of the adapter's map, in that map's iteration order.
        Collection<String> c = activity.adapter.map.values();
        Iterator<String> it = c.iterator();
        for (; it.hasNext();)
        {
            list.add(it.next());
        }
        
        if (Bimp.act_bool)
        {
            Bimp.act_bool = false;
        }
        List<ImageItem> imgs = new ArrayList<ImageItem>();
        for (int i = 0; i < list.size(); i++)
        {
            final ImageItem item = new ImageItem();
            item.setSourcePath(list.get(i));
            try
            {
                // A failure while decoding or writing is caught per image. That item is still
                // returned with its source path but without a thumbnail path.
                final Bitmap bitmap = ImageGridActivity.decodeFileWithSizeLimite(200, list.get(i));
                // Names have the form <millis>_<index>. The index keeps names distinct when
                // several thumbnails are written in the same millisecond.
                final String thumbnailPath = AppConfig.IMAGE_CACHE_DIR + "/" + System.currentTimeMillis() + "_" + i;
                final File thumbFile = new File(thumbnailPath);
                thumbFile.createNewFile();
                
                OutputStream os = new FileOutputStream(thumbFile);
                try
                {
                    // The bitmap is written as JPEG at quality 80, and the finally block closes
                    // the stream even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                }
                finally
                {
                    os.close();
                }
                
                item.setThumbnailPath(thumbnailPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            imgs.add(item);
        }
        // With nothing selected no result is set, so the caller sees the default result when the
        // activity finishes.
        if (imgs != null && imgs.size() > 0)
        {
            Bundle b = new Bundle();
            b.putSerializable("img_list", (Serializable) imgs);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(b));
        }
        activity.finish();
    }
}
