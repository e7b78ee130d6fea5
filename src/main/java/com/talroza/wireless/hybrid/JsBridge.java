package com.talroza.wireless.hybrid;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JsBridge类
 */
public class JsBridge {

    private static final Pattern URL_PATTERN = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    private WebView webView;
    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void callMethod(String url) {
        CallMethodContext params = parseUrl(url);
        callMethod(params);
    }

    public void callMethod(CallMethodContext params) {
        if (params == null) {
            return;
        }
        params.webview = getWebView();
        String className = "com.talroza.wireless.hybrid." + params.objectName;
        try {
            // A missing class, a missing public constructor(Context) or a missing public
            // method(Object, String) all end in the catch below, so the call is dropped with only
            // a stack trace and nothing is reported to the page.
            Class c = Class.forName(className);
            Constructor cstr = c.getConstructor(Context.class);
            Object object = cstr.newInstance(context);
            Class[] method_args = new Class[]{Object.class, String.class};
            Method method = c.getMethod(params.methodName, method_args);
            method.invoke(object, params, params.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse url into call method context.
     *
     * <pre>
     *      the url scheme is:
     *      hybrid://objectName:token/methodName?params
     * </pre>
     *
     * @param url
     * @return the call method context.
     */
    private CallMethodContext parseUrl(String url) {
        CallMethodContext result = null;
        if (url == null) {
            return result;
        }
        Matcher matcher = URL_PATTERN.matcher(url);
        if (matcher.matches()) {
            result = new CallMethodContext();
            // groupCount reports the pattern's five groups, so on any match both blocks run.
            int groupCount = matcher.groupCount();
            if (5 <= groupCount) {
                result.params = matcher.group(5);
            }
            if (3 <= groupCount) {
                result.objectName = matcher.group(1);
                result.token = matcher.group(2);
                result.methodName = matcher.group(3);
                return result;
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * The call method context
     *
     */
    public class CallMethodContext {
        public String objectName;
        public String methodName;
        public String params;
        public String token;

        /**
         * Set by callMethod just before dispatch; WVCallJs sends nothing while it is null.
         */
        WebView webview;
    }

}
