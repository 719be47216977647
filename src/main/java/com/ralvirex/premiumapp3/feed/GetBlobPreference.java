/*
 * Downloads the file at a blob preference's value URL into the blob preferences directory under
 * the preference's name. perform runs the download off the main thread with an OkHttp client
 * carrying Bugsee network logging. It then always posts an instance of this class through Bus with
 * the success flag, the preference and the given lastModified string.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feeddata.BlobPreference;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.bugsee.library.Bugsee;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a blob preference file into the blob preferences directory
 *
 * Posts: GetBlobPreference
 */
public class GetBlobPreference extends BaseClass {

    public final BlobPreference preference;
    /**
     * Passed through from perform unchanged; this class neither reads nor checks it.
     */
    public final String lastModified;

    private final boolean success;

    public GetBlobPreference(boolean success, BlobPreference preference, String lastModified) {
        this.success = success;
        this.preference = preference;
        this.lastModified = lastModified;
    }

    /**
     * Kicks off the worker
     */
    @Nullable public static AsyncTask<Void, Void, Void> perform(final BlobPreference preference, final String lastModified) {
        return new Tasks.BackgroundTask<Void>() {
            private boolean success;

            @Override
            protected Void doInBackground(Void... voids) {

                // Reset before each attempt; only a completed file write sets it to true.
                success = false;

                try {
                    final OkHttpClient client = Bugsee.addNetworkLoggingToOkHttpBuilder(new OkHttpClient.Builder()).build();
                    // preference.value is used as the download URL; an invalid URL makes the
                    // builder throw, which the catch below turns into failure.
                    Request.Builder builder = new Request.Builder()
                            .url(preference.value);

                    final Call call = client.newCall(builder.build());

                    try (Response response = call.execute()) {
                        if (response.isSuccessful()) {

                            final ResponseBody body = response.body();

                            if (body != null) {
                                setBlobFile(preference, body.byteStream());

                                // Set only after setBlobFile returns, so an exception during
                                // writing leaves it false.
                                success = true;

                                body.close();
                            }
                        }
                    }

                } catch (Exception e) {
                    // failure is reported through success staying false
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                Bus.postEvent(new GetBlobPreference(success, preference, lastModified));
            }
        }.execute();
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    private static void setBlobFile(BlobPreference blobPreference, InputStream inputStream) throws Exception {

        File file = new File(ApplicationInstance.getBlobPrefsDirectory(), blobPreference.name);
        // A trailing separator is added so that a sibling directory such as prefs-old is not
        // accepted as lying inside prefs.
        String basePath = new File(ApplicationInstance.getBlobPrefsDirectory(), ".").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // Canonical paths resolve ".." and links, so a name like ../x fails here before any file
        // is opened.
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid blob preference name: " + blobPreference.name);
        }

        int count;
        byte[] data = new byte[1024];
        BufferedInputStream buffer = new BufferedInputStream(inputStream);

        OutputStream output = new FileOutputStream(file);

        try {
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((count = buffer.read(data)) != -1) {
                output.write(data, 0, count);
            }

        } finally {
            output.flush();
            output.close();

            // Closing the buffer also closes the response stream beneath it.
            buffer.close();
        }

    }
}
