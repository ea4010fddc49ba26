/*
 * Sends one REST request to a fixed URL through VnpRestClient when the activity is created, and on
 * success writes the reply's headers, status code and message, body and parsed data to the error
 * log under one tag; the background-success, start, progress and cancel callbacks are left empty.
 */
package com.ralrivo.core._model.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralrivo.core._model.service.IVnpRestListenner;
import com.ralrivo.core._model.service.VnpRestClient;

import java.util.Map;

public class TestActivity extends Activity
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The activity itself is passed as the client's context, after super.onCreate.
		new VnpRestClient(this, "http://google.com").
				execute(new IVnpRestListenner()
				{
					@Override
					public void onSuccessInBackground(int code,
							String message, String response,
							Map<String, String> reponseHeaders, Object data)
					{

					}
					@Override
					public void onSuccess(int code, String message,
							String response,
							Map<String, String> reponseHeaders, Object data)
					{
						Log.e("onSuccessAA", "Headerssssss -----------------------");
						// keySet is called directly, so the header map must not be null here.
						for( String str : reponseHeaders.keySet() )
							Log.e("onSuccessAA", str + " : " + reponseHeaders.get( str ));

						Log.e("onSuccessAA", "Response -----------------------");
						Log.e("onSuccessAA", code + " : " + message);
						Log.e("onSuccessAA",  "" + response);
						Log.e("onSuccessAA", "Json -----------------------");
						// A null data object is logged as an empty string.
						Log.e("onSuccessAA",  data!=null ? data.toString() : "");
					}
					@Override
					public void onStart()
					{
					}
					@Override
					public void onProcess(long total, long current)
					{
					}
					@Override
					public void onCancel()
					{
					}
					
				})
		;
	}
}
