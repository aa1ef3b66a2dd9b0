/*
 * Shows an examples entry on the dashboard, with an image set through setImage. onBindView wires
 * the icon and the "see" button to onClick, which tells each ExamplesClickListener in events. It
 * then loads the image into the icon with Glide, cropped and rounded.
 */
package ru.garnetix.module.navigation.dashboard.view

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
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.databinding.ViewDashboardExamplesBinding
import ru.garnetix.legacy.listener.dashboard.ExamplesClickListener

class ExamplesWidget constructor(context: Context) : DashboardWidget<Any>(context), View.OnClickListener {

    private var image: String? = null
    /**
     * Kept from onCreateView. Note that onBindView looks views up through containerView and not
     * through this binding.
     */
    private var binding: ViewDashboardExamplesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View? {
        // Adds the layout to container at once, because attachToRoot is true.
        binding = ViewDashboardExamplesBinding.inflate(inflater, container, true)
        return binding?.root
    }

    override fun initCallbacks() {
    }

    override fun onBindView() {
        setupCount()

        containerView?.findViewById<ImageView>(R.id.icon)?.apply {
            setOnClickListener(this@ExamplesWidget)

        }
        containerView?.findViewById<TextView>(R.id.see_button)?.apply {
            setOnClickListener(this@ExamplesWidget)
        }

        // The load uses whatever image held when onBindView ran. If it is null, the view gets no
        // image. CenterCrop runs before RoundedCorners, so the corners are cut from the cropped
        // bitmap with a radius of margin_12dp.
        containerView?.findViewById<ImageView>(R.id.icon)?.also {
            Glide.with(it)
                    .load(image)
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))))
                    .into(it)
        }

    }

    override fun onClick(view: View) {
        for (event in events)
            if (event is ExamplesClickListener)
                event.onExamplesClick()
    }

    override fun getTag(): String {
        return javaClass.simpleName
    }

    /**
     * Model data is ignored, so the image comes only from setImage.
     */
    override fun setModel(list: ArrayList<Any>) {
    }

    /**
     * Must be called before onBindView to affect the icon, because nothing here reloads it
     * afterwards.
     */
    fun setImage(image: String?) {
        this.image = image
    }

    override fun getTitle(): String {
        return Garnetix.getStr(R.string.examples)
    }

    override fun getCount(): Int = 0
}
