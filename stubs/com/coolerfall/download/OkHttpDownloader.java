// Stand-in for the coolerfall Android-Http-Download-Manager library, not the library itself.
// OkHttpDownloader: the OkHttp client a DownloadManager would fetch with.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    /**
     * Kept but never used here; the library fetches with it.
     */
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
