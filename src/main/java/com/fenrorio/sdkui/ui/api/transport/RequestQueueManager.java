/*
 * Holds the single Volley RequestQueue, built from the application context so no Activity is
 * retained, and adds requests to it for RequestDispatcher.
 */
package com.fenrorio.sdkui.ui.api.transport;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

class RequestQueueManager {
    private static volatile RequestQueueManager instance;
    private RequestQueue queue;
    private Context context;

    private RequestQueueManager(Context context) {
        this.context = context.getApplicationContext();
        // The queue is created during construction; the null check in getQueue only matters before
        // this call.
        queue = getQueue();
    }

    private RequestQueue getQueue() {
        if (queue == null) {
            synchronized (RequestQueueManager.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return queue;
    }

    public static RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestQueueManager.class) {
                if (instance == null) {
                    instance = new RequestQueueManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on this manager so adds are serialized; Volley.newRequestQueue returns an
     * already started queue, so an added request is dispatched without further calls.
     */
    synchronized <T> void addRequest(Request<T> request) {
        getQueue().add(request);
    }
}
