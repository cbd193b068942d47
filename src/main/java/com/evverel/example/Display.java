/*
 * Receives a string to show; the widget sends follower counts here.
 */
package com.evverel.example;

public interface Display {
    void display(String s);
}
