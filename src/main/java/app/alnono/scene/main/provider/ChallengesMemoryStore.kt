/*
 * Keeps challenge data in memory for the main scene and reloads it from the server on the network
 * executor. The "my", "available", history and leaderboard lists are kept separately. For "my" and
 * "available" challenges, load first asks the server whether the data has changed. It compares the
 * server timestamp with one saved in Preferences and refetches only when forced or newer.
 * Leaderboards load a first page and then append more pages, and history is refetched on every
 * call. Getters return the store's own mutable lists, so later loads change what callers already
 * hold.
 */
package app.alnono.scene.main.provider

import app.alnono.account.Account
import app.alnono.account.AccountManager
import app.alnono.core.common.Executor
import app.alnono.data.api.Api
import app.alnono.data.api.model.Challenge
import app.alnono.data.api.model.LeaderboardTeam
import app.alnono.data.api.model.MonthlyResult
import app.alnono.data.api.model.MyChallenge
import app.alnono.data.usecase.AvailableChallengesUseCase
import app.alnono.data.usecase.AvailableForUsersChallengesUseCase
import app.alnono.data.usecase.LeaderBoardTeamUseCase
import app.alnono.data.usecase.LeaderboardSoloUseCase
import app.alnono.util.Preferences

import javax.inject.Inject

import kotlinx.coroutines.withContext

