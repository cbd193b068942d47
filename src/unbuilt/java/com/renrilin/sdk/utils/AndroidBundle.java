/*
 * Implements IBundle with no storage at all: the constructor and each interface method throw a
 * RuntimeException built by makeDeprecatedException, whose message directs callers to
 * MemoryBundle. Since construction itself throws, new AndroidBundle() fails before any method can
 * be reached. The class is final, so no subclass can replace this behavior with working methods.
 */
package com.renrilin.sdk.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * Deprecated at class level and on each member, so the compiler warns at every use site, not only
 * where the type is named.
 */
@Deprecated
public final class AndroidBundle implements IBundle {

    @Deprecated
    public AndroidBundle() {
        // The exception is unchecked, so call sites compile without a throws clause and fail only
        // at run time.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void clear() {
        // Even clear throws; there is no empty state to reset.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public boolean containsKey(String key) {
        // Never answers false for a missing key; it throws before looking at the key, including a
        // null one.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Object get(String key) {
        // Generic access throws rather than returning null for an absent key.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Object getObject(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Object getObject(String key, Object defaultValue) {
        // The default value is never returned; overloads with a default throw just like the
        // single-argument ones.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public ArrayList<Object> getObjectArrayList(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Object[] getObjectArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public IBundle getBundle(String key) {
        // Nested access throws too, so no IBundle of any type is ever handed out.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public IBundle getBundle(String key, IBundle defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public ArrayList<IBundle> getBundleArrayList(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public IBundle[] getBundleArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public boolean getBoolean(String key) {
        // Primitive getters cannot fall back to false or zero; they throw instead.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public boolean getBoolean(String key, boolean defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public boolean[] getBooleanArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public byte getByte(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Byte getByte(String key, byte defaultValue) {
        // This overload returns a boxed Byte while the single-argument one returns a primitive
        // byte; both throw, so the difference never shows.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public byte[] getByteArray(String key) {
        // Array getters throw rather than returning an empty or null array.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public char getChar(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public char getChar(String key, char defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public char[] getCharArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public double getDouble(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public double getDouble(String key, double defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public double[] getDoubleArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public float getFloat(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public float getFloat(String key, float defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public float[] getFloatArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public int getInt(String key) {
        // The int getters behave like every other typed getter: no value and no default.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public int getInt(String key, int defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public int[] getIntArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public ArrayList<Integer> getIntegerArrayList(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public long getLong(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public long getLong(String key, long defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public long[] getLongArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Serializable getSerializable(String key) {
        // Serializable values cannot be read back either, whatever was passed to putSerializable.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public short getShort(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public short getShort(String key, short defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public short[] getShortArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public String getString(String key) {
        // Both string getters throw, so neither null nor defaultValue is ever returned.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public String getString(String key, String defaultValue) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public String[] getStringArray(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public ArrayList<String> getStringArrayList(String key) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public boolean isEmpty() {
        // isEmpty and size both throw, so callers cannot probe the object's state without catching
        // the exception.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public Set<String> keySet() {
        // No key set is produced, not even an empty one.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putObject(String key, Object value) {
        // Writers throw before touching their arguments, so nothing is partially stored and null
        // values are never checked.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putObjectArray(String key, Object[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putObjectArrayList(String key, ArrayList<Object> list) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putBundle(String key, IBundle bundle) {
        // Nesting a bundle fails the same way, whatever type the argument is.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putBundleArray(String key, IBundle[] bundles) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putBundleArrayList(String key, ArrayList<IBundle> list) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putBoolean(String key, boolean value) {
        // Primitive and array writers share this behavior; a value written here could never be
        // read back anyway.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putBooleanArray(String key, boolean[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putByte(String key, byte value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putByteArray(String key, byte[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putChar(String key, char value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putCharArray(String key, char[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putDouble(String key, double value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putDoubleArray(String key, double[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putFloat(String key, float value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putFloatArray(String key, float[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putInt(String key, int value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putIntArray(String key, int[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putIntegerArrayList(String key, ArrayList<Integer> list) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putLong(String key, long value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putLongArray(String key, long[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putSerializable(String key, Serializable value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putShort(String key, short value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putShortArray(String key, short[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putString(String key, String value) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putStringArray(String key, String[] values) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void putStringArrayList(String key, ArrayList<String> list) {
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public void remove(String key) {
        // Removing a key throws even when the key was never present.
        throw makeDeprecatedException();
    }

    @Override
    @Deprecated
    public int size() {
        // No count is ever returned, zero included.
        throw makeDeprecatedException();
    }

    /**
     * Returns the exception rather than throwing it, so each method body reads throw
     * makeDeprecatedException(), a statement the compiler accepts without a return value. A fresh
     * instance per call gives each stack trace the method actually invoked.
     */
    private RuntimeException makeDeprecatedException() {
        return new RuntimeException("Android bundle class is deprecated. Use MemoryBundle instead.");
    }
}
