package com.talroza.wireless.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.views.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class BigImagePagerAdapter extends PagerAdapter {
    final ShowBigImageList activity;
    private ArrayList<String> imagePaths;
    PhotoView currentView;

    public BigImagePagerAdapter(ShowBigImageList activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    private void resetState(BigImagePagerAdapter adapter) {
    }

    @Override
    public int getCount() {
        // The page count follows the list's current size.
        return this.imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return this.createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that createPage added to the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns, so an identity check
        // matches a view to its key.
        return view == object;
    }

    public View createPage(ViewGroup container, int position) {
        // The page is inflated with no parent and added to the container at the end of this
        // method.
        View page = View.inflate(this.activity, 2130903215, (ViewGroup) null);
        PhotoView thumbnailView = (PhotoView) ViewHolder
                .get(page, 2131165909);
        PhotoView imageView = (PhotoView) ViewHolder
                .get(page, 2131165908);
        thumbnailView.setOnViewTapListener(this.activity);
        imageView.setOnViewTapListener(this.activity);
        String path = this.imagePaths.get(position);
        ImageLoader imageLoader = ImageLoader.getInstance();
        String url;
        StringBuilder builder;
        if (path.startsWith("http")) {
            builder = new StringBuilder();
            builder.append(path);
            builder.append(".thumbnail");
            url = builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append("file://");
            builder.append(path);
            url = builder.toString();
        }

        imageLoader.displayImage(url, thumbnailView);
        imageLoader = ImageLoader.getInstance();
        if (path.startsWith("http")) {
            url = path;
        } else {
            builder = new StringBuilder();
            builder.append("file://");
            builder.append(this.imagePaths.get(position));
            url = builder.toString();
        }

        // The full image gets the activity's display options, and the listener receives the
        // thumbnail view so it can act on it once loading ends.
        imageLoader.displayImage(url, imageView, this.activity.displayOptions,
                new ThumbnailLoadingListener(this, thumbnailView));
        // Adds the page with width and height -1, the MATCH_PARENT value, so it fills the pager.
        container.addView(page, -1, -1);
        return page;
    }
}
