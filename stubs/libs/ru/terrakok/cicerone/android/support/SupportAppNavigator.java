// Stand-in for Cicerone 5's android.support.SupportAppNavigator, written from the app's callers
// (LauncherActivity, BaseContainerFragment, AuthorizationFragment, MainFragment): applies router commands
// to a FragmentManager back stack in one container; subclasses override applyCommand, activityBack,
// setupFragmentTransaction and call createFragment.
package ru.terrakok.cicerone.android.support;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.Screen;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class SupportAppNavigator implements Navigator {

    protected final FragmentActivity activity;
    protected final FragmentManager fragmentManager;
    protected final int containerId;

    /**
     * Names of the back stack entries as they will be once the queued transactions have run
     * (popBackStack and commit only queue work on the main looper).
     */
    protected final List<String> localStackCopy = new ArrayList<>();

    public SupportAppNavigator(FragmentActivity activity, int containerId) {
        this(activity, activity.getSupportFragmentManager(), containerId);
    }

    public SupportAppNavigator(FragmentActivity activity, FragmentManager fragmentManager, int containerId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        fragmentManager.executePendingTransactions();
        localStackCopy.clear();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            localStackCopy.add(fragmentManager.getBackStackEntryAt(i).getName());
        }
        for (Command command : commands) {
            applyCommand(command);
        }
    }

    /**
     * Cicerone's navigator first asks a Forward or Replace screen for an activity intent and
     * starts that activity when there is one. This stub always goes to fragments.
     */
    protected void applyCommand(Command command) {
        if (command instanceof Forward) {
            fragmentForward((Forward) command);
        } else if (command instanceof Replace) {
            fragmentReplace((Replace) command);
        } else if (command instanceof BackTo) {
            fragmentBackTo((BackTo) command);
        } else if (command instanceof Back) {
            fragmentBack();
        }
    }

    protected void fragmentForward(Forward command) {
        SupportAppScreen screen = (SupportAppScreen) command.getScreen();
        commitNew(command, screen, true);
    }

    protected void fragmentReplace(Replace command) {
        SupportAppScreen screen = (SupportAppScreen) command.getScreen();
        if (localStackCopy.isEmpty()) {
            commitNew(command, screen, false);
        } else {
            fragmentManager.popBackStack();
            localStackCopy.remove(localStackCopy.size() - 1);
            commitNew(command, screen, true);
        }
    }

    protected void fragmentBack() {
        if (localStackCopy.isEmpty()) {
            activityBack();
        } else {
            fragmentManager.popBackStack();
            localStackCopy.remove(localStackCopy.size() - 1);
        }
    }

    protected void fragmentBackTo(BackTo command) {
        Screen screen = command.getScreen();
        if (screen == null) {
            backToRoot();
            return;
        }
        String key = screen.getScreenKey();
        int index = localStackCopy.lastIndexOf(key);
        if (index < 0) {
            backToUnexisting(screen);
            return;
        }
        // Pops every entry above the last one named key, keeping that one.
        fragmentManager.popBackStack(key, 0);
        while (localStackCopy.size() > index + 1) {
            localStackCopy.remove(localStackCopy.size() - 1);
        }
    }

    protected void backToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        localStackCopy.clear();
    }

    /** BackTo a screen that is not in the chain: goes to the root. */
    protected void backToUnexisting(Screen screen) {
        backToRoot();
    }

    /** Back with an empty chain: finishes the activity. */
    protected void activityBack() {
        activity.finish();
    }

    // The one nullability annotation here: callers assign the result to a `Fragment?` variable after a
    // null check and then use it as non-null (AuthorizationFragment, MainFragment), which Kotlin 1.7
    // only accepts when this return type is declared non-null. It never returns null (it throws).
    @NonNull
    protected Fragment createFragment(SupportAppScreen screen) {
        Fragment fragment = screen.getFragment();
        if (fragment == null) {
            throw new IllegalStateException("Can't create a fragment for screen " + screen.getScreenKey());
        }
        return fragment;
    }

    /** Hook for animations, shared elements and other options on the transaction of a command. */
    protected void setupFragmentTransaction(Command command, Fragment currentFragment, Fragment nextFragment,
                                            FragmentTransaction fragmentTransaction) {
    }

    private void commitNew(Command command, SupportAppScreen screen, boolean addToBackStack) {
        Fragment fragment = createFragment(screen);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(screen.getScreenKey());
            localStackCopy.add(screen.getScreenKey());
        }
        transaction.commit();
    }
}
