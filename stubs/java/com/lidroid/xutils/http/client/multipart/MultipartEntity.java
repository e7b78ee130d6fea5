// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http.client.multipart;

import org.apache.http.Consts;
import org.apache.http.entity.mime.HttpMultipartMode;

/** A multipart/form-data body (httpmime writes it), with part headers in UTF-8 as browsers send them. */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity() {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Consts.UTF_8);
	}
}
