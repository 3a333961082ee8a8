// Stand-in for the coolerfall Android-Http-Download-Manager library, not the library itself: a pool
// of threadPoolSize download threads. The app queues nothing here (its own task transfers), so
// cancel() finds no download for any id; release() shuts the pool down.
package com.coolerfall.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private final ExecutorService pool;

    private DownloadManager(Builder builder) {
        pool = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    /** Cancels download id; no download is ever queued through this stand-in, so nothing stops. */
    public void cancel(int id) {
    }

    public void release() {
        pool.shutdownNow();
    }

    public static class Builder {
        private Context context;
        /**
         * Stored but never used here; the library downloads through it.
         */
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
