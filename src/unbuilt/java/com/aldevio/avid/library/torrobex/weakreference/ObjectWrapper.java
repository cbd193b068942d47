package com.aldevio.avid.library.torrobex.weakreference;

import java.lang.ref.WeakReference;

/**
 * Wrapper for generic object reference. Objects which are enclosed in wrapper are able
 * to be collected whenever it is necessary. It possible to retrieve referenced value from wrapper.
 */
public class ObjectWrapper<T> {

    /**
     * Weak reference that is wrapped .
     */
    private WeakReference<T> weakReference;

    /**
     * Constructor for wrapper if value reference is known.
     */
    public ObjectWrapper(T value) {
        // Holds the value weakly, so the wrapper alone never keeps it from being collected.
        weakReference = new WeakReference<T>(value);
    }

    /**
     * Interface to retrieve value from weak reference.
     */
    public T get() {
        return weakReference.get();
    }

    /**
     * Interface to set value to weak reference.
     */
    public void set(T value) {
        // Replaces the reference object instead of changing the old one.
        weakReference = new WeakReference<T>(value);
    }

    /**
     * Returns true if it contains a non-null value equal to the given non-null value.
     */
    public boolean contains(Object anotherValue) {
        T value = get();
        // A collected value never matches, even when anotherValue is also null.
        return value != null && anotherValue != null && value.equals(anotherValue);
    }

    /**
     * Returns true if value refers to null.
     */
    public boolean isEmpty() {
        // True both for a null value and for a value that has been collected.
        return get() == null;
    }
}
