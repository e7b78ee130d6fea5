package com.talroza.wireless.net;

/**
 * 请求失败的原因: the server's error code (200 means the login has expired) or ERROR_NETWORK
 * when no answer came, with a text to show.
 */
public class HttpErrorBean {
    /** 没有收到服务器的返回 */
    public static final int ERROR_NETWORK = -1;
    /** 服务器返回失败但没有错误码 */
    public static final int ERROR_SERVER = -2;

    private int errorType;
    private String errorDesc;

    public HttpErrorBean(int errorType, String errorDesc) {
        this.errorType = errorType;
        this.errorDesc = errorDesc;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
