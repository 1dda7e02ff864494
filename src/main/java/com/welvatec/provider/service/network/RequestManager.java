/*
 * Keeps one process-wide Volley request queue and image loader. getInstance creates the singleton
 * on first use and keeps that call's context; contexts from later calls are ignored. The
 * constructor builds the queue through getRequestQueue before wrapping it in an ImageLoader, so
 * both exist once getInstance returns.
 */
package com.welvatec.provider.service.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class RequestManager {

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static RequestManager instance;
    private Context context;

    private RequestManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // LruCache's default sizing counts entries, so at most 20 bitmaps stay in
                    // memory, least recently used dropped first.
                    private final LruCache<String, Bitmap>
                            bitmapCache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return bitmapCache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        bitmapCache.put(url, bitmap);
                    }
                });
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // 15 * 1024 * 1024 = 15,728,640 bytes of response cache in the app cache directory.
            Cache cache = new DiskBasedCache(context.getCacheDir(), 15 * 1024 * 1024);
            Network network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            // The queue is started once, when first created; later calls only return it.
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Cancels the queued requests whose tag equals the given one.
     */
    public void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
