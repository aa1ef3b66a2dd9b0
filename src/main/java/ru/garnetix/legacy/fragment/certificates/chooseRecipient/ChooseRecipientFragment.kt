/*
 * Shows a chosen certificate template and collects the recipient's email, then moves on to
 * PaymentCertificateFragment. newInstance packs the arguments, and onCreate unpacks them into
 * fields. onResume draws the template through init. The continue button or the toolbar menu item
 * checks the email before the payment screen replaces this one. The email starts as the
 * repository's stored user email, is read back from the input in onPause and is written into the
 * input again by init, so text the user typed survives a pause and resume.
 */
package ru.garnetix.legacy.fragment.certificates.chooseRecipient

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BaseView
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.CertificateTemplateForm
import ru.garnetix.common.entity.Company
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentCertificateContactDetailsBinding
import ru.garnetix.legacy.fragment.certificates.payment.PaymentCertificateFragment
import java.util.Locale

class ChooseRecipientFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener,
    BaseView {

    /**
     * Holds a value only between onCreateView and onDestroyView, so every view access goes through
     * the nullable binding.
     */
    private var binding: FragmentCertificateContactDetailsBinding? = null

    private var company: Company? = null
    private var certificateId: Int? = null
    private var price: String? = null
    private var priceIdValue: String? = null
    private var certificateTemplate: CertificateTemplateForm? = null
    private var isFixedPrice: Boolean = false
    /**
     * Falls back to an empty string when the repository has no email, and is overwritten by
     * onPause with whatever the input holds.
     */
    private var email: String = RepositoryImpl.getInstance().userEmail ?: ""
    private var background: String? = null

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // When the template is absent, onResume skips init and the screen stays unfilled.
        certificateTemplate = arguments?.getParcelableExtra("certificate", CertificateTemplateForm::class.java)
        certificateId = certificateTemplate?.templateId
        company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        background = certificateTemplate?.backgrounds?.default?.imageUrl
        // An empty "price_value" means a fixed price chosen by its id
        price = arguments?.getString(if (arguments?.getString("price_value") == "") "price_id" else "price_value")
        priceIdValue = arguments?.getString("price_id_value")
        // For example, priceValue "" gives price = the "price_id" string and isFixedPrice true,
        // while priceValue "500" gives price "500" and isFixedPrice false.
        isFixedPrice = arguments?.getString("price_value") == ""
    }

    override fun onResume() {
        super.onResume()
        // init runs on every resume, so it refills all views and resets the input to the saved
        // email each time.
        if (certificateTemplate != null) {
            init()
        }
        context?.setCurrentTitle(Garnetix.getStr(R.string.title_contact_details))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Routes clicks on the continue_menu item from the shared toolbar to onMenuItemClick.
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.continue_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCertificateContactDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    private fun setListeners(){
        // While the email field has focus, the window is neither resized nor panned for the
        // keyboard; the mode is not restored here.
        binding?.tvInputInbox?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                (activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING))
        }
        // Only writes a debug log; no navigation happens.
        binding?.tvUseLink?.setOnClickListener{
            Log.d("mytag", "${javaClass.name} tv_use_link")
        }
        binding?.bttnContinue?.setOnClickListener {
            continueEvent()
        }
    }

    private fun setCertificateBg() {
        // Center-crops the background and shows the white placeholder drawable until Glide
        // finishes loading.
        val options = RequestOptions().apply(RequestOptions.centerCropTransform())
            .placeholder(R.drawable.background_item_clicked_white)

        binding?.ivCertificateBackground?.let{
            Glide.with(requireContext()).load(background).apply(options).into(it)
        }
    }

    private fun continueEvent(){
        if (binding?.tvInputInbox?.text.toString() != "" && isValidEmail(binding?.tvInputInbox?.text.toString().trim())) {
            // Only the trimmed email is handed on as the recipient, together with the price fields
            // that onCreate resolved.
            parent?.replaceFragment(
                PaymentCertificateFragment.newInstance(
                    company,
                    certificateId,
                    isFixedPrice,
                    price,
                    certificateTemplate,
                    binding?.tvInputInbox?.text.toString().trim(),
                    priceIdValue,
                )
            )
        } else Garnetix.showToastWithCenterdText(Garnetix.getStr(R.string.title_contact_details_attention))

    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        continueEvent()
        // Returns false, so the click is not reported as consumed even though it triggered
        // continueEvent.
        return false
    }

    private fun init() {
        setCertificateBg()
        binding?.tvTitleUsedFor?.let{
            // The used-for text is lowercased with the device's default locale and appended after
            // the template label.
            it.text = "${Garnetix.getStr(R.string.text_certificate_template_used_for)} ${certificateTemplate?.getUIUsedFor()?.lowercase(Locale.getDefault())}"
        }
        binding?.tvPrice?.let {
            it.setText("${certificateTemplate?.uIPrice}")
        }
        binding?.tvTimePeriod?.let {
            it.text = certificateTemplate?.uIDateTo
        }
        // A single flag shows or hides the title, template title, price, period and dark overlay
        // together.
        val templateTextVisibility = if (certificateTemplate?.showText() == true) View.VISIBLE else View.GONE
        binding?.tvTitleUsedFor?.visibility = templateTextVisibility
        binding?.tvTitleTemplate?.visibility = templateTextVisibility
        binding?.tvPrice?.visibility = templateTextVisibility
        binding?.tvTimePeriod?.visibility = templateTextVisibility
        binding?.ivDark?.visibility = templateTextVisibility

        binding?.tvInputInbox?.setText(email)
        // Only the first price entry drives the discount badge, so prices needs at least one entry
        // with a valid color resource.
        val price = certificateTemplate?.prices?.get(0)
        // The badge is hidden only when discountPercent is exactly 0.0.
        binding?.discountValue?.visibility = if (price?.discountPercent != 0.0) View.VISIBLE else View.GONE
        binding?.discountValue?.backgroundTintList = binding?.discountValue?.resources?.getColorStateList(price!!.color)
        binding?.discountValue?.text = price?.discount
    }

    private fun isValidEmail(email: String): Boolean {
        // matches() requires the whole string to fit the pattern, not just a substring.
        return FormatUtils.EMAIL_ADDRESS_PATTERN.matcher(email).matches()
    }

    override fun onPause() {
        super.onPause()
        // Saved so that the next init can put the typed text back into the input.
        email = binding?.tvInputInbox?.text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the destroyed view hierarchy is not referenced after the view
        // is gone.
        binding = null
    }

    companion object {
        /**
         * priceValue becomes "price_value". Passing "" marks a fixed price, and onCreate then reads
         * "price_id" as the price instead.
         */
        fun newInstance(company: Company?, certificateTemplate: CertificateTemplateForm?, priceId: String?, priceValue: String, priceWithDiscount: String?): ChooseRecipientFragment {
            return ChooseRecipientFragment().apply {
                arguments = Bundle().apply {
                    // The company must be non-null here, because the !! throws otherwise.
                    putParcelable("beauty_shop", company!!)
                    putParcelable("certificate", certificateTemplate)
                    putString("price_id", priceId)
                    putString("price_value", priceValue)
                    putString("price_id_value", priceWithDiscount)
                }
            }
        }
    }
}
