/*
 * Shows a list of discounts in a fragment whose presenter reloads them when the address changes.
 * onCreateView looks up a recycler and a text view and stores them in a binding, and onViewCreated
 * then configures the recycler and attaches the adapter. The binding exists only between view
 * creation and view destruction.
 */
package ru.garnetix.feature_more.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter

import unnamed.AddressListener
import unnamed.Analytics
import unnamed.DiscountsAdapter
import unnamed.DiscountsBinding
import unnamed.ErrorReporter
import unnamed.RecyclerUtils
import unnamed.ViewUtils

class DiscountsFragment : BaseAppFragment(), AddressListener {

  private var binding: DiscountsBinding? = null

  /**
   * Obtained lazily from a ViewModelProvider scoped to this fragment, so repeated accesses return
   * the same presenter.
   */
  private val presenter: DiscountsPresenter by lazy {
    ViewModelProvider(this)[DiscountsPresenter::class.java]
  }

  private val adapter: DiscountsAdapter by lazy { DiscountsAdapter() }

  override fun onAddressChanged() {
    presenter.refresh()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(2131558550, container, false)
    // Id reported when a required child view is absent from the layout
    var missingId = 2131362903
    val recyclerView = ViewUtils.findChildViewById(view, 2131362903) as RecyclerView?
    if (recyclerView != null) {
      missingId = 2131363203
      val textView = ViewUtils.findChildViewById(view, 2131363203) as TextView?
      if (textView != null) {
        val layout = view as FrameLayout
        binding = DiscountsBinding(layout, recyclerView, textView, 3)
        return layout
      }
    }
    ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
    // Returning null leaves the binding null.
    return null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The recycler is configured before the adapter is attached.
    binding?.let { RecyclerUtils.setupRecycler(it.recyclerView, null, 3) }
    binding?.let { it.recyclerView.adapter = adapter }
  }

  override fun onDestroyView() {
    // Clearing the binding drops view references once the view is gone; onCreateView builds a new
    // one.
    binding = null
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    (activity as BaseActivity?)
      ?.setBackButtonVisible(true)
    (activity as BaseActivity?)
      ?.setToolbarTitle(getString(2131951887))
    // Runs on every resume, so each return to the screen is recorded.
    Analytics.trackScreen(this, "Скидки")
  }

  override fun providePresenter(): BasePresenter = presenter
}
