/*
 * Serves as the app-wide holder for networking. It keeps itself in a static field on creation so
 * that any code can reach it through getInstance. getRequestQueue creates the shared Volley queue
 * on first use, getImageLoader builds an image loader on top of that queue, and addToRequestQueue
 * tags each request before adding it.
 */
package com.norrerio.vpshealth.Other;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley request queue and the image loader that every
 * NetworkImageView uses.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Assigned only in onCreate, so getInstance returns null if it is called before the
     * Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Builds the queue lazily from the application context rather than an Activity, so the queue
     * does not hold on to any single screen.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Calls getRequestQueue, so image requests go through the same queue as all other requests,
     * and the loader with its cache is created once and then reused.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Memory cache of up to 20 decoded images.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request ends up with a tag by which the
        // queue can group it.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
