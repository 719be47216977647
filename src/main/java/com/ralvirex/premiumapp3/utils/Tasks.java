/*
 * Runs HTTP requests in the background and delivers the parsed results as bus events. Builder
 * collects the URL, query, body, method, timeout, retry flag and delay, then creates a Download,
 * an AsyncTask run on a shared cached thread pool. The Download's OkHttp interceptor retries
 * failed attempts and reports connectivity to NetworkChangeController. doInBackground sends the
 * request and parses JSON into the given BaseClass subtype. onPostExecute stamps the object with a
 * State and the original parameters and posts it on Bus. A static token, when set, is added to
 * JSON bodies and sent as a request header.
 */
package com.ralvirex.premiumapp3.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BaseClass;
import com.ralvirex.premiumapp3.services.NetworkChangeController;
import com.bugsee.library.Bugsee;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Tasks {
    private static final String CLIENT_APPLICATION = "clientApplication";
    private static final String AGENT_ID = "agentId";
    public static final String TOKEN = "token";
    /**
     * A cached pool lets downloads run concurrently, instead of one at a time as with AsyncTask's
     * default serial executor.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Shared by every builder and download: setBody reads it when the body is built, and
     * doInBackground reads it again for the header.
     */
    private static String token;

    public static void clearToken() {
        token = null;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        Tasks.token = token;
    }

    public static boolean hasToken() {
        return token != null;
    }

    public abstract static class BackgroundTask<T> extends AsyncTask<Void, Void, T> {
        /**
         * Routes the no-argument execute to the shared pool rather than AsyncTask's serial
         * executor.
         */
        public AsyncTask<Void, Void, T> execute() {
            return executeOnExecutor(executorService);
        }
    }

    public enum State {
        SUCCESS, FAILED, TIMEOUT, CANCELLED, WORKING
    }

    /**
     * Pairs the outcome with the parsed object, which is null when nothing was parsed.
     */
    public static class Result<T> {

        final State state;
        final T result;

        Result(State state, T result) {
            this.state = state;
            this.result = result;
        }

    }

    public enum Method {
        POST, GET, PUT, DELETE
    }

    public static class Builder<T extends BaseClass> {

        /**
         * Used separately as the connect, read and write timeout, in milliseconds.
         */
        private static final long RETRY_TIMEOUT = 10000;

        private final Bundle parameters = new Bundle();
        private final Class<T> clazz;
        private String url;
        private RequestBody body;
        private boolean retry = true;
        private Method method = Method.POST;
        private long timeout = RETRY_TIMEOUT;
        private long delay = 0;
        /**
         * Appended to url in build and execute; it stays empty unless setQuery adds pairs.
         */
        private String query = "";

        public Builder(Class<T> clazz) {
            this.clazz = clazz;
        }

        private static byte[] toByteArray(Bitmap bitmap) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();
        }

        public Builder<T> setParameters(Bundle parameters) {
            // Merges into the existing bundle, so repeated calls add or overwrite keys. These
            // parameters are not sent; they are attached to the result event.
            this.parameters.putAll(parameters);
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Every pair is prefixed with "&" after a single "?", so {a=1} gives "?&a=1". Values are
         * percent-encoded before going in through String.format. Each call with a non-empty bundle
         * appends another "?".
         */
        public Builder<T> setQuery(Bundle parameters) {
            final Map<String, Object> map = Utility.bundleToMap(parameters);
            if (!map.isEmpty()) {
                query += "?";
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    query = String.format("%s&%s=%s", query, entry.getKey(), Uri.encode(String.valueOf(entry.getValue())));
                }
            }
            return this;
        }

        public Builder<T> setBody(Bundle body) {
            // Writes the client, agent and token keys into the caller's own bundle. The token is
            // included only if it is set at the time of this call.
            body.putString(CLIENT_APPLICATION, "YOUR_CLIENT_APPLICATION");
            body.putString(AGENT_ID, "YOUR_AGENT_ID");
            if (hasToken())
                body.putString(TOKEN, getToken());
            Map<String, Object> map = Utility.bundleToMap(body);
            // Serializes the bundle's entries as a single JSON object.
            this.body = RequestBody.create(new Gson().toJson(map), MediaType.parse("application/json"));
            return this;
        }

        public Builder<T> setBody(Bitmap body) {
            // A null bitmap leaves any earlier body in place.
            if (body != null)
                this.body = RequestBody.create(toByteArray(body), MediaType.parse("image/png"));

            return this;
        }

        public Builder<T> setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder<T> setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder<T> setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder<T> setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Download<T> build() {
            return new Download<>(clazz, url + query, method, body, parameters, retry, timeout, delay);
        }

        public AsyncTask<Void, Void, Result<T>> execute() {
            // Logs the full URL, then runs the download on the shared pool.
            ApplicationInstance.log("Call: " + url + query);
            return build().executeOnExecutor(executorService);
        }
    }

    public static class Download<T extends BaseClass> extends AsyncTask<Void, Void, Result<T>> {

        /**
         * Extra attempts after the first, so a request is tried at most three times.
         */
        private static final int RETRY_ATTEMPTS = 2;
        private final Class<T> clazz;
        private final String url;
        private final RequestBody body;
        private final Method method;
        private final OkHttpClient mClient;
        private final Bundle parameters;
        private final long delay;
        private Call call;

        Download(Class<T> clazz, String url, Method method, RequestBody body, Bundle parameters, boolean retries, long timeout, long delay) {
            this.clazz = clazz;
            this.url = url;
            this.method = method;
            this.body = body;
            this.parameters = parameters;
            this.delay = delay;
            // Each Download builds its own client, with Bugsee network logging and the builder's
            // timeout.
            mClient = Bugsee.addNetworkLoggingToOkHttpBuilder(
                new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();

                        boolean isSuccess = false;

                        Response response = null;

                        try {
                            response = chain.proceed(request);
                            // A 403 is returned at once, with no retries and no connectivity
                            // update.
                            if (response.isSuccessful()) {
                                isSuccess = true;
                            } else if (response.code() == 403) {
                                return response;
                            }
                        } catch (Throwable e) {
                            // With retries on, a failed first attempt marks the network as
                            // disconnected and falls into the retry loop; without retries, the
                            // error propagates.
                            if (retries) {
                                NetworkChangeController.setConnected(false);
                            } else {
                                throw e;
                            }
                        }

                        int tryCount = 0;

                        // Example: the first attempt throws, retry 1 gets a 500, retry 2 throws;
                        // tryCount is then 2, so that error is rethrown. If retry 2 gets a 500
                        // instead, that response is returned and connectivity is not marked as
                        // restored.
                        while (!isSuccess && retries && tryCount < RETRY_ATTEMPTS) {
                            tryCount++;
                            try {
                                if (response != null) {
                                    // Releases the earlier response before calling proceed again
                                    // on the same chain.
                                    response.close();
                                }
                                response = chain.proceed(request);
                                if (response.isSuccessful())
                                    isSuccess = true;
                            } catch (Throwable e) {
                                if (tryCount >= RETRY_ATTEMPTS)
                                    throw e;
                            }
                        }

                        // Any successful attempt marks the network as connected again.
                        if (isSuccess) {
                            NetworkChangeController.setConnected(true);
                        }

                        return response;
                    }))
                .build();
        }

        @Override
        protected Result<T> doInBackground(Void... voids) {
            // Sleeps on the worker thread; an interruption is ignored and the request still goes
            // ahead.
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (Throwable ignored) {
                }
            }

            // Cancelled tasks stop here. AsyncTask then calls onCancelled rather than
            // onPostExecute.
            if (isCancelled()) {
                return null;
            }

            T result = null;

            Response response = null;

            final Request.Builder builder;

            // Every request is tagged with the response class; the token header is added only when
            // a token is set.
            if (Tasks.hasToken())
                builder = new Request.Builder().addHeader(Tasks.TOKEN, token).url(url).tag(clazz);
            else
                builder = new Request.Builder().url(url).tag(clazz);
            // GET sends no body. POST and PUT need a body set through setBody, since OkHttp
            // rejects a null body for them, and POST is the default method.
            switch (method) {
                case GET:
                    break;
                case PUT:
                    builder.put(body);
                    break;
                case POST:
                    builder.post(body);
                    break;
                case DELETE:
                    if (body == null) {
                        builder.delete();
                    } else {
                        builder.delete(body);
                    }
                    break;
            }

            final Request request = builder.build();

            try {
                // Keeping the call lets onCancelled abort it from the main thread.
                call = mClient.newCall(request);
                response = call.execute();
                ResponseBody body = response.body();

                // Only a successful status with a body is parsed; any other status leaves result
                // null, which gives FAILED.
                if (response.isSuccessful() && body != null) {
                    String bodyString = body.string();
                    result = new Gson().fromJson(bodyString, clazz);
                }

                if (body != null)
                    body.close();
                // SUCCESS also needs the parsed object's own isSuccess to be true; an HTTP 200
                // whose payload reports failure gives FAILED but keeps the object.
                return new Result<>((result != null) && result.isSuccess() ? State.SUCCESS : State.FAILED, result);
            } catch (SocketTimeoutException e) {
                // A socket timeout gives TIMEOUT with no object; the finally block still closes
                // the response.
                return new Result<>(State.TIMEOUT, null);
            } catch (Throwable e) {
                // Other errors, including those rethrown by the interceptor and JSON parse errors,
                // are recorded and fall through to the FAILED result below.
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                if (response != null) {
                    response.close();
                }
            }

            return new Result<>((result != null) && result.isSuccess() ? State.SUCCESS : State.FAILED, result);
        }

        /**
         * Returns null when clazz has no accessible no-argument constructor.
         */
        T getClassInstance() {
            try {
                return clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
        }

        @SuppressWarnings("OnlyBusinessLogic")
        @Override
        protected void onPostExecute(Result<T> result) {

            // Picks the object to post. TIMEOUT, and failures with nothing parsed, get a fresh
            // empty instance, so subscribers receive an instance of the response class.
            T response = null;
            State state;

            if (!isCancelled()) {
                state = result.state;
                switch (state) {
                    case SUCCESS:
                        response = result.result;
                        break;
                    case TIMEOUT:
                        response = getClassInstance();
                        break;
                    default:
                        if (result.result != null) {
                            response = result.result;
                        } else {
                            response = getClassInstance();
                        }
                        break;
                }
            } else {
                state = State.CANCELLED;
                response = getClassInstance();
            }

            //noinspection ConstantConditions
            response.state = state;
            response.parameters = parameters;
            Bus.postEvent(response);
        }

        @Override
        protected void onCancelled() {
            // Aborts an in-flight request; the worker then fails inside call.execute and takes the
            // generic error path.
            if (call != null) {
                call.cancel();
            }
        }
    }
}
