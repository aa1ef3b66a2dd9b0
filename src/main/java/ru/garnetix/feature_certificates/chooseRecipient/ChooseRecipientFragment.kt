/*
 * Lets the user enter a recipient e-mail for a certificate and then opens the payment screen.
 * onCreate reads the shop, the template form and the price keys from the arguments. onCreateView
 * builds the binding and reports the first missing view. onResume either fills the preview, the
 * texts and the discount badge from the form or disables the button when the form is invalid, and
 * onPause saves the typed e-mail so that onResume can restore it after the view is rebuilt. The
 * button and every toolbar menu item both lead to goNext, which validates again and forwards the
 * collected values to the payment fragment in a new Bundle.
 */
package ru.garnetix.feature_certificates.chooseRecipient

import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.style.AlignmentSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import java.util.Locale
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.CertificateTemplateForm
import ru.garnetix.common.entity.Company
import ru.garnetix.feature_certificates.payment.PaymentCertificateFragment
import unnamed.BundleUtils
import unnamed.ChooseRecipientPresenter
import unnamed.ErrorReporter
import unnamed.FragmentChooseRecipientBinding
import unnamed.ImageOptions
import unnamed.PasteClickListener
import unnamed.TemplateFormValidator
import unnamed.Validators
import unnamed.ViewFinder
import unnamed.ViewUtils

class ChooseRecipientFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every access is null-safe, so calls made
     * outside that window do nothing.
     */
    var bind: FragmentChooseRecipientBinding? = null

    val viewModel by lazy { ViewModelProvider(this).get(ChooseRecipientPresenter::class.java) }

    /**
     * Read from the arguments in onCreate; it stays null when the argument is absent, and then
     * onResume fills nothing and goNext only shows the error toast.
     */
    var certificateTemplateForm: CertificateTemplateForm? = null
    var beautyShop: Company? = null


    /**
     * Taken from the form in onCreate and passed to the payment screen, where 0 is sent if it is
     * null.
     */
    var templateId: Int? = null
    /**
     * Holds the default background's image URL and is used only to load the preview; the
     * background id sent onward is read separately in goNext.
     */
    var backgroundId: String? = null

    /**
     * True only when the form's priceType equals 1; it decides which argument key priceId is read
     * from.
     */
    var priceFixed: Boolean = false
    var priceId: String? = null
    var priceId_value: String? = null

    /**
     * Starts as the account e-mail, or an empty string when there is none, and is overwritten in
     * onPause with the typed text.
     */
    var recipientEmail: String = DataRepository.instance().user.email().orEmpty()

    override fun getPresenter(): BasePresenter = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        beautyShop = arguments?.let { BundleUtils.getParcelable(it, Company::class.java, "beauty_shop") as Company? }
        certificateTemplateForm = arguments?.let {
            BundleUtils.getParcelable(it, CertificateTemplateForm::class.java, "certificate") as CertificateTemplateForm?
        }
        templateId = certificateTemplateForm?.getTemplateId()
        backgroundId = certificateTemplateForm?.let {
            it.getBackgrounds()?.getDefault()?.getImageUrl()
        }
        priceFixed = certificateTemplateForm?.priceType == 1
        // A fixed-price form reads "price_id" and every other price type reads "price_value"; both
        // are sent on as "price_certificate" in goNext.
        priceId = arguments?.getString(if (priceFixed) "price_id" else "price_value")
        priceId_value = arguments?.getString("price_id_value")
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        (activity as BaseActivity?)?.toolbar()?.setOnMenuItemClickListener(this)
        // The toolbar listener is installed here, so taps on these menu items reach
        // onMenuItemClick.
        menuInflater.inflate(2131689476, menu)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstance: Bundle?): View? {
        // Inflated against the parent for layout parameters but not attached, as the fragment
        // framework requires.
        val view = layoutInflater.inflate(2131558507, viewGroup, false)
        // Id of the view that is looked up; the first missing one is reported
        var id = 2131362012
        // Each step stores the id before its lookup, and a null result leaves the block early and
        // falls through to the report below with that id. Some views are checked only for presence
        // and are not kept in the binding.
        run {
            val buttonText = ViewFinder.findView(view, 2131362012) as TextView? ?: return@run
            id = 2131362060
            ViewFinder.findView(view, 2131362060) as CardView? ?: return@run
            id = 2131362188
            ViewFinder.findView(view, 2131362188) as CardView? ?: return@run
            id = 2131362190
            ViewFinder.findView(view, 2131362190) as ConstraintLayout? ?: return@run
            id = 2131362233
            val captionText = ViewFinder.findView(view, 2131362233) as TextView? ?: return@run
            id = 2131362367
            ViewFinder.findView(view, 2131362367) as Guideline? ?: return@run
            id = 2131362368
            ViewFinder.findView(view, 2131362368) as Guideline? ?: return@run
            id = 2131362369
            ViewFinder.findView(view, 2131362369) as Guideline? ?: return@run
            id = 2131362370
            ViewFinder.findView(view, 2131362370) as Guideline? ?: return@run
            id = 2131362429
            ViewFinder.findView(view, 2131362429) as ConstraintLayout? ?: return@run
            id = 2131362503
            val previewImage = ViewFinder.findView(view, 2131362503) as ImageView? ?: return@run
            id = 2131362481
            val iconImage = ViewFinder.findView(view, 2131362481) as ImageView? ?: return@run
            id = 2131363199
            ViewFinder.findView(view, 2131363199) as TextView? ?: return@run
            id = 2131363205
            val emailInput = ViewFinder.findView(view, 2131363205) as EditText? ?: return@run
            id = 2131363216
            val firstText = ViewFinder.findView(view, 2131363216) as TextView? ?: return@run
            id = 2131363222
            ViewFinder.findView(view, 2131363222) as TextView? ?: return@run
            id = 2131363227
            val secondText = ViewFinder.findView(view, 2131363227) as TextView? ?: return@run
            id = 2131363233
            val thirdText = ViewFinder.findView(view, 2131363233) as TextView? ?: return@run
            id = 2131363234
            val fourthText = ViewFinder.findView(view, 2131363234) as TextView? ?: return@run
            id = 2131363235
            val fifthText = ViewFinder.findView(view, 2131363235) as TextView? ?: return@run
            // Reached only when every lookup succeeded.
            val root = view as ConstraintLayout
            bind = FragmentChooseRecipientBinding(
                root, buttonText, captionText, previewImage, iconImage, emailInput,
                firstText, secondText, thirdText, fourthText, fifthText
            )
            return root
        }
        // Returning null leaves bind unset, so the later steps that go through bind do nothing.
        ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind = null
    }

    override fun onPause() {
        super.onPause()
        // Runs while the view still exists, so the current text is kept for onResume to restore.
        recipientEmail = bind?.email?.text.toString()
    }

    override fun onResume() {
        super.onResume()

        // Nothing is filled when no form was passed, but the toolbar title below is still set.
        certificateTemplateForm?.let { data ->

            if (TemplateFormValidator.isValid(data)) {
                var requestOptions = ImageOptions()
                // The placeholder is shown until the preview image finishes loading.
                requestOptions = requestOptions.apply(ImageOptions.defaults()).placeholder(2131230984)

                bind?.preview?.let {
                    val context = requireContext()
                    Glide.with(context).load(backgroundId).apply(requestOptions).into(it)
                }

                bind?.usedFor?.text = "${App.getString(2131952887)} ${data.getUIUsedFor()?.lowercase(Locale.ROOT)}"
                bind?.price?.text = data.getUIPrice().toString()
                bind?.dateTo?.text = data.getUIDateTo()

                // All five text views follow the same showText flag of the form.
                bind?.usedFor?.visibility = if (data.showText()) View.VISIBLE else View.GONE
                bind?.preferableFor?.visibility = if (data.showText()) View.VISIBLE else View.GONE
                bind?.price?.visibility = if (data.showText()) View.VISIBLE else View.GONE
                bind?.dateTo?.visibility = if (data.showText()) View.VISIBLE else View.GONE
                bind?.dateNextTo?.visibility = if (data.showText()) View.VISIBLE else View.GONE
                // Restores the e-mail saved in onPause, or the account e-mail when the screen is
                // first shown.
                bind?.email?.setText(recipientEmail)

                // Only the first price drives the badge, which is hidden when its discountPercent
                // is exactly 0.0.
                data.prices?.firstOrNull()?.let { price ->
                    bind?.discount?.visibility = if (price.discountPercent == 0.0) View.GONE else View.VISIBLE
                    // price.color is resolved as a color resource id for the badge tint.
                    bind?.discount?.let { it.backgroundTintList = it.resources?.getColorStateList(price.color) }
                    bind?.discount?.text = price.discount
                }
            } else {
                // The button is dimmed to half opacity and disabled so that it cannot lead to
                // goNext.
                bind?.button?.isEnabled = false
                bind?.button?.alpha = .5f
                App.showToast(2131951741)
            }
        }

        (activity as BaseActivity?)?.setToolbarTitle(App.getString(2131952921))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bind?.button?.let { ViewUtils.applyDimension(it, App.getDimension(2131166085), 2) }

        // The error text is hidden while the field has focus and shown again once focus leaves it.
        bind?.email?.setOnFocusChangeListener { _, hasFocus ->
            bind?.errorInput?.isVisible = !hasFocus
        }

        bind?.pasteButton?.setOnClickListener(PasteClickListener())

        bind?.button?.setOnClickListener { goNext() }
    }

    /**
     * Every menu item runs the same path as the button.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        goNext()
        return false
    }

    // Opens the payment screen when the form is valid and the entered e-mail is well formed
    fun goNext() {
        val data = certificateTemplateForm
        // The form is validated again, because the button or a menu item can trigger this method
        // at any time.
        if (data != null && TemplateFormValidator.isValid(data)) {
            // An empty field skips the pattern check and goes straight to the error toast below.
            if (bind?.email?.text.toString() != "") {
                val email = (bind?.email?.text.toString()).trim()

                if (Validators.EMAIL.matcher(email).matches()) {
                    (activity as BaseActivity?)?.let { baseActivity ->
                        val bundle = Bundle()
                        bundle.putParcelable("beauty_shop", beautyShop)
                        bundle.putInt("certificate_id", templateId ?: 0)
                        bundle.putBoolean("price_fixed", priceFixed)
                        bundle.putString("price_certificate", priceId)
                        // This is the default background's id, which differs from the image URL
                        // kept in backgroundId.
                        bundle.putString("background_id", data.getBackgrounds()?.getDefault()?.getId())
                        // The trimmed copy that was checked against the pattern is sent.
                        bundle.putString("recipient_email", email)
                        bundle.putParcelable("certificate", data)
                        bundle.putString("price_id_value", priceId_value)
                        val fragment = PaymentCertificateFragment()
                        fragment.arguments = bundle
                        baseActivity.open(fragment)
                    }
                    // Returning here skips the error toast even if no activity was attached.
                    return
                }
            }
            // Reached when the field is empty or the trimmed text does not match the e-mail
            // pattern.
            val message = App.getString(2131952922)
            val spannable = SpannableString(message)
            spannable.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, message.length - 1, 18)
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(App.context(), spannable, 1).show()
            return
        }
        // A missing or invalid form shows the same message as the invalid branch in onResume.
        App.showToast(2131951741)
    }

}
