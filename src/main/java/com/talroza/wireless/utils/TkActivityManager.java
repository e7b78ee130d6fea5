/*
 * Keeps a process-wide list of registered activities in registration order, so they can be
 * finished together or before the process is killed. Callers add each activity with addActicity
 * and remove it with removeActivity when it ends. Otherwise the list keeps a reference to it.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.os.Process;

import java.util.LinkedList;

public class TkActivityManager
{
    private static TkActivityManager instance;

    private TkActivityManager()
    {
    }

    public static TkActivityManager getInstance()
    {
        return instance == null ? (instance = new TkActivityManager()) : instance;
    }

    private LinkedList<Activity> activities = new LinkedList<Activity>();

    public void addActicity(Activity activity)
    {
        activities.addLast(activity);
    }

    public void finishAllActivities()
    {
        // Finishes the newest activity first, then clears the list so the finished activities are
        // not held.
        for (int i = activities.size() - 1; i >= 0; i--)
        {
            activities.get(i).finish();
        }
        activities.clear();
    }
    
    public void finishPreActivities(){
        // Empties the list from the oldest end, finishing each activity as it is removed.
        while(activities.size() >= 1){
            activities.remove(0).finish();
        }
    }

    public int getActivityCount()
    {
        return activities.size();
    }

    public void killMyProcess()
    {
        finishAllActivities();
        // Finishing the activities first gives them their finish calls before the process is
        // killed.
        Process.killProcess(Process.myPid());
    }

    public void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

}
