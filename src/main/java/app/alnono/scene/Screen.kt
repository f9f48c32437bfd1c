/*
 * Defines every Cicerone screen the app can navigate to as a sealed hierarchy, where each
 * subclass's getFragment builds the fragment for that screen. Root holds the top-level screens,
 * Navigation the Serializable screens that can seed a NavigationContainerFragment, and Challenge
 * the challenge flow. NavigationContainer and RunNavigationContainer wrap such a root in a
 * container fragment under a key derived from the root's key.
 */
package app.alnono.scene

import androidx.fragment.app.Fragment

import app.alnono.core.ui.fragment.DummyFragment
import app.alnono.scene.authorization.AuthorizationFragment
import app.alnono.scene.authorization.forgotten.ForgottenPasswordFragment
import app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginFragment
import app.alnono.scene.authorization.forgotten.update.UpdateForgottenPasswordFragment
import app.alnono.scene.authorization.signin.SignInFragment
import app.alnono.scene.authorization.signup.SignUpFragment
import app.alnono.scene.challenge.complete.CompleteFragment
import app.alnono.scene.challenge.history.ChallengeHistoryFragment
import app.alnono.scene.challenge.history.details.ChallengeHistoryDetailsFragment
import app.alnono.scene.challenge.leaderboard.LeaderboardFragment
import app.alnono.scene.challenge.leaderboardteam.LeaderboardTeamFragment
import app.alnono.scene.challenge.prepare.PrepareFragment
import app.alnono.scene.challenge.requestcode.RequestCodeFragment
import app.alnono.scene.challenge.result.ResultFragment
import app.alnono.scene.challenge.run.RunFragment
import app.alnono.scene.challenge.single.ChallengeSingleFragment
import app.alnono.scene.challenge.team.TeamsFragment
import app.alnono.scene.main.MainFragment
import app.alnono.scene.main.challenges.ChallengesListFragment
import app.alnono.scene.main.challenges.my.MyChallengesListFragment

import java.io.Serializable

import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Each screen gets a fresh fragment from getFragment on every navigation; parameters live in
 * constructor fields.
 */
sealed class Screen : SupportAppScreen() {

    sealed class Root : Screen() {

        object Main : Root() {

            override fun getFragment() = MainFragment.newInstance()
        }

        object Authorization : Root() {

            override fun getFragment() = AuthorizationFragment.newInstance()
        }
    }

    /**
     * text is optional and forwarded as is, including null.
     */
    class DummyScreen(private val text: String? = null) : Screen() {

        override fun getFragment() = DummyFragment.newInstance(text)
    }

    object SignUp : Screen() {

        override fun getFragment() = SignUpFragment.newInstance()
    }

    object Login : Screen() {

        override fun getFragment() = ForgottenPasswordLoginFragment.newInstance()
    }

    object ForgottenUpdate : Screen() {

        override fun getFragment() = UpdateForgottenPasswordFragment.newInstance()
    }

    object Forgotten : Screen() {

        override fun getFragment() = ForgottenPasswordFragment.newInstance()
    }

    /**
     * The prefix keeps the container's key distinct from the bare root screen's key; for SignIn,
     * the key is "Navigation@" followed by SignIn's own key.
     */
    class NavigationContainer(private val root: Navigation) : Screen() {

        override fun getScreenKey(): String = "Navigation@${root.screenKey}"

        override fun getFragment() = NavigationContainerFragment.newInstance(root)
    }

    /**
     * Uses the same prefix scheme, so its key varies only with the Run screen's key.
     */
    class RunNavigationContainer(private val root: Challenge.Run) : Screen() {

        override fun getScreenKey(): String = "Navigation@${root.screenKey}"

        override fun getFragment() = NavigationContainerFragment.newInstance(root)
    }

    /**
     * Serializable because NavigationContainerFragment.newInstance stores these screens with
     * putSerializable.
     */
    sealed class Navigation : Screen(), Serializable {

        object SignIn : Navigation() {

            override fun getFragment() = SignInFragment.newInstance()
        }

        sealed class Main : Navigation() {

            object AllChallenges : Main() {

                override fun getFragment() = ChallengesListFragment.newInstance()
            }

            object MyChallenges : Main() {

                override fun getFragment() = MyChallengesListFragment.newInstance()
            }

            /**
             * A placeholder screen showing DummyFragment with fixed text.
             */
            object MyRuns : Main() {

                override fun getFragment() = DummyFragment.newInstance("Joined Runs")
            }
        }
    }

    /**
     * Among the Challenge screens, only Run is Serializable and can therefore become a container
     * root.
     */
    sealed class Challenge : Screen() {

        object Single : Challenge() {

            override fun getFragment() = ChallengeSingleFragment.newInstance()
        }

        /**
         * The distance is passed straight to the fragment's factory.
         */
        class Prepare(private val distanceRan: Double) : Challenge() {

            override fun getFragment() = PrepareFragment.newInstance(distanceRan)
        }

        /**
         * distanceRan is a stored field, so it is serialized along with the screen into the
         * container's arguments.
         */
        class Run(private val distanceRan: Double) : Challenge(), Serializable {

            override fun getFragment() = RunFragment.newInstance(distanceRan)
        }

        object RequestCode : Challenge() {

            override fun getFragment() = RequestCodeFragment.newInstance()
        }

        object History : Challenge() {

            override fun getFragment() = ChallengeHistoryFragment.newInstance()
        }

        object Details : Challenge() {

            override fun getFragment(): Fragment = ChallengeHistoryDetailsFragment.newInstance()
        }

        object Leaderboard : Challenge() {

            override fun getFragment() = LeaderboardFragment.newInstance()
        }

        object LeaderboardTeam : Challenge() {

            override fun getFragment() = LeaderboardTeamFragment.newInstance()
        }

        object ChallengeList : Challenge() {

            /**
             * Shows the same fragment type as Navigation.Main.AllChallenges, outside the
             * Navigation group.
             */
            override fun getFragment() = ChallengesListFragment.newInstance()
        }

        object Complete : Challenge() {

            override fun getFragment() = CompleteFragment.newInstance()
        }

        object Team : Challenge() {

            override fun getFragment() = TeamsFragment.newInstance()
        }

        /**
         * The id is passed to ResultFragment unchanged.
         */
        class Result(private val id: Int) : Challenge() {

            override fun getFragment() = ResultFragment.newInstance(id)
        }
    }
}
