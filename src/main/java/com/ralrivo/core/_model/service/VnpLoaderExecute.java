/*
 * Adapts AsyncTask so that subclasses supply their background work through executeAsyntask.
 * AsyncTask then hands its result to onPostExecute on the main thread.
 */
package com.ralrivo.core._model.service;

import android.os.AsyncTask;

public abstract class VnpLoaderExecute extends AsyncTask<Object, Object, Object>{

	public abstract Object executeAsyntask(Object... params);
	@Override
	public abstract void onPostExecute(Object result);
	
	@Override
	protected final Object doInBackground(Object... params) {
		// doInBackground is final, so every subclass runs its work through executeAsyntask.
		return executeAsyntask(params);
	}
}
