/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.loader;

import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoadingRequest;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.TPAssetResourceLoadingContentInformationRequest;

import java.io.IOException;
import java.io.RandomAccessFile;

/** One range being loaded: the bytes the app hands in are written to the data file at the range's place. */
public class RangeRequest implements ITPAssetResourceLoadingRequest {
    private final long offset;
    private final long length;
    private final RequestInfo requestInfo;
    private final boolean reachesEnd;
    private Looper looper;
    private String dataFilePath;
    private TPAssetResourceLoadingContentInformationRequest contentInformationRequest;
    private long written;
    private boolean cancelled;

    public RangeRequest(long offset, long length, int requestId, boolean reachesEnd) {
        this.offset = offset;
        this.length = length;
        this.requestInfo = new RequestInfo(requestId);
        this.reachesEnd = reachesEnd;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public void setDataFilePath(String path) {
        this.dataFilePath = path;
    }

    public void setContentInformationRequest(TPAssetResourceLoadingContentInformationRequest request) {
        this.contentInformationRequest = request;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public long getRequestedOffset() {
        return offset;
    }

    @Override
    public long getRequestedLength() {
        return length;
    }

    @Override
    public synchronized void respondWithData(byte[] data) {
        if (cancelled || data == null || written >= length) {
            return;
        }
        int count = (int) Math.min(data.length, length - written);
        try (RandomAccessFile file = new RandomAccessFile(dataFilePath, "rw")) {
            file.seek(offset + written);
            file.write(data, 0, count);
            written += count;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many bytes can be read from start on out of what this range has written. */
    public synchronized int readableLength(long start) {
        if (start < offset || start >= offset + written) {
            return 0;
        }
        return (int) (offset + written - start);
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    public static class RequestInfo {
        private final int requestId;

        public RequestInfo(int requestId) {
            this.requestId = requestId;
        }

        public int getRequestId() {
            return requestId;
        }
    }
}
