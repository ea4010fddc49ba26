/*
 * Callback contract for VnpRestClient. onStart runs first, then onSuccessInBackground on the
 * worker thread, then onSuccess or onCancel on the main thread. onProcess reports download
 * progress.
 */
package com.ralrivo.core._model.service;

import java.util.Map;

public interface IVnpRestListenner {
	void onStart();
	void onProcess(long total, long curent);
	void onCancel();
	void onSuccessInBackground(int responseCode, String message, String response, Map<String, String> reponseHeaders, Object vnpJSONData);
	void onSuccess(int responseCode, String message, String response, Map<String, String> reponseHeaders, Object vnpJSONData);
}
