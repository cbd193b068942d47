/*
 * HTTP methods that APICommunication maps to Apache request classes.
 */
package com.evverel.backend;

public enum RequestType {

	GET,
	POST,
	PUT,
	DELETE
}
