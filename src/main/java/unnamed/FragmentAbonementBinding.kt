/*
 * Wraps the inflated referral program layout and finds each child view once, in the property
 * initializers, in declaration order. The state layout and the three cards each get a nested
 * holder that searches only from its own root, so an id placed under a different card is not found
 * there. inflate does not attach the view to parent, so the caller adds the root itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.garnetix.feature_referral.R

/** Binding of the referral program screen (fragment_referral_program): state, program card and rules card. */
class FragmentAbonementBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * findViewById returns null for an id the layout lacks. Assigning that to these non-null View
     * types throws at construction, so every id listed here must exist in
     * fragment_referral_program.
     */
    val layoutState = LayoutState(rootView.findViewById(R.id.layout_state))
    val shimmerLayout: View = rootView.findViewById(R.id.shimmer_layout)
    val cardContent = CardContent(rootView.findViewById(R.id.card_content))
    val cardReferralSystem = CardReferralSystem(rootView.findViewById(R.id.card_referral_system))
    val cardPersonAreaSelect = CardPersonAreaSelect(rootView.findViewById(R.id.card_person_area_select))
    val btnRepeat: View = rootView.findViewById(R.id.btn_repeat)

    /**
     * progress and iv_close are looked up inside layout_state only, not across the whole screen.
     */
    class LayoutState(val root: View) {
        val progress: View = root.findViewById(R.id.progress)
        val ivClose: View = root.findViewById(R.id.iv_close)
    }

    /**
     * Every view is searched under card_content. The typed ones (ImageView, TextView) must really
     * be of that class, or the assignment throws ClassCastException.
     */
    class CardContent(val root: View) {
        val flCompanyImage: View = root.findViewById(R.id.fl_company_image)
        val shopImage: ImageView = root.findViewById(R.id.shop_image)
        val tvCompanyName: TextView = root.findViewById(R.id.tv_company_name)
        val tvTitle: TextView = root.findViewById(R.id.tv_title)
        val tvDescription: TextView = root.findViewById(R.id.tv_description)
        val llShopLink: View = root.findViewById(R.id.ll_shop_link)
    }

    class CardReferralSystem(val root: View) {
        val tvSubscriptionName: TextView = root.findViewById(R.id.tv_subscription_name)
        val tvAreaPrices: TextView = root.findViewById(R.id.tv_area_prices)
        val tvConditionMoney: TextView = root.findViewById(R.id.tv_condition_money)
        val tvConditionKoeff: TextView = root.findViewById(R.id.tv_condition_koeff)
        val tvBonusPrices: TextView = root.findViewById(R.id.tv_bonus_prices)
        val rlItem3: View = root.findViewById(R.id.rl_item3)
    }

    class CardPersonAreaSelect(val root: View) {
        val area: View = root.findViewById(R.id.area)
    }

    companion object {
        /**
         * attachToRoot is false, so parent only supplies layout params. With the default null
         * parent, the root keeps no layout params from any parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null) =
            FragmentAbonementBinding(inflater.inflate(R.layout.fragment_referral_program, parent, false))
    }
}
