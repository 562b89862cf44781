/*
 * Returns cached drawables by URL at once, or downloads them on a new thread and delivers them
 * through ImageCallback. A null return means the image will arrive later through imageLoaded on
 * the thread that called loadDrawable.
 */
package com.rendania.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache is static, so every instance shares it, and download threads write it: a concurrent map. Entries are soft references, so memory pressure
 * can clear them and force a new download.
 */
public class AsyncImageLoader {

    private static ConcurrentHashMap<String, SoftReference<Drawable>> imageCache;

    /**
     * The map is created only here, so an instance must be constructed before loadDrawable runs.
     */
    public AsyncImageLoader() {
        if (imageCache == null) {
            imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
        }
    }

    public Drawable loadDrawable(final String url, final ImageView imageView, final ImageCallback imageCallback) {
        // A present key whose soft reference was cleared falls through to a fresh download.
        if (imageCache.containsKey(url)) {
            SoftReference<Drawable> softReference = imageCache.get(url);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so callers need a Looper
        // thread such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                imageCallback.imageLoaded((Drawable) msg.obj, imageView, url);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Drawable drawable = Download.getDrawableFromUrl(url);
                // A failed download that yields null is still cached as a reference to null. The
                // next call then sees null and downloads again.
                imageCache.put(url, new SoftReference<Drawable>(drawable));
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }

        }.start();
        return null;
    }

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
    }
}
