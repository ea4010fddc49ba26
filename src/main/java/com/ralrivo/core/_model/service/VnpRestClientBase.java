/*
 * Holds the request settings and last response that VnpRestClient reads and writes: url, headers,
 * parameters, method, return type, JSON-body flag, and the cancel and running flags. Setters
 * return this for chaining, but typed as VnpRestClientBase, so a chain loses the subclass type.
 * The constructor seeds two keep-alive headers, which later addHeader calls with the same names
 * overwrite.
 */
package com.ralrivo.core._model.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VnpRestClientBase {

	protected static final boolean DEBUG = false;
	protected static final String TAG = "VnpRestClientBase";
	/**
	 * 30 seconds, used for both the connect and read timeouts.
	 */
	protected static final int TIME_OUT = 30000;
	/**
	 * Bytes read per loop pass when exeDownloadFile saves a body.
	 */
	protected static final int BUFFER = 2048;
	protected Context context;
	protected String url;
	protected int responseCode;
	protected String message;
	protected String response;


	/**
	 * When true, POST sends the parameters as a JSON object instead of a form string.
	 */
	private boolean isJsonData = false;
	
	public boolean isJsonData() {
		return isJsonData;
	}
	public VnpRestClientBase setJsonData(boolean isJsonData) {
		this.isJsonData = isJsonData;
		return this;
	}
	
	/**
	 * VnpRestClient only reads this flag at the start and the end of a request; setting it does
	 * not interrupt a connection in progress.
	 */
	protected boolean canceled = false;
	protected boolean isRunning = false;
	protected Map<String, Object> headers = new HashMap<String, Object>();

	protected Map<String, Object> parameters =  new HashMap<String, Object>();


	protected VnpRequestMethodType method = VnpRequestMethodType.GET; 
	/**
	 * With the default none, the body is still read into response, but data stays null.
	 */
	protected VnpTypeReturn typeReturn = VnpTypeReturn.none; 
	
	
	public VnpRestClientBase(Context context, String url) {
		this.url = url;
		this.context = context;

		
		addHeader("Connection", "Keep-Alive");
		addHeader("Keep-Alive", "header"); 
	}
	
	public void vnpExecuteDataBeforCallApi(){
	}
	
	public boolean isCanceled() {
		return canceled;
	}
	
	public VnpRestClientBase setCanceled(boolean canceled) {
		this.canceled = canceled;
		return this;
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	public VnpRestClientBase setRunning(boolean isRunning) {
		this.isRunning = isRunning;
		return this;
	}
	
	public VnpRequestMethodType getMethod() {
		return method;
	}
	
	public VnpRestClientBase setMethod(VnpRequestMethodType method) {
		this.method = method;
		return this;
	}
	
	public VnpTypeReturn getTypeReturn() {
		return typeReturn;
	}
	


	public VnpRestClientBase setTypeReturn(VnpTypeReturn typeReturn) {
		this.typeReturn = typeReturn;
		return this;
	}
	
	public Context getContext() {
		return context;
	}
	
	public VnpRestClientBase setContext(Context context) {
		this.context = context;
		return this;
	}
	
	public String getUrl() {
		return url;
	}

	public VnpRestClientBase setUrl(String url) {
		this.url = url;
		return this;
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	public VnpRestClientBase setResponseCode(int responseCode) {
		this.responseCode = responseCode;
		return this;
	}
	
	public String getMessage() {
		return message;
	}
	
	public VnpRestClientBase setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public String getResponse() {
		return response;
	}
	
	public VnpRestClientBase setResponse(String response) {
		this.response = response;
		return this;
	}

	/**
	 * Null or empty names are dropped, and a null value becomes "", so ("x", null) is sent as x=.
	 * A repeated name replaces the earlier value.
	 */
	public VnpRestClientBase addParameter(String name, Object value){
		if (name != null && (name != null && !name.isEmpty())) {
			if (value == null) {
				value = "";
			}
			parameters.put(name, value);
		}

		return this;
	}

	/**
	 * Same rules as addParameter: blank names are ignored, null values become "", and repeats
	 * overwrite.
	 */
	public VnpRestClientBase addHeader(String name, Object value){
		if (name != null && (name != null && !name.isEmpty())) {
			if (value == null) {
				value = "";
			}
			headers.put(name, value);
		}

		return this;
	}

}
