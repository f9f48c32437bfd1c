// Stand-in for Cicerone 5's Cicerone, written from the app's callers (Cicerone.create() / create(router),
// then .router and .navigatorHolder).
package ru.terrakok.cicerone;

public class Cicerone<T extends Router> {

    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public static <T extends Router> Cicerone<T> create(T router) {
        return new Cicerone<>(router);
    }

    public T getRouter() {
        return router;
    }

    /** The router's own command buffer: set a navigator here to receive the router's commands. */
    public NavigatorHolder getNavigatorHolder() {
        return router.getCommandBuffer();
    }
}
