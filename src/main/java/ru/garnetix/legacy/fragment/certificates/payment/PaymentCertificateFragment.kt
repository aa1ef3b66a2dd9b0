/*
 * Confirmation screen before paying for a gift certificate: onCreate unpacks the company,
 * template, price data and recipient e-mail from arguments, showContent renders the template card,
 * description and price lines, and the Pay button or any toolbar menu item starts payment through
 * the view model. When the payment page is opened through openWebViewFragment, its callback either
 * replaces this screen with CertificateSuccessPayment or sets failedPay, which onResume turns into
 * a visible warning. Fields are filled in onCreate and read later in showContent and
 * certificatePay, so that order must hold.
 */
package ru.garnetix.legacy.fragment.certificates.payment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.CertificateTemplateForm
import ru.garnetix.common.entity.Company
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentTransitionPaymentCertificateBinding
import ru.garnetix.legacy.fragment.PaymentFragment

class PaymentCertificateFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener,
        PaymentCertificateView {

    /**
     * Created on first access through viewModel and scoped to this fragment.
     */
    private val lazyViewModel: PaymentCertificateViewModel by lazy {
        ViewModelProvider(this).get(PaymentCertificateViewModel::class.java)
    }

    override val viewModel: PaymentCertificateViewModel get()
            = lazyViewModel

    private var binding: FragmentTransitionPaymentCertificateBinding? = null

    private var certificateTemplate: CertificateTemplateForm? = null

    private var price: String? = null

    private var priceIdValue: String? = null

    /**
     * Set only by the payment callback's onFailurePay; nothing in this class sets it back to
     * false, so once set the warning shows on every later resume of this instance.
     */
    private var failedPay: Boolean = false

    private var isFixedPrice: Boolean = false

    /**
     * Derived in onCreate from the template's default background image URL and loaded into the
     * card by setCertificateBg.
     */
    private var background: String? = null

    private var company: Company? = null

    private var email: String? = null

    /**
     * Discounted price as text, computed in showContent; only the non-fixed price lines display
     * it.
     */
    private var priceValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A company under "beauty_shop" is required: if it is missing, the !! throws and the
        // fragment fails in onCreate.
        company = arguments?.getParcelable<Company>("beauty_shop")!!

        // These keys must match the ones newInstance writes; absent values become null, or false
        // for the fixed-price flag.
        isFixedPrice = arguments?.getBoolean("price_fixed") ?: false
        price = arguments?.getString("price_certificate")
        certificateTemplate = arguments?.getParcelable("certificate")
        background = certificateTemplate?.backgrounds?.default?.imageUrl
        email = arguments?.getString("recipient_email")
        priceIdValue = arguments?.getString("price_id_value")
    }

    override fun onResume() {
        super.onResume()

        // failedPay is read here, so the warning appears when this fragment resumes after the
        // payment callback set the flag.
        when {
            failedPay -> {
                binding?.cvWarning?.visibility = View.VISIBLE
            }
            else -> {
                binding?.cvWarning?.visibility = View.GONE
            }
        }

        context?.setCurrentTitle(Garnetix.getStr(R.string.confirmation))
        context?.let { Garnetix.hideKeyboard(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Registers this fragment as the toolbar's item listener, so a click on any item goes to
        // onMenuItemClick.
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.continue_menu, menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTransitionPaymentCertificateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        showContent()
    }

    private fun setListeners() {
        binding?.btnPay?.setOnClickListener {
            certificatePay()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        certificatePay()
        // Every item starts payment; returning false reports the click as not consumed.
        return false
    }

    private fun setCertificateBg() {
        val options = RequestOptions()
                .transform(CenterCrop())
                .placeholder(R.drawable.background_item_clicked_white)
        // Skipped when the view is gone; the image is center-cropped and the placeholder drawable
        // is shown until it loads.
        binding?.ivListItem?.let {
            Glide.with(requireContext())
                    .load(background)
                    .apply(options)
                    .into(it)
        }
    }

    override fun showContent() {
        val firstPart: String = Garnetix.getStr(R.string.text_certificate_payment_first_part)
        val secondPart: String = Garnetix.getStr(R.string.text_certificate_payment_second_part)
        val companyName = company?.companyName
        val companyCurrency = company?.currency?.abbr
        // The bold span starts at firstPart.length, so it also covers the space before the company
        // name: with a 6-character first part and the name "Rose", characters 6 to 11 are bold.
        val spannable = SpannableStringBuilder(
                "$firstPart $companyName$secondPart"
        )

        // The company name is shown in bold
        spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                firstPart.length,
                "$firstPart $companyName".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.tvDescriptionPayment?.text = spannable

        binding?.tvListItemUsedFor?.text = "${Garnetix.getStr(R.string.text_certificate_template_used_for)} ${
            certificateTemplate?.uIUsedFor?.lowercase()
        }"
        binding?.tvListItemPrice?.text = certificateTemplate?.uIPrice.toString()
        binding?.tvListItemDuration?.text = certificateTemplate?.uIDateTo

        // All five card views share showText(); a null template hides them all.
        binding?.titleListItem?.isVisible = certificateTemplate?.showText() ?: false
        binding?.tvListItemPrice?.isVisible = certificateTemplate?.showText() ?: false
        binding?.tvListItemDuration?.isVisible = certificateTemplate?.showText() ?: false
        binding?.tvListItemUsedFor?.isVisible = certificateTemplate?.showText() ?: false
        binding?.ivDark?.isVisible = certificateTemplate?.showText() ?: false

        // Price after discount, taken from the first price of the template
        val price: Int? = certificateTemplate?.prices?.get(0)?.getPriceWithDiscount(this.price!!)?.toInt()

        // Both this.price and the chain up to getPriceWithDiscount must be non-null, or a !!
        // throws; this runs even when the price is fixed.
        priceValue = price!!.toString()

        // Example: with price "1000" and a discounted value of 900, a non-fixed certificate shows
        // 1000 on the main line and 900 on the count and final lines; a fixed one shows
        // priceIdValue on all three lines, whatever the discount.
        if (!isFixedPrice) {
            binding?.tvPriceMain?.text = "${this.price} $companyCurrency"
            binding?.tvPriceCount?.text = "$priceValue $companyCurrency"
            binding?.tvPriceFinal?.text = "$priceValue $companyCurrency"
        } else {
            binding?.tvPriceMain?.text = "$priceIdValue $companyCurrency"
            binding?.tvPriceCount?.text = "$priceIdValue $companyCurrency"
            binding?.tvPriceFinal?.text = "$priceIdValue $companyCurrency"
        }

        setCertificateBg()
    }

    override fun openWebViewFragment(url: String) {
        // Declared by PaymentCertificateView; it replaces this screen with PaymentFragment for the
        // given url, and the callback below decides what happens when the payment page reports
        // back.
        parent?.replaceFragment(PaymentFragment.newInstance(url,
                object : PaymentFragment.Callback {
                    override fun onSuccessPay() {
                        // Without a company no success screen is opened.
                        company?.let {
                            parent?.replaceFragment(
                                    CertificateSuccessPayment.newInstance(it, email))
                        }
                    }

                    override fun onFailurePay() {
                        failedPay = true
                    }
                }))
    }

    private fun certificatePay() {
        // email, the default background id and price must all be non-null, or the matching !!
        // throws before the view model is called; the template and company ids are passed as
        // strings.
        viewModel.moveToPayment(
                email!!,
                certificateTemplate?.backgrounds?.default?.id!!,
                price!!,
                isFixedPrice,
                certificateTemplate?.templateId.toString(),
                company?.id.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * recipientEmail is stored under "recipient_email". A null certificateId is stored as 0.
         */
        fun newInstance(
                company: Company?,
                certificateId: Int?,
                isFixedPrice: Boolean,
                price: String?,
                certificateTemplate: CertificateTemplateForm?,
                recipientEmail: String,
                priceIdValue: String?
        ): PaymentCertificateFragment {
            // The keys written here must match the ones onCreate reads.
            val arguments: Bundle = Bundle()
            arguments.putParcelable("beauty_shop", company)
            arguments.putInt("certificate_id", certificateId ?: 0)
            arguments.putBoolean("price_fixed", isFixedPrice)
            arguments.putString("price_certificate", price)
            arguments.putString("background_id", certificateTemplate?.backgrounds?.default?.id)
            arguments.putString("recipient_email", recipientEmail)
            arguments.putParcelable("certificate", certificateTemplate)
            arguments.putString("price_id_value", priceIdValue)

            val fragment: PaymentCertificateFragment = PaymentCertificateFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
