/*
 * Dashboard widget showing one preview image loaded with Glide. Taps on that image or the see
 * button are forwarded to every ExamplesClickListener in events. The image reference is stored by
 * setImage and read only in onBindView, so it has to be set before binding to appear. setModel and
 * initCallbacks are empty, and the count is fixed at zero.
 */
package ru.garnetix.view.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.dashboard.ExamplesClickListener

class ExamplesWidget(context: Context) : DashboardWidget(context), View.OnClickListener {

    /**
     * This holds the image reference given to Glide; it stays null until setImage is called.
     */
    private var image: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_dashboard_examples, container, true)
        return view
    }

    /**
     * The count is a constant 0 because the widget holds no items.
     */
    override fun getCount(): Int = 0

    override fun onBindView() {
        setupCount()
        val icon = containerView?.findViewById<ImageView>(androidx.media.R.id.icon)
        icon?.setOnClickListener(this)
        containerView?.findViewById<TextView>(R.id.see_button)?.setOnClickListener(this)
        // The transforms apply in order, so the corners are rounded on the already center-cropped
        // bitmap, with a radius taken from the spacing_12 dimension.
        icon?.let { iv ->
            Glide.with(iv)
                .load(image)
                .apply(RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12)))
                )
                .into(iv)
        }
    }

    /**
     * The tapped view is ignored, so the icon and the see button trigger the same onExamplesClick
     * on every matching listener.
     */
    override fun onClick(view: View) {
        for(event in events){
            if(event is ExamplesClickListener){
                event.onExamplesClick()
            }
        }
    }

    override fun initCallbacks() {
    }

    override fun getTag(): String = this.javaClass.simpleName

    /**
     * This only stores the value; the image is loaded the next time onBindView runs.
     */
    fun setImage(image: String?) {
        this.image = image
    }

    override fun getTitle(): String = Garnetix.getStr(R.string.examples)

    override fun setModel(array: JSONArray) {
    }
}
