/*
 * Empty checked exception, so any method throwing it must declare it.
 */
package com.evverel.core.exception.image;

public class FileTooLargeException extends Exception {

}
