/*
 * Response model whose nullable link can be read from outside but only set internally.
 */
package com.evverel.network.response

class ResponseLink {

    var link: String? = null
        private set
}
