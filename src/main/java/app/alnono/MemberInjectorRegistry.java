/*
 * Resolves a Toothpick MemberInjector for a class from its fully qualified name, in two steps: the
 * constructor fills a name-to-index map, and each lookup turns the index into a new injector
 * through two switches, first on the group (index / 200) and then on the position inside that
 * group. getMemberInjector tries this registry first and, on a miss, searches the child
 * registries. The constructor adds the core module's registry as a child, so core classes such as
 * NavigatorActivity resolve through it. No injector is cached: every hit builds a new instance.
 */
package app.alnono;

import app.alnono.scene.NavigationContainerFragment$$MemberInjector;
import app.alnono.scene.authorization.AuthorizationFragment$$MemberInjector;
import app.alnono.scene.authorization.forgotten.ForgottenPasswordFragment$$MemberInjector;
import app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginFragment$$MemberInjector;
import app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordFragment$$MemberInjector;
import app.alnono.scene.authorization.signin.SignInFragment$$MemberInjector;
import app.alnono.scene.authorization.signup.SignUpFragment$$MemberInjector;
import app.alnono.scene.challenge.complete.CompleteFragment$$MemberInjector;
import app.alnono.scene.challenge.history.ChallengeHistoryFragment$$MemberInjector;
import app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsFragment$$MemberInjector;
import app.alnono.scene.challenge.leaderboard.LeaderboardFragment$$MemberInjector;
import app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamFragment$$MemberInjector;
import app.alnono.scene.challenge.prepare.PrepareFragment$$MemberInjector;
import app.alnono.scene.challenge.requestcode.RequestCodeFragment$$MemberInjector;
import app.alnono.scene.challenge.result.ResultFragment$$MemberInjector;
import app.alnono.scene.challenge.run.RunFragment$$MemberInjector;
import app.alnono.scene.challenge.single.ChallengeSingleFragment$$MemberInjector;
import app.alnono.scene.challenge.team.TeamsFragment$$MemberInjector;
import app.alnono.scene.launcher.LauncherActivity$$MemberInjector;
import app.alnono.scene.main.MainFragment$$MemberInjector;
import app.alnono.scene.main.challenges.ChallengesListFragment$$MemberInjector;
import app.alnono.scene.main.challenges.my.MyChallengesListFragment$$MemberInjector;
import app.alnono.util.services.BaseTrackingService$$MemberInjector;

import java.util.HashMap;
import java.util.Map;

import toothpick.MemberInjector;
import toothpick.registries.memberinjector.AbstractMemberInjectorRegistry;

/**
 * Maps class names to their generated member injectors, falling back to the core registry.
 */
public final class MemberInjectorRegistry extends AbstractMemberInjectorRegistry {
    /**
     * Keys are exact Class.getName() strings. Values run from 0 to 22 and must agree with the case
     * labels in getFromGroup0. A name mapped to an index with no matching case resolves to null
     * here and falls through to the children.
     */
    private final Map<String, Integer> classNameToIndex = new HashMap<>();

    public MemberInjectorRegistry() {
        // Classes of the core module are not listed in this map, so their lookups reach the core
        // registry only through this child.
        addChildRegistry(new app.alnono.core.MemberInjectorRegistry());
        // Without this call the map stays empty, and every lookup would skip straight to the child
        // registries.
        registerGroup0();
    }

