// Stand-in for Cicerone 5's Navigator, written from the app's callers (navigators set on a NavigatorHolder).
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {

    void applyCommands(Command[] commands);
}
