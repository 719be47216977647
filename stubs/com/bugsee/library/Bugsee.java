// Stand-in for the Bugsee bug-reporting SDK: events, attributes, the email and OkHttp request lines are kept in
// memory; nothing is recorded on screen or sent.
package com.bugsee.library;

import com.bugsee.library.data.BugseeAppearance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class Bugsee {

    private static final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<>());
    private static final BugseeAppearance appearance = new BugseeAppearance();
    private static volatile String email;

    private Bugsee() {
    }

    /** Adds an interceptor that keeps each request's method, URL and response code as a "network" event. */
    public static OkHttpClient.Builder addNetworkLoggingToOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            events.add(new Object[]{"network", chain.request().method() + " " + chain.request().url() + " " + response.code()});
            return response;
        });
    }

    public static void event(String name) {
        events.add(new Object[]{name, null});
    }

    public static void event(String name, Map<String, Object> params) {
        events.add(new Object[]{name, params == null ? null : new HashMap<>(params)});
    }

    public static void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public static void clearAllAttributes() {
        attributes.clear();
    }

    public static void setEmail(String address) {
        email = address;
    }

    public static BugseeAppearance getAppearance() {
        return appearance;
    }
}
