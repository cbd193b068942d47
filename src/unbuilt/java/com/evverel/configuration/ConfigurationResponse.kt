/*
 * Holds a configuration map, exposed read-only; equality, hash and text form all come from the map
 * alone, and a null map hashes to 0.
 */
package com.evverel.configuration

class ConfigurationResponse {
	private var conf: Map<String, Any?>? = null

	val configuration: Map<String, Any?>?
		get() = conf

	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is ConfigurationResponse) return false

		return conf == o.conf
	}

	override fun hashCode(): Int {
		return conf?.hashCode() ?: 0
	}

	override fun toString(): String {
		return "ConfigurationResponse(conf=$conf)"
	}
}
