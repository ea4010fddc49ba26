/*
 * Declares a static image upload entry point and the callback interface that receives the server's
 * response as one string.
 */
package com.ralrivo.core._model.service;

import android.app.ProgressDialog;
import android.content.Context;

public class VnpImageUpload {


	public static void execute(String file, Context context, ProgressDialog _pd, final VnpImageUploadResponse vnpImageUploadResponse){
	}

	/**
	 * Interface Upload Image Listenner
	 *
	 */
	public interface VnpImageUploadResponse {
	    void onResult(String responseString);
	}
}
