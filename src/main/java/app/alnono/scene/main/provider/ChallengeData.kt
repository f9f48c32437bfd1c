package app.alnono.scene.main.provider

import app.alnono.data.api.model.Challenge
import app.alnono.data.api.model.MyChallenge

/**
 * Tags a challenge by list: All holds a Challenge, while Joined and Completed hold a MyChallenge,
 * so a when over it is exhaustive.
 */
sealed class ChallengeData {
    class All(val data: Challenge) : ChallengeData()
    class Joined(val data: MyChallenge) : ChallengeData()
    class Completed(val data: MyChallenge) : ChallengeData()
}
