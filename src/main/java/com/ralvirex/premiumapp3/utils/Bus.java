/*
 * Static access to one lazily built greenrobot EventBus that uses the generated subscriber index.
 * Every posted event is also logged to Bugsee under its class's simple name. Register and
 * unregister swallow EventBusException, so a repeated register or an unknown unregister does not
 * throw. Delayed posts go through a Handler on the main looper.
 */
package com.ralvirex.premiumapp3.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralvirex.premiumapp3.EventBusIndex;
import com.bugsee.library.Bugsee;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class Bus {
    private static volatile EventBus defaultInstance;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking on a volatile field, so racing first calls still build a single bus.
     */
    private static EventBus getInstance() {
        if (defaultInstance == null) {
            synchronized (Bus.class) {
                if (defaultInstance == null)
                    defaultInstance = EventBus.builder().addIndex(new EventBusIndex()).build();
            }
        }
        return defaultInstance;
    }

    /**
     * The event must be non-null: getClass on null throws before anything is posted.
     */
    public static void postEvent(Object event) {
        Bugsee.event(event.getClass().getSimpleName());
        getInstance().post(event);
    }

    public static void registerSubscriber(Object object) {
        try {
            getInstance().register(object);
        } catch (EventBusException e) {
            // Already registered
        }
    }

    public static void unregisterSubscriber(Object object) {
        try {
            getInstance().unregister(object);
        } catch (EventBusException e) {
            // Not yet registered
        }
    }

    public static void postEventDelayed(Object event, int delay) {
        // The delay is in milliseconds. Because the handler uses the main looper, the later
        // postEvent runs on the main thread whatever thread called this.
        handler.postDelayed(() -> postEvent(event), delay);
    }

    public static boolean isRegisteredSubscriber(Object subscriber) {
        return getInstance().isRegistered(subscriber);
    }
}
