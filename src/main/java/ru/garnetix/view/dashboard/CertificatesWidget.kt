/*
 * Dashboard widget with no list data that turns taps on its icon or select button into
 * onCertificatesClick calls. Every CertificatesClickListener in events is notified. setModel and
 * initCallbacks do nothing, and the count is fixed at zero.
 */
package ru.garnetix.view.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.dashboard.CertificatesClickListener

class CertificatesWidget(context: Context) : DashboardWidget(context), View.OnClickListener {

    private var image: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_dashboard_certificates, container, true)
        return view
    }

    /**
     * The count is a constant 0 because the widget holds no items.
     */
    override fun getCount(): Int = 0

    override fun onBindView() {
        setupCount()
        // Both views share this one handler, and each lookup is null-safe, so a missing view is
        // simply skipped.
        containerView?.findViewById<ImageView>(androidx.media.R.id.icon)?.setOnClickListener(this)
        containerView?.findViewById<TextView>(R.id.btnSelect)?.setOnClickListener(this)
    }

    /**
     * The tapped view is ignored, so both targets behave the same and every matching listener is
     * called.
     */
    override fun onClick(view: View) {
        for(event in events){
            if(event is CertificatesClickListener){
                event.onCertificatesClick()
            }
        }
    }

    override fun initCallbacks() {
    }

    override fun getTag(): String = this.javaClass.simpleName

    fun setImage(image: String?) {
        this.image = image
    }

    override fun getTitle(): String = Garnetix.getStr(R.string.certificates)

    override fun setModel(array: JSONArray) {
    }
}
