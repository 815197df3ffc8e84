package com.yc.basis.http;

/**
 * Callback for a download: final path, failure, or progress.
 */
public interface BaseDownloadCallBack {
    void success(String path);

    void failed();

    void progress(int progress);
}
