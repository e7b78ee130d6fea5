/*
 * Answers a web page by loading javascript: URLs into the WebView held by a
 * JsBridge.CallMethodContext. The scripts call fireEvent, onSuccess or onFailure on a bridge
 * object on window. Every method except fireEvent passes the context's token as the first
 * argument. An argument that is not a CallMethodContext, including null, is ignored, and so is a
 * context with no WebView.
 */
package com.talroza.wireless.hybrid;

import android.text.TextUtils;

/**
 * 调用JS
 *
 */
public class WVCallJs {

    /**
     * Fire a event to the h5 client.
     *
     * @param callMethodContext
     * @param eventName
     * @param data
     */
    public static void fireEvent(Object callMethodContext, String eventName, String data) {
        if (callMethodContext instanceof JsBridge.CallMethodContext) {
            JsBridge.CallMethodContext context = (JsBridge.CallMethodContext) callMethodContext;
            String script = "";
            if (TextUtils.isEmpty(data)) {
                // Empty or null data is sent as the empty string '', so the page always receives
                // two arguments.
                script = String.format("javascript:window.WindVane.fireEvent('%s', '');", eventName);
            } else {
                script = String.format("javascript:window.WindVane.fireEvent('%s','%s');", eventName, data);
            }
            if (context.webview != null) {
                try {
                    context.webview.loadUrl(script);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Call js success callback function.
     *
     * @param callMethodContext
     * @param data
     */
    public static void callSuccess(Object callMethodContext, String data) {
        if (callMethodContext instanceof JsBridge.CallMethodContext) {
            JsBridge.CallMethodContext context = (JsBridge.CallMethodContext) callMethodContext;
            String script = "";
            if (TextUtils.isEmpty(data)) {
                // The token is inserted unquoted, so the page reads it as a script expression:
                // token 7 and no data give onSuccess(7,'').
                script = String.format("javascript:window.WindVane.onSuccess(%s,'');", context.token);
            } else {
                // Data is wrapped in single quotes and so arrives as a string, e.g. data ok gives
                // onSuccess(7,'ok').
                script = String.format("javascript:window.WindVane.onSuccess(%s,'%s');", context.token, data);
            }
            if (context.webview != null) {
                try {
                    context.webview.loadUrl(script);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * call js failure callback function.
     *
     * @param callMethodContext
     * @param data
     */
    public static void callFailure(Object callMethodContext, String data) {
        if (callMethodContext instanceof JsBridge.CallMethodContext) {
            JsBridge.CallMethodContext context = (JsBridge.CallMethodContext) callMethodContext;
            String script = "";
            if (TextUtils.isEmpty(data)) {
                // Same shape as callSuccess but calls onFailure, so the page can tell the outcomes
                // apart by the function called.
                script = String.format("javascript:window.WindVane.onFailure(%s,'');", context.token);
            } else {
                script = String.format("javascript:window.WindVane.onFailure(%s,'%s');", context.token, data);
            }
            if (context.webview != null) {
                try {
                    context.webview.loadUrl(script);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 调用模考界面返回值
     * @param callMethodContext
     * @param sn
     * @param status
     */
    public static void callTest(Object callMethodContext,String sn,String status){
        if (callMethodContext instanceof JsBridge.CallMethodContext) {
            JsBridge.CallMethodContext context = (JsBridge.CallMethodContext) callMethodContext;
            // Builds a JSON object literal that is passed unquoted, so the page receives an
            // object: sn A1 and status 2 give onSuccess(7,{"sn":"A1","status":"2"}).
            String data = "{\"sn\":"+'"'+sn+'"'+",\"status\":"+'"'+status+'"'+"}";
            String script = String.format("javascript:window.WindVane.onSuccess(%s,%s);", context.token, data);
            if (context.webview != null) {
                try {
                    context.webview.loadUrl(script);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回调分享结果
     * @param callMethodContext
     */
    public static void callShareCuccess(Object callMethodContext){
        if (callMethodContext instanceof JsBridge.CallMethodContext) {
            JsBridge.CallMethodContext context = (JsBridge.CallMethodContext) callMethodContext;
            // The status is always the string "1", giving onSuccess(7,{"status":"1"}) for token 7.
            String data = "{\"status\":"+'"'+"1"+'"'+"}";
            String script = String.format("javascript:window.WindVane.onSuccess(%s,%s);", context.token, data);
            if (context.webview != null) {
                try {
                    context.webview.loadUrl(script);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
