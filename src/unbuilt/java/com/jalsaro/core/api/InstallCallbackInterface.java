package com.jalsaro.core.api;

/**
 * Implemented by AdListener, so every ad listener must also handle install completion.
 */
public interface InstallCallbackInterface {
	/**
	 * 当下载的应用完全安装成功后调用。
	 */
	public void installedCallback();
}
