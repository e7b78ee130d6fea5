/*
 * Receives a downloaded image file for MyselfFragment, decodes it, blurs it with Blur.apply and
 * shows the result in secondaryIcon. The same decode-blur-display steps run from two places. One
 * is onSuccess, using the downloaded file. The other is onFailure, but only when the failure
 * message says the file already downloaded completely; it then reads the file from the audio cache
 * directory named by iconUrl's hashCode. Both paths stop if the fragment's activity is gone or
 * finishing.
 */
package com.talroza.wireless.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.Blur;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 模糊背景请求回调类
 */
class MyselfBlurCallback extends RequestCallBack<File> {

    final MyselfFragment myselfFragment;

    MyselfBlurCallback(MyselfFragment myselfFragment){
        this.myselfFragment = myselfFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<File> arg0) {
        // The activity is also needed as the context for Blur.apply, so the callback bails out
        // before touching it.
        if(myselfFragment.getActivity() == null || myselfFragment.getActivity().isFinishing()) return ;
        LogUtils.d("downloaded:" + arg0.result.getPath());
        //背景高斯模糊处理
        Bitmap bitmap = BitmapFactory.decodeFile(arg0.result.getPath());
        // decodeFile returns null for a file it cannot decode, and then the icon is left
        // unchanged.
        if(bitmap != null){
            Bitmap blurBitmap = Blur.apply(myselfFragment.getActivity(), bitmap, 15);
            myselfFragment.secondaryIcon.setImageBitmap(blurBitmap);
        }
    }

    @Override
    public void onFailure(HttpException arg0,String arg1) {
        // Only this exact message is treated as success. Every other failure leaves the icon
        // untouched.
        if(arg1.equals("maybe the file has downloaded completely")){
            if(myselfFragment.getActivity() == null || myselfFragment.getActivity().isFinishing()) return ;
            // Example: if iconUrl.hashCode() is 12345, the file read is AUDIO_CACHE_DIR +
            // "/12345".
            Bitmap bitmap = BitmapFactory.decodeFile(AppConfig.AUDIO_CACHE_DIR + "/" + myselfFragment.iconUrl.hashCode());
            if(bitmap != null){
                Bitmap blurBitmap = Blur.apply(myselfFragment.getActivity(), bitmap, 15);
                myselfFragment.secondaryIcon.setImageBitmap(blurBitmap);
            }
        }

    }

}
