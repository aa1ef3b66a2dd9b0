/*
 * Shows a payment summary for a certificate and starts payment through the view model. onCreate
 * copies the arguments into fields and registers a listener for the "web_view" fragment result,
 * which routes to the success screen or back to CertificateFragment. onViewCreated computes
 * finalPrice and formInvalid, then either fills the summary views or disables the submit button.
 * onResume and submitPayment read formInvalid again, and submitPayment (from the button or the
 * menu item) rechecks the data, builds a UrlPaymentRequest and runs it through
 * viewModel.launchRequest.
 */
package ru.garnetix.feature_certificates.payment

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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Locale
import kotlin.math.absoluteValue
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.CertificateTemplateForm
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.request.UrlPaymentRequest
import ru.garnetix.feature_certificates.R
import unnamed.PaymentCertificateBinding
import unnamed.PaymentCertificateView
import unnamed.PaymentCertificateViewModel
import unnamed.isValid
import unnamed.setSize
import unnamed.xj0

/**
 * Фрагмент оплаты сертификата:
 * - Показывает финальную сумму, данные компании и поздравление получателю.
 * - Запускает создание ссылки на оплату через [PaymentCertificateViewModel].
 * - Подписывается на событие `web_view` чтобы обработать результат оплаты.
 */
class PaymentCertificateFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener,
    PaymentCertificateView {

    /**
     * Null outside the view lifecycle; all accesses use ?. so late calls do nothing.
     */
    private var binding: PaymentCertificateBinding? = null

    private var certificateForm: CertificateTemplateForm? = null
    private var company: Company? = null
    private val viewModel: PaymentCertificateViewModel by lazy { PaymentCertificateViewModel() }

    private var recipientEmail: String? = null
    private var imageUrl: String? = null

    /**
     * Raw amount string from the arguments; it sets the price when the price is not fixed and is
     * sent as-is in the payment request.
     */
    private var priceCertificate: String? = null
    /**
     * Set in onViewCreated; null when the form is invalid or the amount cannot be parsed or is out
     * of range.
     */
    private var finalPrice: String? = null
    /**
     * Used as the displayed amount when priceFixed is true.
     */
    private var priceIdValue: String? = null
    private var priceFixed: Boolean = false

    private var hasRecipientData: Boolean = false
    /**
     * Computed in onViewCreated, then read by onResume to show the warning and by submitPayment to
     * block the request.
     */
    private var formInvalid: Boolean = false

    override fun createPresenter(): BasePresenter = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = PaymentCertificateBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so this reapplies the warning state each time the
        // fragment comes back to the foreground.
        val showWarning = hasRecipientData || formInvalid
        binding?.warningCard?.isVisible = showWarning
        if (formInvalid) {
            binding?.statusText?.setText(R.string.form_is_filled_incorrectly)
        }
        (activity as BaseActivity?)?.setToolbarTitle(App.getString(R.string.certificate_data))
        (activity as BaseActivity?)?.let { App.setupToolbar(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the parsed arguments and the result listener's captured fields across
        // configuration changes.
        retainInstance = true

        company = arguments?.getParcelable("beauty_shop")
        priceFixed = arguments?.getBoolean("price_fixed") ?: false
        priceCertificate = arguments?.getString("price_certificate")
        certificateForm = arguments?.getParcelable("certificate")
        // The default background's image URL, loaded into templateImage by Glide in onViewCreated.
        imageUrl = certificateForm?.backgrounds?.default?.imageUrl
        recipientEmail = arguments?.getString("recipient_email")
        priceIdValue = arguments?.getString("price_id_value")

        (activity as BaseActivity?)?.supportFragmentManager?.setFragmentResultListener(
            "web_view",
            this
        ) { _, bundle ->
            if (certificateForm != null && bundle.getString("status") != WEB_SUCCESS) {
                // While a certificate form is held, every unsuccessful result leads back to
                // CertificateFragment with WEB_FALSE and 0.
                val fragment =
                    CertificateFragment.newInstance(certificateForm, company, WEB_FALSE, 0)
                // When a form is held, this early return means only the success status reaches the
                // branch below.
                moveForward(fragment)
                return@setFragmentResultListener
            }
            // On success the success screen opens only if a recipient email is set; with a null
            // email nothing happens.
            if (bundle.getString("status") == WEB_SUCCESS) {
                recipientEmail?.let { email ->
                    moveForward(CertificateSuccessPayment.newInstance(company, email))
                }
            } else {
                // Reached only when certificateForm is null and the status is not success, so a
                // null form is passed along with WEB_TRUE and 1.
                val fragment = CertificateFragment.newInstance(certificateForm, company, WEB_TRUE, 1)
                moveForward(fragment)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (activity as BaseActivity?)?.toolbar()?.setOnMenuItemClickListener(this)
        // The activity toolbar's listener is set to this fragment, so the inflated menu item
        // triggers onMenuItemClick and then submitPayment.
        inflater.inflate(R.menu.payment_certificate, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cert = certificateForm
        val email = recipientEmail
        val certPrice = priceCertificate
        val priceId = priceIdValue
        val fixedPrice = priceFixed
        val currentCompany = company

        binding?.submitButton?.setSize(App.getDimension(R.dimen.max_text_size))
        binding?.submitButton?.setOnClickListener {
            submitPayment()
        }

        // Итоговая цена: фиксированная либо введённая сумма в допустимых пределах за вычетом скидки
        if (cert == null || !cert.isValid()) {
            finalPrice = null
        } else {
            // first() throws NoSuchElementException on an empty list; only the first entry's
            // bounds and discount are used.
            val priceInfo = cert.prices.first()

            // Fixed price: "1500.7" parses to 1500.7 and toInt truncates it to "1500". Negative,
            // NaN or infinite values become null.
            finalPrice = if (fixedPrice) {
                priceId?.toDoubleOrNull()
                    ?.takeIf { it.absoluteValue <= Double.MAX_VALUE && it >= 0 }
                    ?.toInt()
                    ?.toString()
            } else {
                // Entered price, e.g. "2000" with priceFrom 1000, maxPrice 5000 and
                // discountPercent 10, gives 2000 - 200 = 1800.0, so "1800". With "6000" the bounds
                // check fails and finalPrice is null.
                certPrice?.toDoubleOrNull()
                    ?.takeIf {
                        it.absoluteValue <= Double.MAX_VALUE &&
                        it <= priceInfo.maxPrice && priceInfo.priceFrom <= it
                    }
                    ?.let { it - it * priceInfo.discountPercent / 100 }
                    ?.takeIf { it.absoluteValue <= Double.MAX_VALUE && it >= 0 }
                    ?.toInt()
                    ?.toString()
            }
        }

        // Any missing or invalid input, including an amount that failed the checks above, marks
        // the whole form invalid.
        formInvalid =
            currentCompany == null || email.isNullOrBlank() || cert == null || !cert.isValid() ||
            certPrice.isNullOrBlank() || finalPrice == null

        if (!formInvalid) {
            val congratsText = App.getString(R.string.congratulations)
            val toText = App.getString(R.string.to)
            val companyName = currentCompany?.companyName
            val fullCongratulationText = congratsText + " " + companyName + toText
            val abbr = currentCompany?.currency?.abbr

            val spannableCompany = SpannableStringBuilder(fullCongratulationText)
            // The bold span starts at congratsText.length, so it covers the space plus the company
            // name: 12 characters, a space and a 4-character name give 12..17.
            spannableCompany.setSpan(
                StyleSpan(Typeface.BOLD),
                congratsText.length,
                (congratsText + " " + companyName).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding?.companyText?.text = spannableCompany

            binding?.usedForText?.text = App.getString(R.string.can_be_used_for) + " " +
                cert?.uiUsedFor?.lowercase(Locale.ROOT)

            binding?.priceText?.text = cert?.uiPrice.toString()
            binding?.dateToText?.text = cert?.uiDateTo

            // All five views follow the same showText() result; a null cert hides them all.
            binding?.validityLabel?.isVisible = cert?.showText() == true
            binding?.priceText?.isVisible = cert?.showText() == true
            binding?.dateToText?.isVisible = cert?.showText() == true
            binding?.usedForText?.isVisible = cert?.showText() == true
            binding?.iconView?.isVisible = cert?.showText() == true

            // A fixed price shows priceId in all three price fields with no discount applied;
            // otherwise the entered amount is shown first and the discounted finalPrice after it.
            if (fixedPrice) {
                binding?.certificatePriceText?.text = "$priceId $abbr"
                binding?.discountedPriceText?.text = "$priceId $abbr"
                binding?.finalPriceText?.text = "$priceId $abbr"
            } else {
                binding?.certificatePriceText?.text = "$certPrice $abbr"
                binding?.discountedPriceText?.text = "$finalPrice $abbr"
                binding?.finalPriceText?.text = "$finalPrice $abbr"
            }

            val requestOptions = RequestOptions()
                .transform(xj0())
                .l(R.drawable.certificate_overlay)

            // The image loads only while the binding is alive, using requireContext, which throws
            // if the fragment is detached.
            binding?.templateImage?.let { imageView ->
                Glide.with(requireContext())
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView)
            }
        } else {
            // Disabled and dimmed to half opacity so the invalid form cannot be submitted from the
            // button.
            binding?.submitButton?.isEnabled = false
            binding?.submitButton?.alpha = 0.5f
            binding?.warningCard?.isVisible = true
            binding?.statusText?.setText(R.string.form_is_filled_incorrectly)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        submitPayment()
        // Returning false reports the click as not consumed.
        return false
    }

    /**
     * Rechecks the inputs because it can be called from the menu item. It also requires a
     * non-blank background id, which formInvalid does not check.
     */
    private fun submitPayment() {
        val cert = certificateForm
        val email = recipientEmail
        val backgroundId = cert?.backgrounds?.default?.id
        val certPrice = priceCertificate
        val currentCompany = company

        if (formInvalid ||
            cert == null ||
            !cert.isValid() ||
            email.isNullOrBlank() ||
            backgroundId.isNullOrBlank() ||
            certPrice.isNullOrBlank() ||
            currentCompany == null) {

            App.showToast(R.string.form_is_filled_incorrectly)
            return
        }

        // The request carries the raw certPrice and the priceFixed flag, not the computed
        // finalPrice.
        val request = UrlPaymentRequest(
            email = email,
            imageId = backgroundId,
            price = certPrice,
            priceFixed = priceFixed,
            templateId = cert.templateId.toString(),
            companyId = currentCompany.id.toString()
        )
        // Shows the loading state on the view attached to the view model, if there is one, before
        // the request starts.
        val paymentView = viewModel.view as PaymentCertificateView?
        if (paymentView != null) {
            (paymentView as BaseAppFragment).showLoading()
        }
        // Запрос ссылки на оплату
        viewModel.launchRequest(
            { viewModel.repository.getPaymentUrl(request) },
            { viewModel.onPaymentUrlReceived(it) },
            { viewModel.onPaymentUrlFailed(it) }
        )
    }
}
