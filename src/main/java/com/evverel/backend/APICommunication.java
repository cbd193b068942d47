/*
 * Sends API requests over HTTPS on a shared background executor and reports each outcome to the
 * Messenger on the request. enqueue hands a request to handleRequest, which first attaches the
 * request and access tokens. For login and registration calls it fetches a fresh pair through
 * getTokens. It then sends the call by HTTP method and decodes the JSON body, which may be
 * gzipped. Any X-Next-Token header becomes the new global request token, and the request's pending
 * statistics event is finished. Success replies carry the parsed JSON and failure replies carry an
 * error string. Token state lives in EvverelApplication and is read and written from the executor
 * threads.
 */
package com.evverel.backend;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.backend.protocol.TokenRequest;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.config.APICall;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.initialization.Initializer;
import com.evverel.util.log.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.util.datetime.TimeFormatter;
import com.evverel.lib.model.MessengerPayload;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class APICommunication {

	private static final String TAG = "APICommunication";
	private static final String HTTP_HEADER_X_API_VERSION 		= "X-Api-Version";
	private static final String HTTP_HEADER_X_CLIENT_TYPE 		= "X-Client-Type";
	private static final String HTTP_HEADER_HOST 				= "Host";
	private static final String HTTP_HEADER_AUTHORIZATION 		= "Authorization";
	private static final String HTTP_HEADER_ACCEPT 				= "Accept";
	private static final String HTTP_HEADER_ACCEPT_ENCODING 	= "Accept-Encoding";
	private static final String HTTP_HEADER_CONTENT_ENCODING 	= "Content-Encoding";
	private static final String HTTP_HEADER_X_ACCESS_TOKEN = "X-Access-Token";
	private static final String HTTP_ARG_JSON = "application/json";
	private static final String HTTP_ARG_GZIP = "gzip";
	private static final String HTTP_ARG_HMAC = "HMAC ";
	private static final String X_NEXT_TOKEN = "X-Next-Token";
	private static final String AT = "at";
	private static final String ERROR = "error";
    private static final String SERVER_TIME = "serverTime";
    private static final String ACCESS_TOKEN = "accessToken";
    /**
     * Base URL prefix, built once from the configured host and port; each call's apiPath is
     * appended to it.
     */
    private final String apiUrl;


	/**
	 * Used as Message.what in replies, so receivers tell a JSON payload from an error string by
	 * this value.
	 */
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_FAILURE = 1;

	/**
	 * The host is read only here, so a host change made later in Initializer is not seen by this
	 * instance.
	 */
	public APICommunication(APIService _service, Context context) {
		apiUrl = "https://"+ Initializer.instance().getHostWithPort();
		Logger.d("apiUrl: "+apiUrl, "@APICommunication");
	}

	/**
	 * Returns at once; the call runs on EvverelApplication.requestExecutor, and its result reaches
	 * the caller only through the request's messenger.
	 */
	public synchronized void enqueue(APIRequest apiRequest) {
		execute(apiRequest);

	}

	private void execute(APIRequest apiRequest) {
		EvverelApplication.requestExecutor.execute(new HandleRunnable(apiRequest));
	}

	/**
	 * Inner, non-static class so the executor thread can call handleRequest on the enclosing
	 * instance.
	 */
	private class HandleRunnable implements Runnable {
		private final APIRequest request;
		
		public HandleRunnable(APIRequest request) {
			this.request = request;
		}
		
		@Override
		public void run() {
			handleRequest(request);
		}
	}

	private void handleRequest(APIRequest apiReq) {
		final APICall apiCall = apiReq.apiCall;

			Logger.v( TAG, "> " + apiCall);
		
		Pair<String, String> tokens = null;
		// For these calls a new token pair is fetched synchronously on this thread before the call
		// itself. When getTokens returns null it has already sent any error to the caller, so this
		// path only logs and returns.
		if ( apiCall.isOneOf(APICall.AUTHORIZE, APICall.AUTHORIZE_EXT, APICall.REGISTER, APICall.REGISTER_EXT, APICall.CHECK_NAME, APICall.SETTINGS_PASSWORD_RECOVER) ){
			tokens = getTokens(apiReq);
			if ( tokens == null ) {
                Logger.e( TAG, "no tokens");
                return;
            }
            apiReq.setRequestToken(tokens.first);
            apiReq.setAT(tokens.second);
		}else if ( apiCall != APICall.TOKEN ){
			tokens = EvverelApplication.getTokens();
	    	apiReq.setRequestToken(tokens.first);
	    	apiReq.setAT(tokens.second);
		}
		
		// check request tokens
		if ( !apiCall.isOneOf(APICall.TOKEN, APICall.CONFIG) ) {
		    if ( tokens == null || StringUtils.isEmpty(tokens.first, tokens.second) ) {
		    	Logger.d(TAG, "tokens : missing");
		        sendMsg(apiReq, Errors.INVALID_REQUEST_TOKEN);
		        return;
		    }
		}

		
		try {
			HttpResponse response;
			// GET shares its branch with default, so any requestType not listed here is sent as a
			// GET.
			switch ( apiCall.requestType ) {
				case GET:
				default: {
					response = get(apiReq);
	            	break;
				}
				case POST:
					response = post(apiReq);
	            	break;
				case PUT:
					response = put(apiReq);
	            	break;
				case DELETE:
					response = delete(apiReq);
			}
			// A null response ends the call without any reply to the messenger.
			if (response == null)
				return;

			InputStream in = response.getEntity().getContent();
			final Header contentEncoding = response.getFirstHeader( HTTP_HEADER_CONTENT_ENCODING );
			// The body is decompressed only when the server marks it as gzip, which addHeader
			// invites through Accept-Encoding.
			if ( contentEncoding != null && HTTP_ARG_GZIP.equalsIgnoreCase( contentEncoding.getValue() ) )
				in = new GZIPInputStream(in);

		    final JSONObject responseJSON;
			// The stream is closed even if reading or parsing throws. The body is parsed before
			// the status code is looked at, so a non-JSON body ends up as RESPONSE_PARSE_ERROR
			// even on an error status.
			try {
				responseJSON = new JSONObject(APIUtils.convertStreamToString(in));
			} finally {
				in.close();
			}
			
			// print json into log
			if ( AppConfiguration.VERBOSE_LOG_ENABLED ){
				// The JSON is pretty-printed with an indent of 4 and logged line by line, each
				// line prefixed with "|".
				BufferedReader bufferedReader = new BufferedReader(new StringReader(responseJSON.toString( 4 )));
				String line;
				while ((line = bufferedReader.readLine()) != null) {
				   Logger.v(TAG, "|"+ line );
				}
			}
 
			// request token store
			final Header h = response.getFirstHeader( X_NEXT_TOKEN );
			if ( h != null ) {
				final String rt = h.getValue();
				EvverelApplication.setRT( rt );
			}
			
	    	final int responseStatusCode = response.getStatusLine().getStatusCode();
	    	Logger.d(TAG, "response status code : "+responseStatusCode);
			// non 200 | OK code
			if ( responseStatusCode != 200 ) {
				// Stays empty when the body has no "error" key. For example, a 404 with body {} is
				// sent as RESPONSE_FAILURE with error "".
				String error = "";
				try{
					error = responseJSON.getString(ERROR);
				} catch (JSONException ex) {
					if ( apiReq != null && apiReq.apiCall != null){
						Crashlytics.setString( "call", apiReq.apiCall.name() );
					}
					Crashlytics.logException(ex);
					ex.printStackTrace();
				}
				// service unavailable is reported as maintenance
				if ( responseStatusCode == 503 )
					error = Errors.SYSTEM_MAINTENANCE;


				// drop queued requests when the session or request token is invalid
				if(error.equals(Errors.SESSION_INVALID) || error.equals(Errors.INVALID_REQUEST_TOKEN)){
					// Only these two codes clear the queue; SESSION_EXPIRED, for example, leaves
					// queued requests in place.
					EvverelApplication.requestQueue.clear();
				}



				// The event is finished with the status code as text, such as "401", and then
				// cleared so no later path finishes it again.
				if ( apiReq.getEvent() != null ) {
					Logger.d("Finishing event: : " + apiReq.getEvent()," [error: " + responseStatusCode + "].. @APICommunication");
					StatisticsManager.instance().finishWaitingEvent(apiReq.getEvent(), responseStatusCode + "");
					apiReq.setEvent(null);
				}

				
				sendMsg(apiReq, error);
			}
			// request is 200 OK
			else {			
				// tokens request
				if ( apiCall.isOneOf( APICall.TOKEN, APICall.AUTHORIZE, APICall.AUTHORIZE_EXT, APICall.REGISTER, APICall.REGISTER_EXT) ) {
					String at = null;
					try {
						if ( responseJSON.has( ACCESS_TOKEN ) )
							at = responseJSON.getString( ACCESS_TOKEN );
						// fall back to the short "at" key
						if ( StringUtils.isEmpty( at ) && responseJSON.has( AT ) )
							at = responseJSON.getString( AT );

						EvverelApplication.setAT( at );

                        //synchronize device time with server time
                        if (responseJSON.has(SERVER_TIME)) {
                            // The server's clock value is handed to TimeFormatter so that later
                            // time formatting can account for the device offset.
                            TimeFormatter.setServerTime(responseJSON.getLong(SERVER_TIME));
                        }
					}
					catch (JSONException ex) {
						// A JSON error while reading tokens is only reported; the response is
						// still delivered below as a success.
						if ( apiReq != null && apiReq.apiCall != null){
							Crashlytics.setString( "call", apiReq.apiCall.name() );
						}
						Crashlytics.logException(ex);
						ex.printStackTrace();
					}
				}
			
				// finish the statistics event and pass the response on
				if ( apiReq.getEvent() != null ) {
					Logger.d("Finishing event: : "+apiReq.getEvent(), ".. @APICommunication");
					StatisticsManager.instance().finishWaitingEvent(apiReq.getEvent());
					apiReq.setEvent(null);
				}


				// Only a 200 response reaches this line, and it is delivered as RESPONSE_SUCCESS
				// with the parsed JSON.
				sendMsg(apiReq, responseJSON);
			}
		}
		catch (IOException e) {
			// Network failures finish the statistics event and reply with NETWORK_ERROR.
			if ( apiReq != null && apiReq.apiCall != null){
				Crashlytics.setString( "call", apiReq.apiCall.name() );
			}
			Crashlytics.logException(e);
			if ( apiReq.getEvent() != null ) {
				Logger.e("Finishing event: : " + apiReq.getEvent(), "[error: " + Errors.NETWORK_ERROR + "].. @APICommunication.NetworkError");
				StatisticsManager.instance().finishWaitingEvent(apiReq.getEvent(), Errors.NETWORK_ERROR);
				apiReq.setEvent(null);
			}
			sendMsg(apiReq, Errors.NETWORK_ERROR);
		}
		catch (JSONException ex) {
			// On a parse failure the statistics event is finished with NETWORK_ERROR, while the
			// caller receives RESPONSE_PARSE_ERROR.
			if ( apiReq != null && apiReq.apiCall != null){
				Crashlytics.setString( "call", apiReq.apiCall.name() );
			}
			Crashlytics.logException(ex);
			Logger.e(TAG, "parse error : "+ex);
			if ( apiReq.getEvent() != null ) {
				Logger.e("Finishing event: : " + apiReq.getEvent(), "[error: " + Errors.NETWORK_ERROR + "].. @APICommunication.NetworkError");
				StatisticsManager.instance().finishWaitingEvent(apiReq.getEvent(), Errors.NETWORK_ERROR);
				apiReq.setEvent(null);
			}
			sendMsg( apiReq, Errors.RESPONSE_PARSE_ERROR );
		} catch (Exception e){
			// Any other exception, such as a runtime failure inside the HTTP client, is handled
			// like a network error.
			if ( apiReq != null && apiReq.apiCall != null){
				Crashlytics.setString( "call", apiReq.apiCall.name() );
			}
			Crashlytics.logException(e);
			if ( apiReq.getEvent() != null ) {
				Logger.e("Finishing event: : " + apiReq.getEvent(), "[error: " + Errors.NETWORK_ERROR + "].. @APICommunication.NetworkError");
				StatisticsManager.instance().finishWaitingEvent(apiReq.getEvent(), Errors.NETWORK_ERROR);
				apiReq.setEvent(null);
			}
			sendMsg(apiReq, Errors.NETWORK_ERROR);
		}
	}

	/**
	 * Requests without a messenger are sent but their result is dropped here.
	 */
	private void sendMsg(APIRequest apiReq, JSONObject resp) {
		if ( apiReq.messenger == null )
            return;
		
		sendMsg( apiReq , resp, null );
	}	
	
	private void sendMsg(APIRequest apiReq, String error) {
		if ( apiReq.messenger == null )
            return;

		sendMsg( apiReq , null, error );
	}

	/**
	 * A null error selects RESPONSE_SUCCESS. The payload always carries the original request, so
	 * the receiver can tell which call replied.
	 */
	private void sendMsg(APIRequest apiReq, JSONObject resp, String error) {
		try {			
			final Message msg;
			if ( error == null )
				msg = Message.obtain( null, RESPONSE_SUCCESS, new MessengerPayload(apiReq, resp) );
			else{
				msg = Message.obtain( null, RESPONSE_FAILURE, new MessengerPayload(apiReq, error) );
			}
			// A RemoteException, raised when the receiving side is gone, is only printed and the
			// reply is lost.
			apiReq.messenger.send( msg );
		}
		catch ( final RemoteException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Parameters travel in the query string. The HMAC in addHeader is computed over the same
	 * converted list, and a new HttpClient is created for each call.
	 */
	private HttpResponse get(APIRequest apiRequest) throws IOException {
		final HttpClient client = APIUtils.createHttpClient();
        final String url = APIUtils.addParametersToUrl(apiUrl + apiRequest.apiCall.apiPath, convert(apiRequest.params));
        
		final HttpGet getRequest = new HttpGet(url);
		addHeader( getRequest, apiRequest );
		
		log(apiRequest);
		
		return client.execute(getRequest);
	}
	
	/**
	 * The body is one form field "json" holding every parameter as a JSON object. The HMAC covers
	 * that single-pair list, not the individual parameters.
	 */
	private HttpResponse post(APIRequest apiReq) throws IOException {
		final HttpClient client = APIUtils.createHttpClient();
		
		final List<NameValuePair> params = apiReq.getPostData();
		final HttpPost postRequest = new HttpPost(apiUrl + apiReq.apiCall.apiPath);
		addHeader( postRequest, apiReq, params );
		postRequest.setEntity( new UrlEncodedFormEntity( params, "UTF-8" ) );		
		
		log(apiReq);
		
		return client.execute(postRequest);
	}

	/**
	 * Built the same way as post: one UTF-8 form field "json", signed over that same list.
	 */
	private HttpResponse put(APIRequest apiRequest) throws IOException {
		final HttpClient client = APIUtils.createHttpClient();

		final List<NameValuePair> params = apiRequest.getPostData();
		final HttpPut putRequest = new HttpPut(apiUrl + apiRequest.apiCall.apiPath);
		addHeader( putRequest, apiRequest, params );
		putRequest.setEntity( new UrlEncodedFormEntity( params, "UTF-8" ) );

		log(apiRequest);

		return client.execute(putRequest);
	}

	/**
	 * Like get: the parameters go in the query string and are signed in the same converted form.
	 */
	private HttpResponse delete(APIRequest apiRequest) throws IOException {
		final HttpClient client = APIUtils.createHttpClient();

		final String url = APIUtils.addParametersToUrl(apiUrl + apiRequest.apiCall.apiPath, convert(apiRequest.params));
		final HttpDelete deleteRequest = new HttpDelete(url);
		addHeader( deleteRequest, apiRequest );

		log(apiRequest);

		return client.execute(deleteRequest);
	}

	/**
	 * Logs method, path and the parameters as JSON, only when verbose logging is on.
	 */
	private static void log(APIRequest apiRequest) {
		if( AppConfiguration.VERBOSE_LOG_ENABLED ){
			final APICall apiCall = apiRequest.apiCall;
			Logger.d(TAG , ">> " + apiCall.requestType + " @ " + apiCall.apiPath + "\n"+apiRequest.getPayload());
		}
	}

	/**
	 * Used by GET and DELETE, whose signed parameters are the raw request params instead of the
	 * "json" field.
	 */
	private static void addHeader(HttpRequestBase http, APIRequest apiReq) {
		addHeader(http, apiReq, convert(apiReq.params));
	}

	/**
	 * Header set for calls to the statistics host. It sends no access token and signs with the
	 * fixed path "/stats".
	 */
	public static void addStatisticsHeader( HttpRequestBase http, List<NameValuePair> params ) {
		http.addHeader( HTTP_HEADER_X_CLIENT_TYPE, Initializer.instance().getClientType() );
		http.addHeader( HTTP_HEADER_X_API_VERSION, Initializer.instance().getApiVersion() );
		http.addHeader( HTTP_HEADER_HOST, Initializer.instance().getStatisticsHost() );
		http.addHeader( HTTP_HEADER_AUTHORIZATION, HTTP_ARG_HMAC + APIUtils.generateHash( http.getMethod(), Initializer.instance().getStatisticsHost(), "/stats", params) );
		http.addHeader( HTTP_HEADER_ACCEPT, HTTP_ARG_JSON );
		http.addHeader( HTTP_HEADER_ACCEPT_ENCODING, HTTP_ARG_GZIP );
	}
	
	/**
	 * The HMAC covers the method, the host with port, the call's path without the query string,
	 * and the given parameters. The server checks it against the same values.
	 */
	private static void addHeader(HttpRequestBase http, APIRequest apiReq, List<NameValuePair> params) {
		http.addHeader( HTTP_HEADER_X_CLIENT_TYPE, Initializer.instance().getClientType() );
		http.addHeader( HTTP_HEADER_X_API_VERSION, Initializer.instance().getApiVersion() );
		http.addHeader( HTTP_HEADER_X_ACCESS_TOKEN, apiReq.getAT() );
		http.addHeader( HTTP_HEADER_HOST, Initializer.instance().getHostWithPort() );
		http.addHeader( HTTP_HEADER_AUTHORIZATION, HTTP_ARG_HMAC + APIUtils.generateHash( http.getMethod(), Initializer.instance().getHostWithPort(), apiReq.apiCall.apiPath, params) );
		http.addHeader( HTTP_HEADER_ACCEPT, HTTP_ARG_JSON );
		http.addHeader( HTTP_HEADER_ACCEPT_ENCODING, HTTP_ARG_GZIP );
	}
	
	/*
	 * returns request_token and access_token via pair
	 */	 	
	private Pair<String, String> getTokens(APIRequest authorizeReq) {
        Logger.d(TAG, "request tokens @ " + Initializer.instance().getDeviceId());
        // Runs synchronously through get on the current executor thread, so the login or
        // registration call waits for these tokens.
        final APIRequest apiRequest = new TokenRequest(Initializer.instance().getDeviceId());
		try {
			String rt = null, at = null;
			final HttpResponse tokenResponse = get( apiRequest );
			if ( tokenResponse == null )
				return null;
			
			InputStream in = tokenResponse.getEntity().getContent();
			final Header contentEncoding = tokenResponse.getFirstHeader( HTTP_HEADER_CONTENT_ENCODING );
			if ( contentEncoding != null && HTTP_ARG_GZIP.equalsIgnoreCase( contentEncoding.getValue() ) )
				in = new GZIPInputStream(in);
			final JSONObject resp;
			try {
				resp = new JSONObject( APIUtils.convertStreamToString(in) );
			} finally {
				in.close();
			}
			// request token
			final Header h = tokenResponse.getFirstHeader( X_NEXT_TOKEN );
			// Each token is stored globally only when non-empty, and this happens before the
			// status code is checked.
			if ( h != null ) {
				rt = h.getValue();
				// write to global properties
				if ( rt != null && rt.length() != 0 )
					EvverelApplication.setRT( rt );
			}
			// access token
			if ( resp.has( ACCESS_TOKEN ) ){
				at = resp.get( ACCESS_TOKEN ).toString();
				if (!StringUtils.isEmpty(at))
                    EvverelApplication.setAT(at);
			}
			
	    	final int responseStatusCode = tokenResponse.getStatusLine().getStatusCode();
	    	Logger.v(TAG, "tokens response code : "+responseStatusCode);
	    	
			// non 200 | OK code ( something went wrong )
			if ( responseStatusCode != 200 ) {	
				// Same error mapping as handleRequest: the body's "error" value, or
				// SYSTEM_MAINTENANCE for a 503.
				String error = "";
				try{
					error = resp.getString(ERROR);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				// service unavailable is reported as maintenance
				if ( responseStatusCode == 503 )
					error = Errors.SYSTEM_MAINTENANCE;
				sendMsg( authorizeReq, error );
				return null;
			}
			else {
				// check tokens if null					
				if ( StringUtils.isEmpty( rt, at ) ) {
					sendMsg( authorizeReq, Errors.INVALID_REQUEST_TOKEN );
					return null;
				}
				return new Pair<String, String>( rt, at );
			}
		}		
		catch (IOException e) {
			sendMsg( authorizeReq, Errors.NETWORK_ERROR );
		}
		catch (JSONException e) {
			e.printStackTrace();
			sendMsg( authorizeReq, Errors.RESPONSE_PARSE_ERROR );	
		}
		catch (Exception e) {
			sendMsg( authorizeReq, Errors.NETWORK_ERROR );
			Crashlytics.logException(e);
		}
		return null;
	}
	
	/**
	 * Keeps parameter order and turns each value into text with String.valueOf.
	 */
	private static List<NameValuePair> convert( List<Parameter> params ) {
		final List<NameValuePair> result = new ArrayList<NameValuePair>( params.size() ); 
		for ( Parameter p : params ) {
			result.add( new BasicNameValuePair( p.name, String.valueOf( p.value ) ) );
		}	
		return result;
	}
}
