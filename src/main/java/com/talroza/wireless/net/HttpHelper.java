/*
 * Performs blocking HTTP calls through the Apache HttpClient and returns the raw response body, or
 * null on a non-200 status or any error. syncConnect is the entry point BizRequest uses: it reads
 * the request's URL and parameter map, chooses GET, PUT, a URL-only POST, a multipart POST or an
 * XML POST from ApiProperty flags, and passes the bytes to the request's syncPaser. Each do method
 * builds its request, calls applyHeaders, makes a fresh client with createHttpClient, and then
 * calls executeRequest, which reads the body and shuts that client down. The one shared instance
 * holds the Context and the user-agent string.
 */
package com.talroza.wireless.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {
    public static final String TAG = "http";

    private static HttpHelper instance;

    private Context context;

    /**
     * Built by init and sent as the "ua" header on every request.
     */
    private String userAgent = null;

    private HttpHelper(Context context) {
        init(context);
    }

    /**
     * The first call fixes the context taken from ConfigManager; later calls return the same
     * object.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper(ConfigManager.getInstance().getContext());
        }

        return instance;
    }

    /**
     * Values are appended URL-encoded. Example: "a?x=1" with {x:1, y:2} gives
     * "a?x=1&y=2".
     */
    private String buildUrlWithParams(String uri, Map<String, Object> params) {
        StringBuffer buffer = new StringBuffer(uri);
        if (params != null) {
            int index = 0;
            for (String key : params.keySet()) {
                // Only a whole name after "?" or "&" matches, so key "id" is not skipped when the
                // URI contains "uid=". This skip is what stops sig appearing twice.
                if (uri.contains("?" + key + "=") || uri.contains("&" + key + "=")) {// 过滤uri中原有的参数
                    continue;
                }

                // index counts only the pairs actually appended, so a skipped key does not use up
                // the leading separator. The first pair joins with "?" when the URI has none: "a"
                // with {x:1} gives "a?x=1".
                if (index++ == 0) {
                    String join = "&";
                    if (uri.contains("?")) {
                        join = "&";
                    } else {
                        join = "?";
                    }

                    buffer.append(join);
                } else {
                    buffer.append("&");
                }

                // String.valueOf turns a null value into the text "null", which is then encoded
                // and sent.
                String stringValue = String.valueOf(params.get(key));
                buffer.append(key).append("=").append(TkTextUtil.utf8UrlEncode(stringValue));
            }
        }
        return buffer.toString();
    }

    // Hides the session token in URLs written to the log
    private static String maskSig(String url) {
        // The match runs up to the next "&": "u?a=1&sig=abc&b=2" is logged as "u?a=1&sig=***&b=2".
        return url == null ? null : url.replaceAll("(sig=)[^&]*", "$1***");
    }

    private HttpClient createHttpClient() {
        BasicHttpParams httpParams = new BasicHttpParams();
        DefaultHttpClient httpClient;

        // 10 s for connecting and for each wait on data. A stalled read throws, and executeRequest
        // logs the error and returns null.
        int timeout = 10 * 1000;
        httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
        httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);

        httpParams.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 32768);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        httpClient = new DefaultHttpClient(httpParams);

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Off Wi-Fi, the system default proxy is used if one is set. With no active network, info
        // is null and no proxy is set. The proxy goes into the same params object the client was
        // built with.
        if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        return httpClient;
    }

    /**
     * The defaults are set first, so an entry in headers with the same name replaces them; for
     * example, BizRequest's map sets Accept-Encoding again.
     */
    private void applyHeaders(HttpUriRequest request, Map<String, String> headers) {
        request.setHeader("Accept-Encoding", "gzip");
        request.setHeader("ua", userAgent);
        if (headers != null) {
            Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                request.setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sends the request and collects the whole body in memory. Every failure path is logged rather
     * than thrown, so callers only see a null result.
     */
    private byte[] executeRequest(HttpClient httpclient, HttpUriRequest request) {
        byte[] result = null;

        DataInputStream dataStream = null;
        ByteArrayOutputStream bos = null;

        InputStream is = null;
        CounterInputStream cis = null;
        GZIPInputStream gzipStream = null;

        try {
            HttpResponse response = httpclient.execute(request);
            if (response != null) {
                StatusLine status = response.getStatusLine();
                int statusCode = status.getStatusCode();
                // Any other status, redirects included, leaves result null and the body unread.
                if (statusCode == HttpStatus.SC_OK) {
                    Header contentEncoding = response.getFirstHeader("Content-Encoding");

                    is = response.getEntity().getContent();
                    // The body is unzipped only when Content-Encoding says gzip, in any letter
                    // case; otherwise the bytes are returned as received.
                    if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
                        cis = new CounterInputStream(is);
                        gzipStream = new GZIPInputStream(cis);
                        dataStream = new DataInputStream(gzipStream);
                    } else {
                        dataStream = new DataInputStream(is);
                    }

                    byte[] b = new byte[2048];
                    int size = 0;
                    bos = new ByteArrayOutputStream();
                    // Copies 2048 bytes at a time until read returns -1 at end of stream.
                    while ((size = dataStream.read(b, 0, 2048)) != -1) {
                        bos.write(b, 0, size);
                    }

                    result = bos.toByteArray();
                }
            }
        } catch (ClientProtocolException e) {
            String exceptionString = "ClientProtocolException " + e;
            LogUtil.loge(exceptionString);
        } catch (IOException e) {
            String exceptionString = "IOException " + e;
            LogUtil.loge(exceptionString);
        } catch (Exception e) {
            String exceptionString = "Exception " + e;
            LogUtil.loge(exceptionString);
        }

        if (dataStream != null) {
            try {
                dataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (cis != null) {
            try {
                cis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (gzipStream != null) {
            try {
                gzipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Shuts down the client's connection manager, so a client serves one request; for this
        // reason each do method builds a new one.
        httpclient.getConnectionManager().shutdown();

        return result;
    }

    public byte[] doGet(String uri) {
        return doGet(uri, null);
    }

    public byte[] doGet(String uri, Map<String, Object> params) {
        return doGet(uri, params, null);
    }

    /**
     * params are added to the query string by buildUrlWithParams, which skips keys already in uri;
     * headers go through applyHeaders.
     */
    public byte[] doGet(String uri, Map<String, Object> params, Map<String, String> headers) {
        String uriParam = uri;
        uriParam = buildUrlWithParams(uriParam, params);
        LogUtil.log("request url: " + maskSig(uriParam));
        HttpGet getq = new HttpGet(uriParam);
        applyHeaders(getq, headers);

        HttpClient httpclient = createHttpClient();

        return executeRequest(httpclient, getq);
    }

    /**
     * Sends params as a multipart body, with File values as file parts and every other value as a
     * text part.
     */
    public byte[] doPost(String url, Map<String, Object> params, Map<String, String> headers) {

        HttpPost postq = new HttpPost(url);
        applyHeaders(postq, headers);

        if (params != null) {
            MultipartEntity multipartEntity = new MultipartEntity();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            Object value;
            boolean hasFile = false;
            for (String key : params.keySet()) {
                value = params.get(key);
                if (value instanceof File) {
                    hasFile = true;
                    File file = (File) value;
                    FileBody fd = new FileBody(file);
                    multipartEntity.addPart(key, fd);
                } else {
                    StringBody sd;
                    try {
                        // The text is URL-encoded before it goes into the part, so "a b" is sent
                        // as "a+b".
                        sd = new StringBody(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                        multipartEntity.addPart(key, sd);
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }

                }
                if (!hasFile) {
                    nameValuePairs.add(new BasicNameValuePair(key, String.valueOf(value)));
                }
            }
            // With params null, no entity is set and the URL is not logged, so the POST goes out
            // without a body.
            postq.setEntity(multipartEntity);
            LogUtil.log("request url = " + maskSig(url));
        }
        HttpClient httpclient = createHttpClient();
        return executeRequest(httpclient, postq);
    }

    /**
     * No body is sent; each pair is added to the URL as "&key=value&", the value URL-encoded.
     * Example: "u?a=1" with {b:2} gives "u?a=1&b=2&".
     */
    public byte[] doPostUrl(String url, Map<String, Object> params, Map<String, String> headers) {
        if (params != null) {
            // Keys follow the map's iteration order, which is sorted for BizRequest's TreeMap.
            // Keys already in url are not skipped here.
            for (String key : params.keySet()) {
                String value = String.valueOf(params.get(key));
                url = url + "&" + key + "=" + TkTextUtil.utf8UrlEncode(value) + "&";
            }
        }
        LogUtil.log("post url = " + maskSig(url));
        HttpPost postq = new HttpPost(url);
        applyHeaders(postq, headers);
        HttpClient httpclient = createHttpClient();
        return executeRequest(httpclient, postq);
    }

    /**
     * params go into the query string as in doGet; the body is postXml alone, and its Content-Type
     * comes only from headers.
     */
    public byte[] doPostXml(String uri, Map<String, Object> params, Map<String, String> headers,
                            String postXml) {
        String uriParam = uri;
        uriParam = buildUrlWithParams(uriParam, params);
        LogUtil.log("requestUrl = " + maskSig(uriParam));
        LogUtil.log("postXml = " + postXml);
        HttpPost postq = new HttpPost(uriParam);
        applyHeaders(postq, headers);
        StringEntity entity;
        try {
            // Encodes the XML as UTF-8 bytes, whatever charset the Content-Type header names.
            entity = new StringEntity(postXml, HTTP.UTF_8);
        } catch (UnsupportedCharsetException e) {
            throw new IllegalStateException(e);
        }
        postq.setEntity(entity);
        HttpClient httpclient = createHttpClient();
        return executeRequest(httpclient, postq);
    }

    public byte[] doPutUrl(String url, Map<String, Object> params, Map<String, String> headers) {
        if (params != null) {
            for (String key : params.keySet()) {
                String value = String.valueOf(params.get(key));
                // Same URL building as doPostUrl, but sent as an HTTP PUT with no body.
                url = url + "&" + key + "=" + TkTextUtil.utf8UrlEncode(value) + "&";
            }
        }
        LogUtil.log("post url = " + maskSig(url));
        HttpPut postq = new HttpPut(url);
        applyHeaders(postq, headers);
        HttpClient httpclient = createHttpClient();
        return executeRequest(httpclient, postq);
    }

    public void init(Context ctx) {
        this.context = ctx;
        // For a device with model "X1", release "4.4" and SDK "19", this gives
        // "X1;4.4;android_sdk_19".
        userAgent = Build.MODEL + ";" + Build.VERSION.RELEASE + ";android_sdk_"
                + Build.VERSION.SDK;
    }

    /**
     * false when the service is missing, there is no active network, or that network is not
     * connected.
     */
    public boolean hasConnectivity() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public void shutdown() {
    }

    /**
     * With property null, a default ApiProperty is used, so the method comes from that object's
     * initial field values.
     */
    public Object syncConnect(BizRequest request, ApiProperty property) {
        if (property == null) {
            property = new ApiProperty();
        }

        String url = request.getFullPathUrl();
        byte[] result = null;
        try {
            // Checked in order: a non-empty XML body wins over the POST and PUT flags. POST splits
            // on m_postEntity, PUT is checked only when POST is off, and GET is the fallback.
            if (!TkTextUtil.isNullOrEmpty(property.getPostXml())) {
                result = doPostXml(url, request.toMap(), property.m_connHeaders, property.getPostXml());
            } else if (property.m_bPost && !property.m_postEntity) {
                result = doPostUrl(url, request.toMap(), property.m_connHeaders);
            } else if (property.m_bPost && property.m_postEntity) {
                result = doPost(url, request.toMap(), property.m_connHeaders);
            } else if (property.m_bPut){
                result = doPutUrl(url, request.toMap(), property.m_connHeaders);
            } else {
                result = doGet(url, request.toMap(), property.m_connHeaders);
            }
        } catch (Exception e) {
            LogUtil.loge(e.toString());
        }
        // Called even when result is null, so the request's parser decides what a failed call
        // returns; BizRequest returns null.
        return request.syncPaser(result);
    }
}
