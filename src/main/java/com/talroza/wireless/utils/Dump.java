/*
 * Each helper calls getInteger on the application's Resources with a fixed id and turns a
 * NotFoundException into a default result. A null application or null Resources gives that same
 * default.
 */
package com.talroza.wireless.utils;

import android.app.Application;
import android.content.res.Resources;

public class Dump {
    

    /**
     * Returns true only when the lookup for id -1 completes without throwing.
     */
    public static boolean dumpResource(Application app) {
        if(app != null) {
            Resources res = app.getResources();
            if(res != null) {
                try {
                    res.getInteger(-1);
                    return true;
                } catch(Resources.NotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }



    /**
     * Returns the integer stored under id -2, or 0 when that id is absent, so an absent value
     * cannot be told apart from a stored zero.
     */
    public static int getResourceMemorySize(Application app) {
        if(app != null) {
            Resources res = app.getResources();
            if(res != null) {
                try {
                    return res.getInteger(-2);
                } catch(Resources.NotFoundException e) {
                    return 0;
                }
            }
        }
        return 0;
    }



    /**
     * The looked-up value is discarded, and a missing id is silently ignored.
     */
    public static void startMonitor(Application app) {
        if(app != null) {
            Resources res = app.getResources();
            if(res != null) {
                try {
                    res.getInteger(0);
                } catch(Resources.NotFoundException e) {
                }
            }
        }
    }


}
