/*
 * Resolves a Toothpick Factory for a class by its fully qualified name, using the same index
 * scheme as the member injector registries. The only entry maps DialogProgressManager to index 0,
 * which yields a new DialogProgressManager$$Factory on each lookup. Any other class is passed on
 * to the child registries.
 */
package app.alnono.core;

import app.alnono.core.presentation.internal.DialogProgressManager$$Factory;

import java.util.HashMap;
import java.util.Map;

import toothpick.Factory;
import toothpick.registries.factory.AbstractFactoryRegistry;

/**
 * Maps class names to their generated factories.
 */
public final class FactoryRegistry extends AbstractFactoryRegistry {
    private final Map<String, Integer> classNameToIndex = new HashMap<>();

    /**
     * No child registry is added here.
     */
    public FactoryRegistry() {
        registerGroup0();
    }

    private void registerGroup0() {
        classNameToIndex.put("app.alnono.core.presentation.internal.DialogProgressManager", 0);
    }

    @Override
    public <T> Factory<T> getFactory(Class<T> clazz) {
        Factory<T> factory = getFromThisRegistry(clazz);
        if (factory == null) {
            // With no children added in the constructor, this child search is the only result for
            // any class other than DialogProgressManager.
            return getFactoryInChildrenRegistries(clazz);
        }
        return factory;
    }

    @SuppressWarnings("unchecked")
    private <T> Factory<T> getFromThisRegistry(Class<T> clazz) {
        Integer index = classNameToIndex.get(clazz.getName());
        if (index == null) return null;
        // Indices are grouped in blocks of 200
        int groupIndex = index / 200;
        // Index 0 gives group 0 and relative index 0, the sole case in getFromGroup0.
        int relativeIndex = index % 200;

        switch (groupIndex) {
            case 0:
                return (Factory<T>) getFromGroup0(relativeIndex);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> Factory<T> getFromGroup0(int index) {
        switch (index) {
            case 0:
                return (Factory<T>) new DialogProgressManager$$Factory();
        }
        return null;
    }
}
