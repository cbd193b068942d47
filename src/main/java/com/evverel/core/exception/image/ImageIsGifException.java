/*
 * A checked exception with no members, so callers must catch or declare it.
 */
package com.evverel.core.exception.image;

public class ImageIsGifException extends Exception {

}
