package com.jalsaro.core.api;

/**
 * Reports the outcome of SDK initialization, with failures given as a string error code.
 */
public interface SDKInitListener {
	
	void initSuccess();

	void initFail(String errorCode);
}
