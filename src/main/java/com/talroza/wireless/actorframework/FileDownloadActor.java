/*
 * Downloads one URL with an HTTP GET into the file that CacheHelper maps that URL to. Progress,
 * completion and failure are sent as Message codes to a Handler bound to the main looper. run
 * first calls the listener's onStart, then runBody does the transfer. An existing target file is
 * replaced, and a partial file is deleted on an exception. The streams and the connection manager
 * are released in finally.
 */
package com.talroza.wireless.actorframework;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("HandlerLeak")
public class FileDownloadActor extends AbstractActor {
	/**
	 * Used both as the request address and as the key for the target file path.
	 */
	String url ;

	
	/**
	 * Message what codes; for DOWNLOAD_PROGRESS, arg1 holds the whole percentage from 0 to 100.
	 */
	public static final int DOWNLOAD_PROGRESS = 1;
	public static final int DOWNLOAD_DONE = 2;
	public static final int DOWNLOAD_FAILED = 3;

	public FileDownloadActor(String url,StateListener actorStateListener) {
		this.url = url;
		this.mActorStateListener = actorStateListener;
	}
	
	
    @Override
    public void run() {
    	
        // Called directly on the thread running this actor, not through the main-looper handler.
        mActorStateListener.onStart();

        runBody();
    }

    @Override
    public void runBody() {
        // Both timeouts are 30000 milliseconds, and the socket buffer is 32768 bytes.
        BasicHttpParams httpParams = new BasicHttpParams();
        httpParams.setIntParameter("http.socket.timeout", 30000);
        httpParams.setIntParameter("http.connection.timeout", 30000);
        httpParams.setIntParameter("http.socket.buffer-size", 8192 * 4);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);  
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        
        HttpClient httpClient = null;
        InputStream is = null;
        FileOutputStream fos = null;
        
        try {
        	
        	
        	LogUtil.logFile("download url " + url);
            httpClient = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(url);
		    HttpResponse response = httpClient.execute(get);
		    
		    // Any status other than 200 sends one DOWNLOAD_FAILED and returns before any file is
		    // touched.
		    if(response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
		    	LogUtil.logFile("download res" + response.toString());
		    	Message failMsg = Message.obtain();
            	failMsg.what = DOWNLOAD_FAILED;
            	sCallBackHandler.sendMessage(failMsg);
		    	return;
		    }
			
		    
		    HttpEntity resEntity = response.getEntity();
		    // Held as a float so the percentage below is not integer division; an unknown length
		    // comes back negative.
		    float contentLen = resEntity.getContentLength();
		    
		    is = resEntity.getContent();
		    
		    // write file here
		    String path = CacheHelper.instance.getFilePath(url);
		    
		    // The old file is deleted so createNewFile can succeed; if it still exists,
		    // createNewFile returns false and the else branch reports failure.
		    File file = new File(path);
		    if (file.exists()) {
		    	LogUtil.loge("download file exist");
		    	file.delete();
            }
		    if (file.createNewFile()) {
		    	
		    	fos = new FileOutputStream(file);
		    	
		    	int readValue = 0;
				byte[]  buffer = new byte[1024];
				// bytes read so far
				float prgressProgress = 0.0F;
				// last reported percentage
				int lastPrgressProgress = 0;
				while((readValue = is.read(buffer)) != -1) {
					fos.write(buffer, 0, readValue);
					prgressProgress += readValue;
					// Example: with contentLen 4096, two 1024-byte reads give 2048 bytes, so
					// progress is 50; with an unknown length it stays 0, so no progress message is
					// sent.
					int progress = contentLen > 0 ? (int) (100.0F * prgressProgress / contentLen) : 0;
					// A message goes out only when the whole percentage changes, so several reads
					// within one percent produce a single message.
					if (lastPrgressProgress != progress) {
						Message msg = Message.obtain();
		            	msg.what = DOWNLOAD_PROGRESS;
		            	msg.arg1 = progress;
		            	sCallBackHandler.sendMessage(msg);
					}
					
					lastPrgressProgress = progress;
				}
				LogUtil.logFile("download done");
				Message msg = Message.obtain();
            	msg.what = DOWNLOAD_DONE;
            	sCallBackHandler.sendMessage(msg);
		    }else{
		    	LogUtil.logFile("download create file failed");
		    	Message msg = Message.obtain();
            	msg.what = DOWNLOAD_FAILED;
            	sCallBackHandler.sendMessage(msg);
            	fos = null;
		    }
		    
        } catch (Exception e) {
        	LogUtil.logFile("download failed " + e.toString());
        	// Any exception from the request, file creation, read or write deletes the partly
        	// written file before DOWNLOAD_FAILED is sent.
        	String path = CacheHelper.instance.getFilePath(url);
		    File file = new File(path);
		    if (file.exists()) {
		    	file.delete();
            }
		    
		    Message msg = Message.obtain();
        	msg.what = DOWNLOAD_FAILED;
        	sCallBackHandler.sendMessage(msg);
           
        }finally{
        	// Each close has its own try, so a failure closing one stream still lets the other
        	// stream and the connection manager be released.
        	if (is != null) {
        		try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
        	
        	if(fos != null) {
        		try {
        			fos.close();
        		} catch (IOException e2) {
					e2.printStackTrace();
				}
        	}
        	
        	if (httpClient != null) {
        		// A new client is built for each download, so its connection manager is shut down
        		// here.
        		httpClient.getConnectionManager().shutdown();
        	}
        }

    }
    
    /*
     * 注册对应的回调函数，可以自定义回调函数
     */
    public static abstract class StateListener {
        /**
         * Every callback has an empty body, so a subclass overrides only the events it needs.
         */
        public void onStart() {}
        public void onSucceed(String filePath) {}
        public void onFailed() {}
        public void onCancel() {}
        public void onProgress(int progress) {}
    }
    protected StateListener mActorStateListener;
    /**
     * Built when the actor is constructed and tied to the main looper, so messages sent from the
     * download thread are handled on the main thread.
     */
    protected Handler sCallBackHandler = new CallbackHandler(this, Looper.getMainLooper());
    
}
