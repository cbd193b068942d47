/*
 * Keeps one process-wide list of objects and returns the first object whose class is the requested
 * type or a subtype of it. Callers must install the list through setDependencies before any lookup
 * can succeed.
 */
package com.evverel.util;

import java.util.ArrayList;
import java.util.List;

public final class DependencyInjector {

    private static final DependencyInjector instance = new DependencyInjector();
    private List<Object> dependencies = new ArrayList<>();

    private DependencyInjector() {

    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> dependencyName) {
        // The scan follows list order, so the earliest assignable entry wins, and null is returned
        // when nothing matches.
        for (Object r : dependencies) {
            if (dependencyName.isAssignableFrom(r.getClass())) {
                return (T) r;
            }
        }
        return null;
    }

    public void setDependencies(List<Object> deps) {
        dependencies = deps;
    }

    public static DependencyInjector getInstance() {
        return instance;
    }
}
