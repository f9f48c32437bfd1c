// Stand-in for Cicerone 5's Router, written from the app's callers (navigateTo, newRootScreen, replaceScreen,
// backTo, exit; subclassed by core/presentation/router/FlowRouter).
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

/**
 * Cicerone's Router also has newScreenChain, newChain, newRootChain and finishChain. This stub has
 * only the five methods below.
 */
public class Router {

    private final CommandBuffer commandBuffer = new CommandBuffer();

    public Router() {
    }

    CommandBuffer getCommandBuffer() {
        return commandBuffer;
    }

    /** Sends the commands, as one batch, to the navigator (or keeps them until one is set). */
    protected void executeCommands(Command... commands) {
        commandBuffer.executeCommands(commands);
    }

    /** Opens a new screen on top of the current one. */
    public void navigateTo(Screen screen) {
        executeCommands(new Forward(screen));
    }

    /** Clears the whole chain and makes this screen the root. */
    public void newRootScreen(Screen screen) {
        executeCommands(new BackTo(null), new Replace(screen));
    }

    /** Replaces the current screen. */
    public void replaceScreen(Screen screen) {
        executeCommands(new Replace(screen));
    }

    /** Goes back to the given screen in the chain (to the root if null or absent). */
    public void backTo(Screen screen) {
        executeCommands(new BackTo(screen));
    }

    /** Closes the current screen. */
    public void exit() {
        executeCommands(new Back());
    }
}
