/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.evverel.thread

class BusEventThreadRemoved
