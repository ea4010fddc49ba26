/*
 * No-op implementation of IVnpRestListenner. Callers can subclass it and override only the
 * callbacks they need, such as onSuccess, instead of all five.
 */
package com.ralrivo.core._model.service;

import java.util.Map;

public class VnpRestListenner implements IVnpRestListenner {

	@Override
	public void onStart() {}

	@Override
	public void onSuccessInBackground(int responseCode, String message, String response, Map<String, String> reponseHeaders, Object vnpJSONData) {}
	
	@Override
	public void onCancel() {}
	
	@Override
	public void onSuccess(int responseCode, String message, String response, Map<String, String> reponseHeaders, Object vnpJSONData) {}

	@Override
	public void onProcess(long total, long curent) {}
}
