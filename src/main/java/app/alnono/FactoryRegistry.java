/*
 * Maps fully qualified class names to Toothpick factories so the injector can build each of the 66
 * classes listed here. The constructor first attaches a child registry from the core package and
 * then fills a name-to-index table. A lookup turns a Class into its name, the name into an index,
 * the index into a group by dividing by 200, and the group into a newly created factory through a
 * switch. When this registry has no entry, the lookup falls through to the child registries. The
 * index table and the switch in getFromGroup0 are two halves of one mapping and must agree entry
 * for entry.
 */
package app.alnono;

import java.util.HashMap;
import java.util.Map;

import toothpick.Factory;
import toothpick.registries.factory.AbstractFactoryRegistry;

/**
 * Extends the Toothpick base registry, which keeps the child registries and supplies
 * getFactoryInChildrenRegistries; this class adds only its own name table and the dispatch on top
 * of it.
 */
public final class FactoryRegistry extends AbstractFactoryRegistry {

    /**
     * Keyed by Class.getName() and valued by a position from 0 to 65 that selects a case in
     * getFromGroup0; it is written only while the constructor runs and only read afterwards. A
     * class absent from this map is never served by this registry, even if a matching case exists
     * in the switch.
     */
    private final Map<String, Integer> classNameToIndex = new HashMap<>();

    /**
     * The child is added before the local table is filled, but the order does not affect lookups,
     * because getFactory always tries the local table first and consults children only on a miss.
     */
    @SuppressWarnings("unchecked")
    public FactoryRegistry() {
        // Any class missing from the local table is looked up in this child registry through the
        // base class.
        addChildRegistry(new app.alnono.core.FactoryRegistry());
        // Every index stored here must lie below 200 to land in group 0; an index of 200 or more
        // would select group 1, which getFromThisRegistry does not handle and answers with null.
        registerGroup0();
    }

