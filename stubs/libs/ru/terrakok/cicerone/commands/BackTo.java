// Stand-in for Cicerone 5's BackTo command (goes back to the screen, or to the root when the screen is null), written from the app's callers (command.screen).
package ru.terrakok.cicerone.commands;

import ru.terrakok.cicerone.Screen;

public class BackTo implements Command {

    private final Screen screen;

    public BackTo(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }
}
