/*
 * Holds sixteen captured arguments of the reviews list content and replays them: invoke forwards
 * them in declaration order to reviewsListContentRestart, along with the composer and flags
 * supplied at call time, and returns whatever that returns. The fields are fixed at construction,
 * so only composer and flags differ between calls. The callbacks are star-projected function
 * types, so this class checks none of their signatures.
 */
package ru.garnetix.module.review.composable

import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import ru.garnetix.common.entity.Company
import ru.garnetix.module.review.ReviewsViewModel

/**
 * Recomposition callback of the reviews list: holds every argument of the list
 * and hands them back together with the composer and the flags it is given.
 */
class ReviewsListComposableKtRestartLambda(
    private val viewModel: ReviewsViewModel,
    private val awardsData: Company.AwardsData,
    private val firstTripleCallback: Function3<*, *, *, *>,
    private val flag: Boolean,
    private val navController: NavHostController,
    private val secondTripleCallback: Function3<*, *, *, *>,
    private val pairCallback: Function2<*, *, *>,
    private val firstAction: Function0<*>,
    private val firstCallback: Function1<*, *>,
    private val secondCallback: Function1<*, *>,
    private val thirdCallback: Function1<*, *>,
    private val secondAction: Function0<*>,
    private val fourthCallback: Function1<*, *>,
    private val fifthCallback: Function1<*, *>,
    private val changedFlags: Int,
    private val defaultMask: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, flags: Int): Any? {
        // changedFlags and defaultMask are the captured values and come before the composer; flags
        // is the fresh argument and goes last.
        return reviewsListContentRestart(viewModel, awardsData, firstTripleCallback, flag, navController, secondTripleCallback, pairCallback, firstAction, firstCallback, secondCallback, thirdCallback, secondAction, fourthCallback, fifthCallback, changedFlags, defaultMask, composer, flags)
    }
}
