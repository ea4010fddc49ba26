/*
 * Sends HTTP requests on an AsyncTask and reports to an IVnpRestListenner; a separate blocking
 * helper saves a URL's body into the cache folder. Callers set the url, headers, parameters,
 * method and return type on the inherited VnpRestClientBase fields, then call execute. The worker
 * encodes the parameters, sends the request, writes the code, message and body back into the base
 * fields, and parses the body by typeReturn. It then calls onSuccessInBackground, and
 * onPostExecute calls onCancel or onSuccess. This class sets the running flag but never clears it,
 * so one instance sends at most one request.
 */
package com.ralrivo.core._model.service;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrivo.core._model.ApiUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VnpRestClient extends VnpRestClientBase{

	public enum type_api{
		 upload_multipart,
		 upload_multipart_file_body_4_3,
		 download_multipart,
		 none
	}

	/**
	 * Sets the method, then delegates. If the client is already running, it is returned unchanged
	 * and the method is not changed.
	 */
	public VnpRestClient execute(VnpRequestMethodType _method, final IVnpRestListenner listener){
		if(!isRunning()){
		
			this.setMethod(_method);
			
			this.execute(listener);

		}
		return this;
	}
	
	private AsyncTask<String, String, String> asyncTask;
	
	public VnpRestClient(Context context, String url) {
		super(context, url);  
		setContext(context);
	}
 
	public VnpRestClient execute(final IVnpRestListenner listener){
		if(!isRunning()){
			setRunning(true);
		
			if(listener != null){listener.onStart();}
			
			asyncTask = new AsyncTask<String, String, String>() {

				 // Both are written in doInBackground and read again in onPostExecute, so the two
				 // success callbacks receive the same parsed data and headers.
				 Object data = null;
				  //headers reponse
				 Map<String, String> reponseHeaders = new HashMap<String, String>();
				
				@Override
				protected String doInBackground(String... params) {

					// If the client was canceled before the worker starts, nothing is sent and
					// onSuccessInBackground is skipped; onPostExecute then reports onCancel.
					if(!isCanceled()){
						try {
							URL requestUrl;
							HttpURLConnection conn;
							
							JSONObject json = new JSONObject();
							String paramsurl = "";
							
							StringBuilder postData = new StringBuilder();
						    // Each parameter is URL-encoded into the form string and also stored,
						    // still encoded, as a JSON member. For example, name "a b" gives
						    // name=a+b and {"name":"a+b"}. Parameter order follows HashMap
						    // iteration, not insertion.
						    for (Map.Entry<String, Object> param : parameters.entrySet()) {
						        if (postData.length() != 0) postData.append('&');
						        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
						        postData.append('=');
						        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
						        
						        json.put(URLEncoder.encode(param.getKey(), "UTF-8"), URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
						    }
						    
							if(method == VnpRequestMethodType.GET && postData.length() != 0){
								paramsurl = String.format("?%s", postData.toString());
							}
							
							log(String.format("%s%s", url, paramsurl), null);
	            
							requestUrl = new URL(String.format("%s%s", url, paramsurl));   
							conn = (HttpURLConnection) requestUrl.openConnection();    

							conn.setConnectTimeout(TIME_OUT); 
							conn.setReadTimeout(TIME_OUT);
							conn.setInstanceFollowRedirects(true);

							if(method == VnpRequestMethodType.POST){
				        		conn.setRequestMethod(method.toString());  
				        	}else if(method == VnpRequestMethodType.GET){
				        		conn.setRequestMethod(method.toString()); 
				        	}
							else if(method == VnpRequestMethodType.PUT){
							conn.setRequestMethod(method.toString());
						}
						else if(method == VnpRequestMethodType.DELETE){
							conn.setRequestMethod(method.toString());
						}
				        	 
				        	conn.setUseCaches(false);   
				        	// Output is enabled only for POST and PUT, the only verbs that write a
				        	// body below.
				        	conn.setDoOutput(method == VnpRequestMethodType.POST || method == VnpRequestMethodType.PUT);
				        	
				        	
				        	
				        	Set<String> key_h = headers.keySet();

				        	for (String key_ : key_h) {

				        		// addHeader stores "" in place of null, so headers added that way
				        		// cannot make this toString fail.
				        		conn.setRequestProperty(key_,  headers.get(key_).toString());  
							}
				        	
				        	
				        	if(method == VnpRequestMethodType.POST){ 

								OutputStreamWriter wr;
								// POST writes the JSON object when isJsonData is set, otherwise
								// the form string as UTF-8 bytes. PUT always writes JSON.
								if(isJsonData()) {
									wr = new OutputStreamWriter(conn.getOutputStream());
									wr.write(json.toString());
									wr.close();
								}else{
									byte[] postDataBytes = postData.toString().getBytes("UTF-8");
									conn.getOutputStream().write(postDataBytes);
								}
				        	}else if(method == VnpRequestMethodType.PUT){
								OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
								wr.write(json.toString());
								wr.close();
							}

							// Reading the status comes after the body is written, because asking
							// for the response ends the request output.
							setMessage(conn.getResponseMessage());
							setResponseCode(conn.getResponseCode());
				        	
				            //Get Headers
				            Map<String, List<String>> map = conn.getHeaderFields();
				            
				            
				            reponseHeaders.clear();
				            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				            	
				            	// HttpURLConnection lists the status line under a null key;
				            	// skipping it keeps only named headers.
				            	if (entry.getKey() == null)
				                      continue;
				                  
				                  String key = entry.getKey();
				                  String value = "";
				                  // Repeated headers are joined with commas. For example, two
				                  // Set-Cookie values a and b become "a,b".
				                  for (String va : entry.getValue()) {
				                	  value += ((value.isEmpty()) ? "" : ",")+va;
								}
				                  
				                  reponseHeaders.put(key, value);
							}

						// For file, the body is not read, so response keeps its earlier value and
						// data stays null.
						if (typeReturn != VnpTypeReturn.file) {

							// getInputStream throws for error statuses such as 404, so response
							// becomes null in that case.
							setResponse(readInputStreamToString(conn));

							switch (typeReturn) {
								case none:
									data = null;
									break;
								case string:
									data = getResponse();
									break;
								case file:
									break;
								// Tries a JSON object first, then an array. If both fail, for
								// example on plain text or a null response, data stays null.
								case json:
									data = null;
									try {
										data = new JSONObject(getResponse());
									} catch (Exception e) {
									}
									if (data == null) {
										try {
											data = new JSONArray(getResponse());
										} catch (Exception e) {
										}
									}

									break;
							}
						}

				        	conn.disconnect();
					           
						} catch (Exception ex) {
				        	log("Exception", ex); 
						}

						if(listener != null){
							listener.onSuccessInBackground(getResponseCode(), getMessage(), getResponse(), reponseHeaders, data);
						}
					}
					return null;
				}
				@Override
				protected void onPostExecute(String s) {
					super.onPostExecute(s);

					// The cancel flag is checked again after the work, so canceling during a
					// request reports onCancel even though onSuccessInBackground has already run.
					if(isCanceled()){
						if(listener != null){
							listener.onCancel();
						}
					}else{
						if(listener != null){
							listener.onSuccess(getResponseCode(), getMessage(), getResponse(), reponseHeaders, data);
						}
					}
				}
			}.execute("");
		}
		return this;
	}
	
	/**
	 * Copies in 1 KB chunks until read returns -1. Errors end the copy silently, and neither
	 * stream is closed here.
	 */
	private void copyStream(InputStream is, OutputStream os) {  
		    try {  
		          
		        byte[] bytes = new byte[1024];//1K  
		          
		        for (;;) {  
		         int count = is.read(bytes, 0, bytes.length);  
		         if (count == -1) { 
		               
		          break;  
		         }  
		         os.write(bytes, 0, count);  
		        }  
		    } catch (Exception ex) { 

		    }  
		}
	
	/**
	 * Each line gets "\n" appended, so "a\r\nb" becomes "a\nb\n". The reader uses the platform
	 * default charset. Any read error returns null.
	 */
	private String readInputStreamToString(HttpURLConnection connection) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		String result = null;
		InputStream is = null;
		try {
			is = new BufferedInputStream(connection.getInputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			result = sb.toString();
			br.close();
		} catch (Exception e) {
			result = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

    /**
     * Empty logging hook that receives request URLs and caught exceptions; subclasses can override
     * it.
     */
    protected void log(String text, Throwable t) {
    }
 
    
    /**
     * Runs a blocking GET on the calling thread, so it must not be called from the main thread.
     * The body is saved in a new file of the cache folder, download_ plus the time, with the
     * given extension.
     */
    public File exeDownloadFile(final IVnpRestListenner iDownloadUploadFileCallBack, String extention) {
		// With extension "pdf" the name is download_<millis>.pdf; otherwise it has no suffix.
		File mFile = new File(getContext().getCacheDir(), "download_" + System.currentTimeMillis() + (ApiUtils.isBlank(extention) ? "" : "." + extention));
		if(ApiUtils.isBlank(extention)){
		}
		HttpURLConnection urlConnection = null;
		long total = 0;
		long fileSize = 0;
		try {
			URL url = new URL(getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setReadTimeout(TIME_OUT);
			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.connect();

			String typeData = urlConnection.getHeaderField("content-type");
			// Only responses without a content type, or with one that is not text/plain, are
			// saved. A text/plain reply leaves fileSize at 0, so the file is deleted below.
			if (ApiUtils.isBlank(typeData) || !typeData.contains("text/plain")) {
				// parseLong throws if content-length is missing; the catch then leaves fileSize at
				// 0 and no file is returned.
				fileSize = Long.parseLong(urlConnection.getHeaderField("content-length"));
				urlConnection.getHeaderField("last-modified");

				if (iDownloadUploadFileCallBack != null) {
					// Progress is reported only once, before copying, with fileSize as total and 0
					// as current.
					iDownloadUploadFileCallBack.onProcess(fileSize, total);
				}

				FileOutputStream fileOutput = new FileOutputStream(mFile);
				InputStream inputStream = urlConnection.getInputStream();
				byte[] buffer = new byte[BUFFER];
				int bufferLength = 0;
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					total += bufferLength;
					fileOutput.write(buffer, 0, bufferLength);
				}
				fileOutput.close();
			}
		} catch (Exception e) {
		} finally {
			try {
				// urlConnection is still null if the URL or openConnection failed; the surrounding
				// catch absorbs that case.
				urlConnection.disconnect();
			} catch (Exception e) {
			}
		}

		// The file is kept only when a size was known and the saved length reaches it. For
		// example, content-length 5000 with 4096 bytes written deletes the file and returns null.
		if (fileSize == 0 || (mFile.length() < fileSize && fileSize != 0)) {
			mFile.delete();
			mFile = null;
		}
		
		return mFile;
	}

}
