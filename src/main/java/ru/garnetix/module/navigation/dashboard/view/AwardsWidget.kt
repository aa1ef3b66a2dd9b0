/*
 * Shows a single awards banner on the dashboard: a header, body text, a background image and an
 * icon. onCreateView inflates the layout and keeps its binding, setModel keeps the first banner of
 * the list, and onBindView copies that banner into the views. Taps anywhere on the banner go to
 * each AwardsClickListener in events.
 */
package ru.garnetix.module.navigation.dashboard.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.retrofit.response.AwardsBanner
import ru.garnetix.databinding.ViewDashboardAwardsBannerBinding
import ru.garnetix.legacy.listener.dashboard.AwardsClickListener

class AwardsWidget constructor(context: Context) : DashboardWidget<AwardsBanner>(context), View.OnClickListener {

    var banner: AwardsBanner? = null
    var binding: ViewDashboardAwardsBannerBinding? = null

    /**
     * Every AwardsClickListener in events is told, with no data about which view was tapped.
     */
    override fun onClick(v: View) {
        for (event in events)
            if (event is AwardsClickListener)
                event.onAwardsClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View? {
        // Because attachToRoot is true, the layout is added to container at once. The binding is
        // kept so that onBindView can reach the views later.
        binding = ViewDashboardAwardsBannerBinding.inflate(inflater, container, true)
        return binding?.root?.apply {
            setOnClickListener(this@AwardsWidget)

        }
    }

    override fun initCallbacks() {
    }

    override fun onBindView() {
        binding?.tvBody?.text = banner?.bodyText

        binding?.tvBody?.setTextColor(Garnetix.getClr(R.color.white))
        binding?.tvHeader?.setTextColor(Garnetix.getClr(R.color.white))
        binding?.tvHeader?.text = banner?.headerText

        // Loads the background without a transform, so it is not cropped or fitted first.
        val mOptions = RequestOptions.noTransformation()
        binding?.let {
            Glide.with(it.root).load(banner?.background).apply(mOptions).into(it.ivBackground)
            Glide.with(it.root).load(banner?.icon).into(it.ivIcon)

        }

    }

    /**
     * An empty list leaves the earlier banner in place. If none was ever set, banner stays null
     * and onBindView binds null texts and images.
     */
    override fun setModel(list: ArrayList<AwardsBanner>) {
        if (list.isNotEmpty()) {
            this.banner = list.first()
        }

    }

    override fun getTitle(): String {
        return ""
    }

    override fun getTag(): String {
        return javaClass.simpleName
    }

    /**
     * With no title and a count of 0, the banner has nothing to show in a header.
     */
    override fun getCount(): Int = 0
}
