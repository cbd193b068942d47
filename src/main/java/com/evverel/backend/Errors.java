/*
 * Error strings used as the payload of RESPONSE_FAILURE replies. APICommunication produces
 * NETWORK_ERROR, RESPONSE_PARSE_ERROR, INVALID_REQUEST_TOKEN and SYSTEM_MAINTENANCE itself. Other
 * codes arrive as the server's "error" field and are passed on unchanged.
 */
package com.evverel.backend;

public interface Errors {

	// known response errors
	public final static String RESPONSE_PARSE_ERROR = "unable_to_parse";
	public final static String EXISTING_EMAIL = "existing_email";
	public final static String EXISTING_LOGIN = "existing_login";
	public final static String INVALID_ACCESS_TOKEN = "invalid_access_token";
	/**
	 * Receiving this code or SESSION_INVALID clears EvverelApplication.requestQueue.
	 */
	public final static String INVALID_REQUEST_TOKEN = "invalid_request_token";
	public final static String NOT_ALLOWED = "not_allowed";
	public final static String PERMISSION_DENIED = "permission_denied";
	public final static String NOT_FOUND = "not_found";
	public final static String INVALID_SERVICE_TOKEN = "invalid_service_token";
	public final static String CLIENT_TYPE_NOT_SUPPORTED = "client_type_not_supported";
	public final static String API_VERSION_NOT_SUPPORTED = "api_version_not_supported";
	/**
	 * Any 503 status is reported as this code, whatever the body says.
	 */
	public static final String SYSTEM_MAINTENANCE = "system_maintenance";
	public static final String SESSION_EXPIRED = "session_expired";
	public static final String SESSION_INVALID = "session_invalid";

	// custom errors
	public final static String NETWORK_ERROR = "network_error";
	public final static String COMMUNICATION_ERROR = "communication_error";
}
