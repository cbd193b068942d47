/*
 * Generic callback interface whose implementations act on a context supplied by the caller.
 */
package com.evverel.core.clickactions;

public interface Action<T> {
    /**
     * Returns nothing, so any outcome must come through the context or side effects.
     */
    void execute(T context);
}
