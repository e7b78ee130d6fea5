package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MyFavoritesLoadListener extends OnHttpLoadListener {

    final private MyFavorites favorites;

    MyFavoritesLoadListener(MyFavorites favorites) {
        this.favorites = favorites;
    }

    @Override
    public void onSuccess(String arg) {
        favorites.setData(arg);
    }

    @Override
    public void onFailure(String arg) {
        favorites.setData(arg);
        favorites.showToast(2131427701);
        // Without a kept answer of the page nothing was shown, so the next load asks for it again.
        if (arg == null) {
            favorites.pageid--;
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        favorites.emptyLayout.setErrorType(4);
        favorites.listView.onRefreshComplete();
        favorites.listView.onLoadMoreComplete();
    }
}