    /**
     * Entries are in ASCII order of the fully qualified name, and indices rise by one from 0.
     * Adding a class means adding a put here and a matching case in getFromGroup0; renumbering
     * later entries is only valid if both sides are renumbered together.
     */
    private void registerGroup0() {
        // A duplicate key would overwrite the earlier index, since HashMap.put replaces the value;
        // each name here appears once, so each index from 0 to 65 is reachable.
        classNameToIndex.put("app.alnono.account.AppAccountManager", 0);
        classNameToIndex.put("app.alnono.app.PreferencesProvider", 1);
        classNameToIndex.put("app.alnono.common.internal.AndroidExceptionHumanizer", 2);
        classNameToIndex.put("app.alnono.common.internal.activity.ActivityResultManager", 3);
        classNameToIndex.put("app.alnono.data.StopRunWithHistoryInteractor", 4);
        classNameToIndex.put("app.alnono.data.usecase.AvailableChallengesUseCase", 5);
        classNameToIndex.put("app.alnono.data.usecase.AvailableForUsersChallengesUseCase", 6);
        classNameToIndex.put("app.alnono.data.usecase.CompleteRunUseCase", 7);
        classNameToIndex.put("app.alnono.data.usecase.LeaderBoardTeamUseCase", 8);
        classNameToIndex.put("app.alnono.data.usecase.LeaderboardSoloUseCase", 9);
        classNameToIndex.put("app.alnono.data.usecase.RunFromHistoryUseCase", 10);
        classNameToIndex.put("app.alnono.data.usecase.RunHistoryUseCase", 11);
        classNameToIndex.put("app.alnono.data.usecase.RunLocalsaveUseCase", 12);
        classNameToIndex.put("app.alnono.data.usecase.StopRunUseCase", 13);
        classNameToIndex.put("app.alnono.memory.CacheManagerImpl", 14);
        classNameToIndex.put("app.alnono.network.ApiProvider", 15);
        classNameToIndex.put("app.alnono.network.AuthInterceptor", 16);
        classNameToIndex.put("app.alnono.network.OkHttpClientProvider", 17);
        classNameToIndex.put("app.alnono.network.RetrofitProvider", 18);
        classNameToIndex.put("app.alnono.scene.NavigationContainerFragment", 19);
        classNameToIndex.put("app.alnono.scene.authorization.AuthorizationFragment", 20);
        classNameToIndex.put("app.alnono.scene.authorization.AuthorizationPresenter", 21);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.ForgottenPasswordFragment", 22);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.ForgottenPasswordPresenter", 23);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginFragment", 24);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginPresenter", 25);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordFragment", 26);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordPresenter", 27);
        classNameToIndex.put("app.alnono.scene.authorization.signin.SignInFragment", 28);
        classNameToIndex.put("app.alnono.scene.authorization.signin.SignInPresenter", 29);
        classNameToIndex.put("app.alnono.scene.authorization.signup.SignUpFragment", 30);
        classNameToIndex.put("app.alnono.scene.authorization.signup.SignUpPresenter", 31);
        classNameToIndex.put("app.alnono.scene.challenge.complete.CompleteFragment", 32);
        classNameToIndex.put("app.alnono.scene.challenge.complete.CompletePresenter", 33);
        classNameToIndex.put("app.alnono.scene.challenge.history.ChallengeHistoryFragment", 34);
        classNameToIndex.put("app.alnono.scene.challenge.history.ChallengeHistoryPresenter", 35);
        classNameToIndex.put("app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsFragment", 36);
        classNameToIndex.put("app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsPresenter", 37);
        classNameToIndex.put("app.alnono.scene.challenge.leaderboard.LeaderboardFragment", 38);
        classNameToIndex.put("app.alnono.scene.challenge.leaderboard.LeaderboardPresenter", 39);
        classNameToIndex.put("app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamFragment", 40);
        classNameToIndex.put("app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamPresenter", 41);
        classNameToIndex.put("app.alnono.scene.challenge.prepare.PrepareFragment", 42);
        classNameToIndex.put("app.alnono.scene.challenge.prepare.PreparePresenter", 43);
        classNameToIndex.put("app.alnono.scene.challenge.requestcode.RequestCodeFragment", 44);
        classNameToIndex.put("app.alnono.scene.challenge.requestcode.RequestCodePresenter", 45);
        classNameToIndex.put("app.alnono.scene.challenge.result.ResultFragment", 46);
        classNameToIndex.put("app.alnono.scene.challenge.result.ResultPresenter", 47);
        classNameToIndex.put("app.alnono.scene.challenge.run.RunFragment", 48);
        classNameToIndex.put("app.alnono.scene.challenge.run.RunPresenter", 49);
        classNameToIndex.put("app.alnono.scene.challenge.single.ChallengeSingleFragment", 50);
        classNameToIndex.put("app.alnono.scene.challenge.single.ChallengeSinglePresenter", 51);
        classNameToIndex.put("app.alnono.scene.challenge.team.TeamsFragment", 52);
        classNameToIndex.put("app.alnono.scene.challenge.team.TeamsPresenter", 53);
        classNameToIndex.put("app.alnono.scene.launcher.LauncherActivity", 54);
        classNameToIndex.put("app.alnono.scene.launcher.LauncherPresenter", 55);
        classNameToIndex.put("app.alnono.scene.main.MainFragment", 56);
        classNameToIndex.put("app.alnono.scene.main.MainPresenter", 57);
        classNameToIndex.put("app.alnono.scene.main.challenges.ChallengesListFragment", 58);
        classNameToIndex.put("app.alnono.scene.main.challenges.ChallengesListPresenter", 59);
        classNameToIndex.put("app.alnono.scene.main.challenges.my.MyChallengeListPresenter", 60);
        classNameToIndex.put("app.alnono.scene.main.challenges.my.MyChallengesListFragment", 61);
        classNameToIndex.put("app.alnono.scene.main.provider.ChallengesMemoryStore", 62);
        classNameToIndex.put("app.alnono.util.InternetConnection", 63);
        classNameToIndex.put("app.alnono.util.LocationServiceDataStorage", 64);
        // The last entry, 65, is the highest index; with 66 entries the whole table stays well
        // below the group size of 200.
        classNameToIndex.put("app.alnono.util.PauseRunManager", 65);
    }

    /**
     * Tries this registry's own table first and falls back to the children only when that returns
     * null, so a class listed both here and in a child is always built by the factory here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Factory<T> getFactory(Class<T> clazz) {
        Factory<T> factory = getFromThisRegistry(clazz);

        if (factory == null) {
            // May itself yield null when no registry in the tree knows the class; that null is
            // returned to the caller unchanged.
            factory = getFactoryInChildrenRegistries(clazz);
        }

        return factory;
    }

    /**
     * Finds the Factory among factories of this registry.
     */
    @SuppressWarnings("unchecked")
    private <T> Factory<T> getFromThisRegistry(Class<T> clazz) {
        // Lookup uses the exact binary name, so a subclass or an interface of a listed class
        // misses here even though an instance would be assignable. For example,
        // PauseRunManager.class gives the name key mapped to 65, which the next step routes to
        // group 0.
        Integer index = classNameToIndex.get(clazz.getName());
        // A miss is signalled with null rather than an exception so that getFactory can move on to
        // the child registries.
        if (index == null) {
            return null;
        }

        // Integer division picks a block of 200 indices: 0 to 199 give 0, 200 to 399 give 1, and
        // so on. With stored indices 0 to 65 the result here is always 0; for instance, 65 / 200 =
        // 0.
        switch (index / 200) {
            case 0:
                return getFromGroup0(index);
            // Reached only for indices of 200 or more, which the current table never stores.
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Factory<T> getFromGroup0(int index) {
        // Each case builds a new factory object on every call, so no factory instance is shared or
        // cached between lookups. The cast is unchecked and relies on the index having come from
        // the entry for the same class in classNameToIndex.
        switch (index) {
            case 0:
                // Case 0 pairs with the put of AppAccountManager to 0. If the two tables drift
                // apart, a factory for one class would be returned under another class's type
                // parameter, and the mismatch would surface only later, where the built object is
                // used.
                return (Factory<T>) new app.alnono.account.AppAccountManager$$Factory();
            case 1:
                return (Factory<T>) new app.alnono.app.PreferencesProvider$$Factory();
            case 2:
                return (Factory<T>) new app.alnono.common.internal.AndroidExceptionHumanizer$$Factory();
            case 3:
                return (Factory<T>) new app.alnono.common.internal.activity.ActivityResultManager$$Factory();
            case 4:
                return (Factory<T>) new app.alnono.data.StopRunWithHistoryInteractor$$Factory();
            case 5:
                return (Factory<T>) new app.alnono.data.usecase.AvailableChallengesUseCase$$Factory();
            case 6:
                return (Factory<T>) new app.alnono.data.usecase.AvailableForUsersChallengesUseCase$$Factory();
            case 7:
                return (Factory<T>) new app.alnono.data.usecase.CompleteRunUseCase$$Factory();
            case 8:
                return (Factory<T>) new app.alnono.data.usecase.LeaderBoardTeamUseCase$$Factory();
            case 9:
                return (Factory<T>) new app.alnono.data.usecase.LeaderboardSoloUseCase$$Factory();
            case 10:
                return (Factory<T>) new app.alnono.data.usecase.RunFromHistoryUseCase$$Factory();
            case 11:
                return (Factory<T>) new app.alnono.data.usecase.RunHistoryUseCase$$Factory();
            case 12:
                return (Factory<T>) new app.alnono.data.usecase.RunLocalsaveUseCase$$Factory();
            case 13:
                return (Factory<T>) new app.alnono.data.usecase.StopRunUseCase$$Factory();
            case 14:
                return (Factory<T>) new app.alnono.memory.CacheManagerImpl$$Factory();
            case 15:
                return (Factory<T>) new app.alnono.network.ApiProvider$$Factory();
            case 16:
                return (Factory<T>) new app.alnono.network.AuthInterceptor$$Factory();
            case 17:
                return (Factory<T>) new app.alnono.network.OkHttpClientProvider$$Factory();
            case 18:
                return (Factory<T>) new app.alnono.network.RetrofitProvider$$Factory();
            case 19:
                return (Factory<T>) new app.alnono.scene.NavigationContainerFragment$$Factory();
            case 20:
                return (Factory<T>) new app.alnono.scene.authorization.AuthorizationFragment$$Factory();
            case 21:
                return (Factory<T>) new app.alnono.scene.authorization.AuthorizationPresenter$$Factory();
            case 22:
                return (Factory<T>) new app.alnono.scene.authorization.forgotten.ForgottenPasswordFragment$$Factory();
            case 23:
                return (Factory<T>) new app.alnono.scene.authorization.forgotten.ForgottenPasswordPresenter$$Factory();
            case 24:
                return (Factory<T>) new app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginFragment$$Factory();
            case 25:
                return (Factory<T>) new app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginPresenter$$Factory();
            case 26:
                return (Factory<T>) new app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordFragment$$Factory();
            case 27:
                return (Factory<T>) new app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordPresenter$$Factory();
            case 28:
                return (Factory<T>) new app.alnono.scene.authorization.signin.SignInFragment$$Factory();
            case 29:
                return (Factory<T>) new app.alnono.scene.authorization.signin.SignInPresenter$$Factory();
            case 30:
                return (Factory<T>) new app.alnono.scene.authorization.signup.SignUpFragment$$Factory();
            case 31:
                return (Factory<T>) new app.alnono.scene.authorization.signup.SignUpPresenter$$Factory();
            case 32:
                return (Factory<T>) new app.alnono.scene.challenge.complete.CompleteFragment$$Factory();
            case 33:
                return (Factory<T>) new app.alnono.scene.challenge.complete.CompletePresenter$$Factory();
            case 34:
                return (Factory<T>) new app.alnono.scene.challenge.history.ChallengeHistoryFragment$$Factory();
            case 35:
                return (Factory<T>) new app.alnono.scene.challenge.history.ChallengeHistoryPresenter$$Factory();
            case 36:
                return (Factory<T>) new app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsFragment$$Factory();
            case 37:
                return (Factory<T>) new app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsPresenter$$Factory();
            case 38:
                return (Factory<T>) new app.alnono.scene.challenge.leaderboard.LeaderboardFragment$$Factory();
            case 39:
                return (Factory<T>) new app.alnono.scene.challenge.leaderboard.LeaderboardPresenter$$Factory();
            case 40:
                return (Factory<T>) new app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamFragment$$Factory();
            case 41:
                return (Factory<T>) new app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamPresenter$$Factory();
            case 42:
                return (Factory<T>) new app.alnono.scene.challenge.prepare.PrepareFragment$$Factory();
            case 43:
                return (Factory<T>) new app.alnono.scene.challenge.prepare.PreparePresenter$$Factory();
            case 44:
                return (Factory<T>) new app.alnono.scene.challenge.requestcode.RequestCodeFragment$$Factory();
            case 45:
                return (Factory<T>) new app.alnono.scene.challenge.requestcode.RequestCodePresenter$$Factory();
            case 46:
                return (Factory<T>) new app.alnono.scene.challenge.result.ResultFragment$$Factory();
            case 47:
                return (Factory<T>) new app.alnono.scene.challenge.result.ResultPresenter$$Factory();
            case 48:
                return (Factory<T>) new app.alnono.scene.challenge.run.RunFragment$$Factory();
            case 49:
                return (Factory<T>) new app.alnono.scene.challenge.run.RunPresenter$$Factory();
            case 50:
                return (Factory<T>) new app.alnono.scene.challenge.single.ChallengeSingleFragment$$Factory();
            case 51:
                return (Factory<T>) new app.alnono.scene.challenge.single.ChallengeSinglePresenter$$Factory();
            case 52:
                return (Factory<T>) new app.alnono.scene.challenge.team.TeamsFragment$$Factory();
            case 53:
                return (Factory<T>) new app.alnono.scene.challenge.team.TeamsPresenter$$Factory();
            case 54:
                return (Factory<T>) new app.alnono.scene.launcher.LauncherActivity$$Factory();
            case 55:
                return (Factory<T>) new app.alnono.scene.launcher.LauncherPresenter$$Factory();
            case 56:
                return (Factory<T>) new app.alnono.scene.main.MainFragment$$Factory();
            case 57:
                return (Factory<T>) new app.alnono.scene.main.MainPresenter$$Factory();
            case 58:
                return (Factory<T>) new app.alnono.scene.main.challenges.ChallengesListFragment$$Factory();
            case 59:
                return (Factory<T>) new app.alnono.scene.main.challenges.ChallengesListPresenter$$Factory();
            case 60:
                return (Factory<T>) new app.alnono.scene.main.challenges.my.MyChallengeListPresenter$$Factory();
            case 61:
                return (Factory<T>) new app.alnono.scene.main.challenges.my.MyChallengesListFragment$$Factory();
            case 62:
                return (Factory<T>) new app.alnono.scene.main.provider.ChallengesMemoryStore$$Factory();
            case 63:
                return (Factory<T>) new app.alnono.util.InternetConnection$$Factory();
            case 64:
                return (Factory<T>) new app.alnono.util.LocationServiceDataStorage$$Factory();
            case 65:
                return (Factory<T>) new app.alnono.util.PauseRunManager$$Factory();
            // Not reached for indices taken from classNameToIndex, since every stored index from 0
            // to 65 has a case above; any other value gets null.
            default:
                return null;
        }
    }
}
