/*
 * Generic click-action contract: execute receives whatever host the action needs, such as a
 * Context, an Activity or a Fragment.
 */
package com.evverel.core.adapter.clickactions;

public interface Action<T> {

    void execute(T context);
}
