package com.evverel.wall.pyml;

/**
 * The value returned by type drives view type selection; 2 marks the motivator.
 */
public interface PymlAdapterItem {
    int type();
}
