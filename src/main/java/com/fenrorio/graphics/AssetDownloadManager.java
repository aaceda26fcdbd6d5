/*
 * Every public getter goes through load, which builds the path kind/key.png and answers from the
 * in-memory cache when it can. Otherwise load runs fetch on one of two background threads, and
 * deliver posts the outcome to the main thread. Only successful downloads are cached, so a failed
 * key is fetched again on its next request. init may come after the first load; a failure before
 * it reports null instead of a default image.
 */
package com.fenrorio.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads card, bank and branding images by key from the asset server, BASE_URL/kind/key.png, and
 * keeps them in memory. A failed load reports the default image of its kind (graphics R's
 * default_card or default_bank, once init has given a context); branding images have none.
 * Callbacks run on the main thread.
 */
public class AssetDownloadManager {

    /** Where the images are served; the system property talriren.asset_url sets it. */
    public static String BASE_URL = System.getProperty("talriren.asset_url", "http://localhost:8080/payment-assets");

    private static AssetDownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The cache counts entries, not bytes, because sizeOf is not overridden. It holds at most 64
     * bitmaps of any size and evicts the least recently used first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);
    /**
     * Two threads, all named asset-loader, so at most two downloads run at once and further
     * requests queue. As daemon threads they do not keep the JVM from exiting.
     */
    private final ExecutorService loader = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "asset-loader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Context context;

    private AssetDownloadManager() {
    }

    public static synchronized AssetDownloadManager getInstance() {
        if (instance == null) {
            instance = new AssetDownloadManager();
        }
        return instance;
    }

    /** Keeps the application context for the default images; tag names the caller. */
    public void init(Context context, String tag) {
        // Keeps the application context rather than the caller's, so the process-wide instance
        // never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public void getCardBitmap(String key, BitmapCallBack callBack) {
        load("card", key, R.drawable.default_card, callBack);
    }

    public void getBankBitmap(String cid, BitmapCallBack callBack) {
        load("bank", cid, R.drawable.default_bank, callBack);
    }

    public void getBrandingBitmap(String name, BitmapCallBack callBack) {
        // A fallback of 0 means there is no default, so a failed branding load reports
        // onBitmapFailed(null).
        load("branding", name, 0, callBack);
    }

    public void getLargeBankBitmap(String name, BitmapCallBack callBack) {
        load("bank-large", name, R.drawable.default_bank, callBack);
    }

    public void getLargeCardBitmap(String name, BitmapCallBack callBack) {
        load("card-large", name, R.drawable.default_card, callBack);
    }

    private void load(final String kind, final String key, final int fallback, final BitmapCallBack callBack) {
        final String path = kind + "/" + key + ".png";
        Bitmap cached = cache.get(path);
        if (cached != null) {
            // Even a cache hit answers through deliver, so the callback never runs inside this
            // call; it always runs later on the main thread.
            deliver(callBack, cached, true);
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch(path);
                if (bitmap != null) {
                    // LruCache is thread-safe, so both loader threads may put at once. Two
                    // requests for the same path made before either finishes both download it.
                    cache.put(path, bitmap);
                    deliver(callBack, bitmap, true);
                } else {
                    // The field is read once, so the null check and the decode use the same value
                    // even if init runs meanwhile.
                    Context appContext = context;
                    deliver(callBack, appContext == null || fallback == 0 ? null
                            : BitmapFactory.decodeResource(appContext.getResources(), fallback), false);
                }
            }
        });
    }

    private Bitmap fetch(String path) {
        HttpURLConnection connection = null;
        try {
            // For example, getBankBitmap("abc", cb) requests BASE_URL + "/bank/abc.png".
            connection = (HttpURLConnection) new URL(BASE_URL + "/" + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, any exception, or a body that BitmapFactory cannot decode
            // gives null, which load turns into the fallback.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * received picks the callback: true for a downloaded or cached bitmap, false for the fallback,
     * which may be null.
     */
    private void deliver(final BitmapCallBack callBack, final Bitmap bitmap, final boolean received) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (received) {
                    callBack.onBitmapReceived(bitmap);
                } else {
                    callBack.onBitmapFailed(bitmap);
                }
            }
        });
    }
}
