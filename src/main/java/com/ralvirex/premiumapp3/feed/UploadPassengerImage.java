/*
 * Uploads a passenger image and reports whether the server accepted it. The bitmap goes as the
 * request body and is also kept in parameters under THUMB, so getBitmap can return it with the
 * result. The response's content and info are read directly onto this class, with no wrapper
 * payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.BaseResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class UploadPassengerImage extends BaseClass {

	public static final String THUMB = "thumb";

	/**
	 * alternate lets Gson accept both the capitalized and the lowercase key.
	 */
	@SerializedName(value = "Content", alternate = "content")
	public boolean content;

	@SerializedName(value = "Info", alternate = "info")
	public BaseResult.Info info;

	public static AsyncTask<Void, Void, Tasks.Result<UploadPassengerImage>> perform(Bitmap bitmap) {
		Bundle parameters = new Bundle();
		parameters.putParcelable(THUMB, bitmap);

		return new Tasks.Builder<>(UploadPassengerImage.class)
				.setUrl(AppGlobals.getPassengerImage())
				.setBody(bitmap)
				.setParameters(parameters)
				.execute();
	}

	@Override
	public boolean isSuccess() {
		// Status OK is matched ignoring case, so ok also passes.
		return content && info.status.equalsIgnoreCase("OK");
	}

	public Bitmap getBitmap() {
		return parameters.getParcelable(THUMB);
	}
}
