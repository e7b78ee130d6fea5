/*
 * Starts the Vitamio library off the main thread for HomeActivity. doInBackground calls
 * Vitamio.initialize with the raw resource named libarm, and onPostExecute hands the Boolean
 * result to onVitamioInit, which does nothing here.
 */
package com.talroza.wireless.activities;

import android.os.AsyncTask;

import io.vov.vitamio.Vitamio;

class VitamioInitTask extends AsyncTask {
    final HomeActivity activity;

    VitamioInitTask(HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) {
        return initVitamio(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onVitamioInit((Boolean) result);
    }

    protected Boolean initVitamio(Object... params) {
        // getIdentifier looks the resource up by name at run time and returns 0 when there is no
        // raw resource named libarm.
        return Vitamio.initialize(activity,
                activity.getResources().getIdentifier("libarm", "raw",
                        activity.getPackageName()));
    }

    protected void onVitamioInit(Boolean result) {

    }
}
