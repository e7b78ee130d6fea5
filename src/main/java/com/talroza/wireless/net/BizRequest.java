/*
 * Collects request parameters in a key-sorted map, builds an API URL that carries common query
 * parameters, and sends itself through HttpHelper. setApi has to run before sendRequest, because
 * it sets mFullPathUrl, which syncConnect reads. sendRequest rebuilds mApiProperty, and
 * syncConnect picks the HTTP method from it and sends the map. syncConnect then calls syncPaser to
 * turn the response bytes into a BizResponse.
 */
package com.talroza.wireless.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.PhoneInfo;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.utils.UserAccount;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BizRequest implements Parcelable, ConnectorHelper, Cloneable {
    public static final String EXTRA_KEY = "request";
    protected String mFullPathUrl;
    protected ApiProperty mApiProperty;
    /**
     * Values are Strings, except entries added as File, which doPost sends as file parts. Because
     * this is a TreeMap, keys come out in sorted order in query strings.
     */
    Map<String, Object> params = new TreeMap<String, Object>();

    protected boolean mEnableCache = true;

    public static final Creator<BizRequest> CREATOR = new BizRequestCreator();

    public BizRequest() {

    }

    public void addParam(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    /**
     * 添加文件参数<BR>
     *
     * @param key
     * @param file
     */
    public void addParam(String key, File file) {
        params.put(key, file);
    }

    public void addParam(String key, String value) {
        try {
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void addParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public Object getValue(String key) {
        return params.get(key);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void setApi(String api) {
        setApi("user", api);
    }

    /**
     * The "api" entry also travels as a parameter, because syncConnect sends the whole map. The
     * URL joins getApiUrl(), module, "/", api and "?", and addUrlCommParams then appends apikey,
     * platform, version and sig.
     */
    public void setApi(String module, String api) {
        params.put("api", TkTextUtil.getAppendString(module, "/", api));
        mFullPathUrl = addUrlCommParams(TkTextUtil.getAppendString(getApiUrl(), module, "/", api, "?"));
    }

    /**
     * Reads mApiProperty, so setupApiProperty must have run first. Requests marked POST or
     * carrying an XML body are never cached, whatever mEnableCache says.
     */
    public boolean isEnableCache() {
        if (mApiProperty.m_bPost || !TkTextUtil.isNullOrEmpty(mApiProperty.m_postXml)) {
            return false;
        } else {
            return mEnableCache;
        }
    }

    public void setEnableCache(boolean enableCache) {
        this.mEnableCache = enableCache;
    }

    public String getApi() {
        Object api = params.get("api");
        return api != null ? api.toString() : "";
    }

    /**
     * Returns the live map, not a copy: HttpHelper reads it directly, and any change a caller
     * makes alters the request.
     */
    public Map<String, Object> toMap() {
        return params;
    }

    /**
     * With no token, the literal "sig" is sent. For GET, buildUrlWithParams skips this key because
     * addUrlCommParams already put sig in the URL.
     */
    public void addCommParams() {
        if (TkTextUtil.isNullOrEmpty(UserAccount.getInstance().getToken())) {
            addParam("sig", "sig");
        } else {
            addParam("sig", UserAccount.getInstance().getToken());
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own map, so parameter edits stay apart. That map is a HashMap, so its
        // keys are no longer sorted.
        BizRequest request = (BizRequest) super.clone();
        request.params = new HashMap<String, Object>(this.params);
        return request;
    }

    public String addUrlCommParams(String url) {
        url = TkTextUtil.getAppendString(TkTextUtil.getAppendString(TkTextUtil.getAppendString(url, "apikey=apikey"),
                "&platform=", "android"), "&version=", PhoneInfo.getAppInfo().versionName);
        if (TkTextUtil.isNullOrEmpty(UserAccount.getInstance().getToken())) {
            url = TkTextUtil.getAppendString(url, "&sig=sig");
        } else {
            url = TkTextUtil.getAppendString(url, "&sig=", UserAccount.getInstance().getToken());
        }
        return url;
    }

    /**
     * Each top-level key is stored as optString's text and replaces any existing entry with that
     * key; null leaves the map as it is.
     */
    public void parseJSONToRequest(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            params.put(key, jsonObject.optString(key));
        }
    }

    /**
     * 设置api相关的请求参数<BR>
     */
    protected void setupApiProperty() {
        mApiProperty = new ApiProperty();
        setCommonHeaders(mApiProperty);
    }

    protected void setCommonHeaders(ApiProperty property) {
        if (property.m_connHeaders == null)
            property.m_connHeaders = new HashMap<String, String>();
        property.m_connHeaders.put("Content-Type", "application/xml;charset=utf-8");
        property.m_connHeaders.put("Accept-Encoding", "gzip");
    }

    /**
     * A new ApiProperty is built on every call, so anything set on mApiProperty beforehand is
     * discarded. Returns null when the call or the parsing fails.
     */
    public BizResponse sendRequest() {
        setupApiProperty();
        BizResponse user = (BizResponse) HttpHelper.getInstance().syncConnect(this, mApiProperty);
        return user;
    }

    public String getFullPathUrl() {
        return mFullPathUrl;
    }

    @Override
    public String toString() {
        return params.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only params is written; the URL, ApiProperty and cache flag are not part of the Parcel.
        dest.writeMap(params);
    }

    @Override
    public String getApiUrl() {
        return AppConfig.URL_BASE;
    }

    @Override
    public Object syncPaser(byte[] result) {
        // A null result from a failed call makes new String throw. It lands in the catch and null
        // is returned, as it is for text that is not a JSON object.
        try {
            String jsonsString = new String(result);
            JSONObject jObject = new JSONObject(jsonsString);
            return new BizResponse(jObject, mApiProperty);
        } catch (Exception e) {
            String exceptionString = "syncPaser exception " + e.toString();
            LogUtil.loge(exceptionString);
            return null;
        }
    }
}
