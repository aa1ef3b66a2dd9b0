/*
 * Shows a help screen made of a single text view and gives that text a click handler. onCreate
 * sets up the presenter and onCreateView inflates the layout and keeps its views in a binding.
 * onViewCreated wires the click, and onStart sets the activity title. The binding exists only
 * between onCreateView and onDestroyView.
 */
package ru.garnetix.feature_more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import unnamed.Analytics
import unnamed.ErrorReporter
import unnamed.HelpClickListener
import unnamed.LinearTextBinding
import unnamed.PresenterFactory
import unnamed.SimplePresenter
import unnamed.ViewFinder

class HelpFragment : BaseAppFragment() {

    var binding: LinearTextBinding? = null

    /**
     * Built on first access, whether from getPresenter or from initPresenter in onCreate, and then
     * reused for the fragment's lifetime.
     */
    private val toolbarConfig: SimplePresenter by lazy { PresenterFactory(6, this).invoke() as SimplePresenter }

    override fun getPresenter(): BasePresenter = toolbarConfig

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        Analytics.logScreen(this, "Помощь")
        val inflate = inflater.inflate(R.layout.fragment_help, viewGroup, false)
        val helpText = ViewFinder.findChildViewById(inflate, R.id.helpText) as TextView?
        if (helpText != null) {
            this.binding = LinearTextBinding((inflate as LinearLayout), helpText, 0)
            return inflate
        }
        // Reached only when helpText is absent: no binding is kept and null is returned, so the
        // fragment gets no view, and the message names the missing resource.
        ErrorReporter.report("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.helpText)))
        return null
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views after they are destroyed; a new binding is built
        // if the view is created again.
        this.binding = null
    }

    public override fun onStart() {
        super.onStart()
        val baseActivity = activity as BaseActivity?
        if (baseActivity != null) {
            baseActivity.setTitle(App.getString(R.string.title_help))
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val helpBinding = binding
        if (helpBinding != null) {
            (helpBinding.textView).setOnClickListener(HelpClickListener(17, this))
        }
    }
}
