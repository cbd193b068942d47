/*
 * An empty generic class, with no fields or methods.
 */
package com.optimizely.Variable;

public class LiveVariable<T> {}
