/*
 * Routes push notification payloads into the main activity. postPush handles a push that arrives
 * while the app is running: it refreshes badge counters for some types, may show a snackbar with a
 * jump action, and forwards the built Push to the activity as an activity result.
 * performOpenAction handles a push opened from outside and turns its type into a navigation
 * request through fromPush. Both build Push objects with one shared PushFactory and classify the
 * "t" type string with its static predicates.
 */
package ru.garnetix.firebase

import android.content.Intent

import com.google.android.material.snackbar.Snackbar

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.base.BadgesService
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.firebase.json.JSON

class PushManager(private val context: GarnetixActivity) {

    private val factory = PushFactory()

    /**
     * Null params, a missing "t" type or a type the factory cannot build stop here with no
     * navigation; a type that matches no branch is ignored.
     */
    fun performOpenAction(params: JSON?) {
        if (params == null) return
        val type = params.getString("t") ?: return
        val push = factory.createPush(params) ?: return
        when {
            PushFactory.isMessage(type) || PushFactory.isDialog(type) -> {
                context.fromPush(TO_MORE, push.arguments)
            }
            PushFactory.isEntry(type) -> {
                context.fromPush(TO_ENTRIES, push.arguments)
            }
            PushFactory.isBonus(type) -> {
                context.fromPush(TO_MORE, push.arguments)
            }
            PushFactory.isDeal(type) -> {
                context.fromPush(TO_DEALS, push.arguments) //пушь с акцией
            }
            // Visits pushes open the visits dialog directly and do not use the push arguments.
            PushFactory.isVisits(type) -> {
                context.callVisitsDialog()
            }
        }
    }

    fun postPush(params: JSON, message: String?) {
        val type = params.getString("t")

        // обновить счётчики на бейджах
        when (type) {
            "rvn",
            "ir",
            "msg" -> BadgesService.enqueueWork(context, Intent(context, BadgesService::class.java))
        }

        // The badge refresh above runs even when the type is null, before the early return below;
        // the snackbar also needs a message and a type accepted by isNeedSnack.
        if (message != null && type != null && PushFactory.isNeedSnack(type)) {
            showSnackBar(params, message)
        }

        if (type == null) return

        // The push is delivered through onActivityResult with RESULT_OK and the push's request
        // code, so the activity handles it as if a screen had returned a result.
        factory.createPush(params)?.send(context) //Пригнали намерение в наш активити, шлем дальше
    }

    private fun showSnackBar(params: JSON, message: String?) {
        if (message == null) return

        with(Snackbar.make(context.findViewById(R.id.root_view), message, Snackbar.LENGTH_LONG)) {
            setAction(R.string.go_to_entry) { snackAction(params) }
            show()
        }
    }

    private fun snackAction(params: JSON) {
        val type = params.getString("t") ?: return
        val push = factory.createPush(params)

        // The back stack is cleared before navigating, so the target screen opens from the root
        // and not on top of the current one.
        context.clearBackStack()

        // Unlike performOpenAction, these branches use the AppConstants request codes and have no
        // visits case, so the action on a visits snack only clears the back stack.
        when {
            PushFactory.isMessage(type) || PushFactory.isDialog(type) -> {
                context.fromPush(AppConstants.NAVIG_RC_OPEN_MORE, push.arguments) //пронаправить на мессенджер
            }
            PushFactory.isEntry(type) -> {
                context.fromPush(AppConstants.NAVIG_RC_OPEN_ENTRIES, push.arguments) //запись
            }
            PushFactory.isBonus(type) -> {
                context.fromPush(AppConstants.NAVIG_RC_OPEN_MORE, push.arguments) //пронаправить на баланс бонусов
            }
            PushFactory.isDeal(type) -> {
                context.fromPush(AppConstants.NAVIG_RC_OPEN_DISCOUNT, push.arguments) //перейти на список акций
            }
        }
    }

    /**
     * Request codes that performOpenAction hands to fromPush.
     */
    companion object {
        const val TO_MORE = 2312
        const val TO_ENTRIES = 8481
        const val TO_CATALOG = 9005
        const val TO_DEALS = 8402
    }
}