class ChallengesMemoryStore @Inject constructor(
    private val manager: AccountManager,
    private val executor: Executor,
    private val api: Api,
    private val preferences: Preferences,
    private val availableForUsersChallengesUseCase: AvailableForUsersChallengesUseCase,
    private val availableChallengesUseCase: AvailableChallengesUseCase,
    private val leaderboardSoloUseCase: LeaderboardSoloUseCase,
    private val leaderBoardTeamUseCase: LeaderBoardTeamUseCase
) : ChallengesStore {
    /**
     * Sorted by position after each full load; loadMoreChallenges appends later pages after it
     * without sorting again.
     */
    private val allChallengesList: MutableList<Challenge> = ArrayList()
    private val myChallengesList: MutableList<MyChallenge> = ArrayList()
    /**
     * Holds the entries from the last my-challenges response whose status is "complete", in
     * position order; challengeById checks this list first.
     */
    private val completeChallengesList: MutableList<MyChallenge> = ArrayList()
    /**
     * Replaced on each challengeHistory call, so it holds only the history of the last id
     * requested.
     */
    private var historyChallenges: MutableList<MonthlyResult> = ArrayList()
    private var soloLeaderboardChallenges: MutableList<Challenge> = ArrayList()
    private var teamLeaderboardChallenges: MutableList<LeaderboardTeam> = ArrayList()

    /**
     * Zeroing both timestamps makes the first load of each instance fetch whenever the server
     * reports a positive timestamp or none at all.
     */
    init {
        preferences.myUpdatedTimestamp = 0L
        preferences.availableUpdatedTimestamp = 0L
    }

    override suspend fun refresh() {
        load(false)
    }

    /**
     * Returns the list object itself, so a later load or loadMoreChallenges changes what the
     * caller holds.
     */
    override suspend fun allChallenges(isForce: Boolean) = run {
        load(isForce)
        allChallengesList
    }

    /**
     * The current account type picks the use case to page from, the same choice load makes for the
     * first page.
     */
    override suspend fun loadMoreChallenges(): List<Challenge> {
        val list = if (manager.account is Account.Authorized)
            availableForUsersChallengesUseCase.loadMore()
        else
            availableChallengesUseCase.loadMore()
        allChallengesList.addAll(list)
        return list
    }

    override suspend fun myChallenges(isForce: Boolean): List<MyChallenge> {
        load(isForce)
        return myChallengesList
    }

    override suspend fun challengeHistory(id: Int): List<MonthlyResult> {
        loadHistory(id)
        return historyChallenges
    }

    /**
     * Runs the my-challenges check and then the available-challenges check, one after the other;
     * each part is skipped unless forced or stale.
     */
    private suspend fun load(forceRefresh: Boolean) = withContext(executor.network) {
        val myRemote = api.isMyChallengesUpdatedAsync().await()

        // Reload only when forced or the server reports data newer than the cached timestamp
        if (forceRefresh || preferences.myUpdatedTimestamp < myRemote.timestamp ?: Long.MAX_VALUE) {
            // The check above reads cached < (remote ?: Long.MAX_VALUE), since Elvis binds tighter
            // than <. With cached 100, a remote 150 reloads and a remote 100 does not, and a null
            // remote timestamp reloads.
            val results = api.myChallengesAsync().await().results
            // The timestamp is saved only after the fetch returns and only if the server sent one,
            // so a failed fetch or a null leaves the old value and the next call checks again.
            myRemote.timestamp?.let { t -> preferences.myUpdatedTimestamp = t }
            myChallengesList.clear()
            myChallengesList.addAll(results)
            if (myChallengesList.size > 1) myChallengesList.sortBy { it.challenge.position }
            completeChallengesList.clear()
            completeChallengesList.addAll(
                results.filter { it.status == "complete" }
            )
            if (completeChallengesList.size > 1) completeChallengesList.sortBy { it.challenge.position }
        }

        val challengeRemote = api.isChallengesUpdatedAsync().await()
        if (forceRefresh || preferences.availableUpdatedTimestamp < challengeRemote.timestamp ?: Long.MAX_VALUE) {
            // The account type is read again on each reload, so signing in or out changes the
            // source only at the next forced or stale refresh.
            val list = if (manager.account is Account.Authorized)
                availableForUsersChallengesUseCase.loadNew()
            else
                availableChallengesUseCase.loadNew()

            challengeRemote.timestamp?.let { t -> preferences.availableUpdatedTimestamp = t }
            allChallengesList.clear()
            allChallengesList.addAll(list)
            if (allChallengesList.size > 1) allChallengesList.sortBy { it.position }
        }
    }

    /**
     * Nothing is cached here: every call fetches history for id and overwrites the previous
     * contents.
     */
    private suspend fun loadHistory(id: Int) = withContext(executor.network) {
        val history = api.challengeHistoryAsync(id).await()
        historyChallenges.clear()
        historyChallenges.addAll(history.result.monthlyResults)
    }

    private suspend fun loadLeaderboardSolo(id: Int) = withContext(executor.network) {
        val list = leaderboardSoloUseCase.loadNew(id)
        soloLeaderboardChallenges.clear()
        soloLeaderboardChallenges.addAll(list)
    }

    private suspend fun loadLeaderboardTeam(id: Int) = withContext(executor.network) {
        val list = leaderBoardTeamUseCase.loadNew(id)
        teamLeaderboardChallenges.clear()
        teamLeaderboardChallenges.addAll(list)
    }

    /**
     * Resets the solo list to the first page for id; leaderboardSoloMore then appends to it.
     */
    override suspend fun leaderboardSolo(id: Int) = run {
        loadLeaderboardSolo(id)
        soloLeaderboardChallenges
    }

    /**
     * Returns only the newly loaded page, in a list of its own, while the cached solo list gains
     * the same items.
     */
    override suspend fun leaderboardSoloMore(id: Int): List<Challenge> {
        val list = mutableListOf<Challenge>()
        withContext(executor.network) {
            val result = leaderboardSoloUseCase.loadMore(id)
            list.addAll(result)
            soloLeaderboardChallenges.addAll(result)
        }
        return list
    }

    override suspend fun leaderboardTeam(id: Int) = run {
        loadLeaderboardTeam(id)
        teamLeaderboardChallenges
    }

    override suspend fun leaderboardTeamMore(id: Int): List<LeaderboardTeam> {
        val list = mutableListOf<LeaderboardTeam>()
        withContext(executor.network) {
            val result = leaderBoardTeamUseCase.loadMore(id)
            list.addAll(result)
            teamLeaderboardChallenges.addAll(result)
        }
        return list
    }

    /**
     * Reads the current lists without loading, so position indexes whatever the last load and
     * pages left; an index out of range throws IndexOutOfBoundsException.
     */
    override suspend fun challengeByPosition(position: Int, isMy: Boolean): Challenge =
        if (isMy) myChallengesList[position].challenge else allChallengesList[position]

    /**
     * Lookup order is completed, then joined, then all. An id found both in completeChallengesList
     * and allChallengesList yields Completed. Returns null when no list contains the id.
     */
    override suspend fun challengeById(id: Int): ChallengeData? {
        load(false)
        val completed = completeChallengesList.firstOrNull { it.challengeId == id }
        var data: ChallengeData? = null
        if (completed == null) {
            val joined = myChallengesList.firstOrNull { it.challengeId == id }
            if (joined != null) data = ChallengeData.Joined(joined)
        } else {
            data = ChallengeData.Completed(completed)
        }

        if (data == null) {
            val all = allChallengesList.firstOrNull { it.id == id }
            if (all != null) data = ChallengeData.All(all)
        }

        return data
    }
}
