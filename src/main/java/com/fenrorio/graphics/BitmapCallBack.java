package com.fenrorio.graphics;

import android.graphics.Bitmap;

/**
 * Receives one image from AssetDownloadManager, on the main thread. On failure the bitmap is the
 * default image of its kind (default_card or default_bank), or null when there is none.
 */
public interface BitmapCallBack {
    void onBitmapReceived(Bitmap bitmap);

    void onBitmapFailed(Bitmap bitmap);
}
