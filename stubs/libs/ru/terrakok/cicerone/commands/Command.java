// Stand-in for Cicerone 5's Command, written from the app's callers (Navigator.applyCommand overrides).
package ru.terrakok.cicerone.commands;

public interface Command {
}
