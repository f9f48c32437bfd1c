/*
 * Resolves Toothpick member injectors for two core classes, NavigatorActivity (index 0) and
 * BaseContainerFragment (index 1), using a name-to-index map and group and position switches. The
 * app-level registry adds an instance of this class as its child, so these lookups arrive here
 * only after that registry misses. Each hit creates a new injector.
 */
package app.alnono.core;

import app.alnono.core.ui.activity.NavigatorActivity$$MemberInjector;
import app.alnono.core.ui.fragment.container.BaseContainerFragment$$MemberInjector;

import java.util.HashMap;
import java.util.Map;

import toothpick.MemberInjector;
import toothpick.registries.memberinjector.AbstractMemberInjectorRegistry;

/**
 * Maps class names of the core module to their generated member injectors.
 */
public final class MemberInjectorRegistry extends AbstractMemberInjectorRegistry {
    /**
     * Keys must be exact Class.getName() values, so a subclass of BaseContainerFragment gets no
     * entry of its own here.
     */
    private final Map<String, Integer> classNameToIndex = new HashMap<>();

    /**
     * No child registry is added, so a class missing from the map has no further registry of its
     * own to fall back on.
     */
    public MemberInjectorRegistry() {
        registerGroup0();
    }

    private void registerGroup0() {
        classNameToIndex.put("app.alnono.core.ui.activity.NavigatorActivity", 0);
        classNameToIndex.put("app.alnono.core.ui.fragment.container.BaseContainerFragment", 1);
    }

    @Override
    public <T> MemberInjector<T> getMemberInjector(Class<T> clazz) {
        MemberInjector<T> memberInjector = getFromThisRegistry(clazz);
        if (memberInjector == null) {
            // Reached for every class other than the two listed, including classes the parent
            // registry already failed to resolve.
            return getMemberInjectorInChildrenRegistries(clazz);
        }
        return memberInjector;
    }

    @SuppressWarnings("unchecked")
    private <T> MemberInjector<T> getFromThisRegistry(Class<T> clazz) {
        Integer index = classNameToIndex.get(clazz.getName());
        if (index == null) return null;
        // Indices are grouped in blocks of 200
        int groupIndex = index / 200;
        // Both indices are below 200, so both land in group 0 with relative indices 0 and 1.
        int relativeIndex = index % 200;

        switch (groupIndex) {
            case 0:
                return (MemberInjector<T>) getFromGroup0(relativeIndex);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> MemberInjector<T> getFromGroup0(int index) {
        switch (index) {
            case 0:
                return (MemberInjector<T>) new NavigatorActivity$$MemberInjector();
            case 1:
                return (MemberInjector<T>) new BaseContainerFragment$$MemberInjector();
        }
        // Only indices 0 and 1 have cases; any other relative index returns null.
        return null;
    }
}
