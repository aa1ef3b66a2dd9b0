/*
 * Shows a fixed certificates entry on the dashboard with no model data. The icon and the select
 * button both route to onClick, which tells each CertificatesClickListener in events.
 */
package ru.garnetix.module.navigation.dashboard.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.legacy.listener.dashboard.CertificatesClickListener

class CertificatesWidget constructor(context: Context) : DashboardWidget<Any>(context), View.OnClickListener {

    private var image: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_dashboard_certificates, container, true)
    }

    override fun initCallbacks() {
    }

    /**
     * Clicks are wired again on each bind, and a missing view is skipped.
     */
    override fun onBindView() {
        setupCount()

        containerView?.findViewById<ImageView>(R.id.icon)?.apply {
            setOnClickListener(this@CertificatesWidget)

        }
        containerView?.findViewById<TextView>(R.id.btnSelect)?.apply {
            setOnClickListener(this@CertificatesWidget)

        }

    }

    override fun onClick(view: View) {
        for (event in events)
            if (event is CertificatesClickListener)
                event.onCertificatesClick()
    }

    override fun getTag(): String {
        return javaClass.simpleName
    }

    /**
     * Data passed in is ignored, and getCount stays 0.
     */
    override fun setModel(list: ArrayList<Any>) {
    }

    fun setImage(image: String?) {
        this.image = image
    }

    override fun getTitle(): String {
        return Garnetix.getStr(R.string.certificates)
    }

    override fun getCount(): Int = 0
}
