/*
 * Adds up the bytes that pass through both read methods, so that close can log the total before
 * closing the wrapped stream.
 */
package com.talroza.wireless.net;

import com.talroza.wireless.utils.LogUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the compressed bytes read from the connection and logs the total when closed.
 */
class CounterInputStream extends FilterInputStream {
    private long count;

    CounterInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        // Only positive counts are added: -1 at the end of the stream and 0 from a zero-length
        // read leave the total unchanged. FilterInputStream's read(byte[]) goes through this
        // method, so those reads are counted here once.
        if (n > 0) {
            count += n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        LogUtil.log("gzip bytes received: " + count);
        super.close();
    }
}
