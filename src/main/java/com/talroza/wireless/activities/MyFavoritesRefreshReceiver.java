/*
 * Keeps the favorites list in step when another screen broadcasts an updated question with the
 * refresh_square action. The broadcast is matched against the row the user last opened, held in
 * selectedIndex, which is -1 when no row is open. If the ids agree, the row is replaced while it
 * is still favorited and removed when it is not. Otherwise the whole list is reloaded from page 0.
 * selectedIndex then returns to -1, so a later broadcast leaves that row alone.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.OnlineQuestionInfo;

class MyFavoritesRefreshReceiver extends BroadcastReceiver {

    final private MyFavorites favorites;

    MyFavoritesRefreshReceiver(MyFavorites favorites) {
        this.favorites = favorites;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && intent
                .getAction()
                .equals("com.talroza.wireless.refresh_square")) {
            OnlineQuestionInfo onlineQuestionInfo = (OnlineQuestionInfo) intent
                    .getSerializableExtra("onlineQuestionInfo");
            if (onlineQuestionInfo != null
                    && favorites.selectedIndex != -1) {
                if (onlineQuestionInfo.getId() == favorites.datas
                        .get(favorites.selectedIndex).getId()) {
                    // Example: with selectedIndex 2, a broadcast carrying row 2's id and isIfaved
                    // false removes row 2. If that was the last row, the empty layout gets type 3.
                    if (onlineQuestionInfo.isIfaved()) {
                        favorites.datas.set(
                                favorites.selectedIndex,
                                onlineQuestionInfo);
                    } else {
                        favorites.datas
                                .remove(favorites.selectedIndex);
                    }
                    favorites.collectAdapter
                            .notifyDataSetChanged();
                    if (favorites.collectAdapter.getCount() == 0) {
                        favorites.emptyLayout
                                .setErrorType(3);
                    }
                } else {
                    // A different id gives no row to patch, so pageid is reset to 0 before
                    // loadFavorites fetches the list again.
                    favorites.pageid = 0;
                    favorites.loadFavorites();
                }
                favorites.selectedIndex = -1;
            }
        }
    }

}
