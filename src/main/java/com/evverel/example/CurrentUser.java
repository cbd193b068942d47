/*
 * Supplies the numeric id of the user whose followers are counted.
 */
package com.evverel.example;

public interface CurrentUser {
    long getId();
}