    private void registerGroup0() {
        // Indices are contiguous. A new class needs the next free index (23) here and a matching
        // case in getFromGroup0.
        classNameToIndex.put("app.alnono.scene.NavigationContainerFragment", 0);
        classNameToIndex.put("app.alnono.scene.authorization.AuthorizationFragment", 1);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.ForgottenPasswordFragment", 2);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginFragment", 3);
        classNameToIndex.put("app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordFragment", 4);
        classNameToIndex.put("app.alnono.scene.authorization.signin.SignInFragment", 5);
        classNameToIndex.put("app.alnono.scene.authorization.signup.SignUpFragment", 6);
        classNameToIndex.put("app.alnono.scene.challenge.complete.CompleteFragment", 7);
        classNameToIndex.put("app.alnono.scene.challenge.history.ChallengeHistoryFragment", 8);
        classNameToIndex.put("app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsFragment", 9);
        classNameToIndex.put("app.alnono.scene.challenge.leaderboard.LeaderboardFragment", 10);
        classNameToIndex.put("app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamFragment", 11);
        classNameToIndex.put("app.alnono.scene.challenge.prepare.PrepareFragment", 12);
        classNameToIndex.put("app.alnono.scene.challenge.requestcode.RequestCodeFragment", 13);
        classNameToIndex.put("app.alnono.scene.challenge.result.ResultFragment", 14);
        classNameToIndex.put("app.alnono.scene.challenge.run.RunFragment", 15);
        classNameToIndex.put("app.alnono.scene.challenge.single.ChallengeSingleFragment", 16);
        classNameToIndex.put("app.alnono.scene.challenge.team.TeamsFragment", 17);
        classNameToIndex.put("app.alnono.scene.launcher.LauncherActivity", 18);
        classNameToIndex.put("app.alnono.scene.main.MainFragment", 19);
        classNameToIndex.put("app.alnono.scene.main.challenges.ChallengesListFragment", 20);
        classNameToIndex.put("app.alnono.scene.main.challenges.my.MyChallengesListFragment", 21);
        classNameToIndex.put("app.alnono.util.services.BaseTrackingService", 22);
    }

    @Override
    public <T> MemberInjector<T> getMemberInjector(Class<T> clazz) {
        // Null means this registry has no entry for the class, or has an entry that no switch case
        // handles.
        MemberInjector<T> memberInjector = getFromThisRegistry(clazz);
        if (memberInjector == null) {
            // The child search result is returned unchanged, so for a class known to neither
            // registry the caller gets whatever the base class's child search yields.
            return getMemberInjectorInChildrenRegistries(clazz);
        }
        return memberInjector;
    }

    @SuppressWarnings("unchecked")
    private <T> MemberInjector<T> getFromThisRegistry(Class<T> clazz) {
        // The match is on the exact class only. A subclass of MainFragment that is not listed
        // itself gets null here, not MainFragment's injector.
        Integer index = classNameToIndex.get(clazz.getName());
        if (index == null) return null;
        // Indices are grouped in blocks of 200
        int groupIndex = index / 200;
        // Worked example: index 22 gives group 22 / 200 = 0 and relative index 22 % 200 = 22,
        // which selects BaseTrackingService's injector. An index of 205 would give group 1, which
        // has no case. All current indices are below 200, so only group 0 is reachable.
        int relativeIndex = index % 200;

        switch (groupIndex) {
            case 0:
                return (MemberInjector<T>) getFromGroup0(relativeIndex);
        }
        // An index whose group has no case returns null, so getMemberInjector goes on to the child
        // registries.
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> MemberInjector<T> getFromGroup0(int index) {
        // The relative index picks which injector class to construct, and a new object is created
        // on every call.
        switch (index) {
            case 0:
                return (MemberInjector<T>) new NavigationContainerFragment$$MemberInjector();
            case 1:
                return (MemberInjector<T>) new AuthorizationFragment$$MemberInjector();
            case 2:
                return (MemberInjector<T>) new ForgottenPasswordFragment$$MemberInjector();
            case 3:
                return (MemberInjector<T>) new ForgottenPasswordLoginFragment$$MemberInjector();
            case 4:
                return (MemberInjector<T>) new UpdateForgottenPasswordFragment$$MemberInjector();
            case 5:
                return (MemberInjector<T>) new SignInFragment$$MemberInjector();
            case 6:
                return (MemberInjector<T>) new SignUpFragment$$MemberInjector();
            case 7:
                return (MemberInjector<T>) new CompleteFragment$$MemberInjector();
            case 8:
                return (MemberInjector<T>) new ChallengeHistoryFragment$$MemberInjector();
            case 9:
                return (MemberInjector<T>) new ChallengeHistoryDetailsFragment$$MemberInjector();
            case 10:
                return (MemberInjector<T>) new LeaderboardFragment$$MemberInjector();
            case 11:
                return (MemberInjector<T>) new LeaderboardTeamFragment$$MemberInjector();
            case 12:
                return (MemberInjector<T>) new PrepareFragment$$MemberInjector();
            case 13:
                return (MemberInjector<T>) new RequestCodeFragment$$MemberInjector();
            case 14:
                return (MemberInjector<T>) new ResultFragment$$MemberInjector();
            case 15:
                return (MemberInjector<T>) new RunFragment$$MemberInjector();
            case 16:
                return (MemberInjector<T>) new ChallengeSingleFragment$$MemberInjector();
            case 17:
                return (MemberInjector<T>) new TeamsFragment$$MemberInjector();
            case 18:
                return (MemberInjector<T>) new LauncherActivity$$MemberInjector();
            case 19:
                return (MemberInjector<T>) new MainFragment$$MemberInjector();
            case 20:
                return (MemberInjector<T>) new ChallengesListFragment$$MemberInjector();
            case 21:
                return (MemberInjector<T>) new MyChallengesListFragment$$MemberInjector();
            case 22:
                return (MemberInjector<T>) new BaseTrackingService$$MemberInjector();
        }
        // A relative index with no case, such as 23, ends here with null.
        return null;
    }
}
