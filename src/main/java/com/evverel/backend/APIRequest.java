/*
 * Carries one API call's parameters, access token, reply messenger and pending statistics event.
 * The constructor starts an unfinished API_CALL event named after the path and method, and records
 * a "ts" timestamp. APICommunication then adds the request token and sends the parameters in one
 * of two ways. GET and DELETE send them as a query string; POST and PUT send them as a single
 * "json" form field. The access token is kept apart from the parameters and travels as a header.
 */
package com.evverel.backend;

import android.os.Messenger;

import com.evverel.config.APICall;
import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class APIRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String JSON = "json";
    public static final String TIMESTAMP = "ts";
    private static final String REQUEST_TOKEN = "rt";


    /**
     * Insertion-ordered and duplicates are allowed: set appends, get returns the first match, and
     * getPayload keeps the last value for a repeated name.
     */
    public final List<Parameter> params = new ArrayList<Parameter>();
    public final APICall apiCall;
    /**
     * When null, APICommunication still sends the call but delivers no reply.
     */
    public Messenger messenger;
    private String at;

    private StatisticEvent event;


    public StatisticEvent getEvent() {
        return event;
    }



    public void setEvent(StatisticEvent event) {
        this.event = event;
    }

    protected APIRequest( APICall _apiCall ) {
        super();
        apiCall = _apiCall;

        // The event name is derived from the path; for example "/user/login" with POST gives
        // "user_login_post".
        setEvent(StatisticsManager.instance().createUnfinishedEvent(StatisticEventType.API_CALL, normalizeApiPath(apiCall.apiPath, apiCall.requestType.toString()) ));
        set( TIMESTAMP, String.valueOf( System.currentTimeMillis() ) );

    }

    /**
     * Steps for "/user/login" with POST: "_user_login", then "user_login", then "user_login_",
     * then "user_login_post". A null path yields "unknown" without any method suffix.
     */
    private static String normalizeApiPath(String apiPath, String requestMethod){
        if( apiPath == null ) {
            apiPath = "unknown";
        }else{
            apiPath = apiPath.replace( "/" , "_" );
            if(apiPath.startsWith("_"))
                apiPath = apiPath.substring(1);
            if(!apiPath.endsWith("_"))
                apiPath = apiPath +"_";

            apiPath =  apiPath + requestMethod.toLowerCase(Locale.US);
        }
        return apiPath;
    }

    public final void setRequestToken( final String rt ) {
        set( REQUEST_TOKEN, rt );
    }

    public final void setAT( final String at ) {
        this.at = at;
    }

    public final String getAT() {
        return at;
    }

    public final void set( final String name, final Object value ) {
        set( params, name, value );
    }

    /**
     * Null values are skipped silently, so a null token adds nothing.
     */
    protected final static void set( List<Parameter> params, final String name, final Object value ) {
        if ( value != null )
            params.add( new Parameter( name, value ) );
    }

    /**
     * Returns "" when the name is absent, and the first value when the name appears more than
     * once.
     */
    public final String get ( final String name ) {
        String value = "";
        for ( Parameter p : params ) {
            if ( p.name.equals( name) ) {
                try {
                    value = String.valueOf( p.value );
                }
                catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return value;
    }

    /**
     * Wraps the whole JSON payload in a single form pair named "json".
     */
    public final List<NameValuePair> getPostData() {
        final String payload = getPayload();

        final List<NameValuePair> params = new ArrayList<NameValuePair>( 1 );
        params.add( new BasicNameValuePair( JSON, payload ) );
        return params;
    }

    /**
     * Entries that JSONObject rejects are left out instead of failing the whole payload.
     */
    public final String getPayload() {
        final JSONObject payload = new JSONObject();

        for ( Parameter p : params ) {
            try {
                payload.put( p.name, p.value );
            }
            catch (JSONException e) {
                // skip entries that cannot be serialized
            }
        }
        return payload.toString();
    }



}
