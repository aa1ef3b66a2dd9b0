/*
 * Shows one gift certificate template of a company, lets the user pick a background and a
 * denomination, and hands the choice to ChooseRecipientFragment. onCreate reads the company and
 * certificate id from the arguments, and onViewCreated asks the view model for the template only
 * while none is held. setTemplateData stores the template and raises isChanged, and showContent
 * draws it, preselecting the first price while isChanged is set. Price type 1 shows a list of
 * fixed prices, and any other type shows a free input field that the text watcher checks against
 * the selected price's range. continueEvent, reached from the menu or the button after checkAuth,
 * blocks type 2 while the typed price is invalid.
 */
package ru.garnetix.legacy.fragment.certificates.template

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.CertificateTemplateForm
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.TemplatePrice
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentCertificateTemplateBinding
import ru.garnetix.legacy.fragment.certificates.chooseRecipient.ChooseRecipientFragment

class CertificateTemplateFragment : BaseAppFragment(), CertificateTemplateMvpView{
    /**
     * Set to null in onDestroyView, and every use goes through safe calls, so callbacks that
     * arrive without a view do nothing.
     */
    var binding: FragmentCertificateTemplateBinding? = null
    var certificateTemplate: CertificateTemplateForm? = null
    var templatePrice: TemplatePrice? = null
    /**
     * True from setTemplateData until onPause; while set, showContent preselects the first price
     * and initPricesList passes true to the adapter.
     */
    private var isChanged = false
    /**
     * Set only by the text watcher, and checked only by continueEvent for price type 2.
     */
    private var isValidPrice = false
    var company: Company? = null
    private var certificateId: Int = 0
    /**
     * Price text saved in setTemplateData for type 2 templates, put back into tvPrice when the
     * typed amount is out of range.
     */
    private var pricePicked: String? = null
    override val viewModel: CertificateTemplateViewModel by lazy {
        ViewModelProvider(this).get(CertificateTemplateViewModel::class.java)
    }
    private val certificateBackgroundsAdapter: CertificateBackgroundsAdapter by lazy {
        CertificateBackgroundsAdapter(object :
            CertificateBackgroundsAdapter.CertificateItemClickListener {
            override fun onDefaultBackgroundChanged(certificate: CertificateTemplateForm.BackgroundCertificate) {
                // The picked background becomes the template default, so onResume shows it again
                // after the fragment comes back.
                certificateTemplate?.backgrounds?.default = certificate
                setBackgroundCertificate(certificate.imageUrl)
            }
        })
    }
    private val certificateTemplatePricesAdapter: CertificateTemplatePricesAdapter by lazy {
        CertificateTemplatePricesAdapter(object :
            CertificateTemplatePricesAdapter.PriceItemClickListener {
            override fun onPriceChanged(price: TemplatePrice) {
                templatePrice = price
                binding?.tvPrice?.text = "${templatePrice?.uiPrice} ${company?.currency?.abbr}"
                // Stores priceFrom as a whole number string, so a priceFrom of 1500.0 becomes
                // "1500".
                certificateTemplate?.price = templatePrice?.priceFrom?.toInt().toString()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        certificateId = arguments?.getInt("certificate_id") ?: 0
    }


    override fun onResume() {
        super.onResume()
        // The template lives in this field, so returning to the fragment redraws it without a new
        // request.
        if (certificateTemplate != null){
            showContent()

            setBackgroundCertificate(certificateTemplate?.backgrounds?.default?.imageUrl)
        }
        context?.setCurrentTitle(R.string.title_denomination)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =FragmentCertificateTemplateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvCertificatesBackground?.adapter = certificateBackgroundsAdapter
        setListeners()
        // A missing company falls back to id 0.
        if (certificateTemplate == null) viewModel.getTemplate(company?.id ?: 0, certificateId)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The listener sits on the shared toolbar and returns false, so the click is not reported
        // as handled.
        context?.toolbar?.setOnMenuItemClickListener {
            if((context as MainInterface).checkAuth(childFragmentManager)){
                continueEvent()
            }
            false
        }
        inflater.inflate(R.menu.continue_menu, menu)
    }

     private fun setListeners(){
         binding?.btnContinue?.setOnClickListener { view ->
             if((context as MainInterface).checkAuth(childFragmentManager)){
                 continueEvent()
             }
         }
         // While the field has focus, the window is set not to resize or pan for the keyboard.
         binding?.tvInputPrice?.setOnFocusChangeListener { _, hasFocus ->
             if (hasFocus) activity?.window?.setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
             )
         }
         binding?.tvInputPrice?.addTextChangedListener(object : TextWatcher {
             override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
             }

             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
             }

             override fun afterTextChanged(currentPrice: Editable?) {
                 // Empty text hides the discount line and marks the price invalid.
                 if (templatePrice != null && currentPrice.toString()!="") {
                     binding?.tvPriceDiscount?.visibility = View.VISIBLE
                     // Both bounds are inclusive: with priceFrom 1000 and maxPrice 5000, "5000" is
                     // accepted and "5001" shows the warning.
                     if (currentPrice.toString().toDouble() >= templatePrice!!.priceFrom && currentPrice.toString().toDouble() <= templatePrice!!.maxPrice){
                         // The discounted amount is cut to a whole number before it is shown.
                         binding?.tvPriceDiscount?.text = templatePrice!!.getPriceWithDiscount(currentPrice.toString()).toInt().toString()
                         certificateTemplate?.price = currentPrice.toString()
                         binding?.tvPrice?.text = certificateTemplate?.uiPrice.toString()
                         isValidPrice = true
                     }
                     else{
                         binding?.tvPrice?.text = pricePicked.toString()
                         binding?.tvPriceDiscount?.setText(R.string.text_certificate_template_warning_input)
                         isValidPrice = false
                     }
                 }
                 else { binding?.tvPriceDiscount?.visibility = View.INVISIBLE; isValidPrice = false }

             }

         })

    }

    private fun continueEvent(){
        // Type 1 templates always pass, because their price comes from the list. The typed text is
        // passed on for every type.
        if (certificateTemplate != null && certificateTemplate?.priceType == 2 && !isValidPrice){
            Garnetix.showToast(R.string.title_denomination_attention)
        }
        else parent?.replaceFragment(ChooseRecipientFragment.newInstance(company,certificateTemplate,templatePrice?.id, binding?.tvInputPrice?.text.toString(),templatePrice?.priceWithDiscount))
    }

    override fun setBackgroundCertificate(url: String?) {
        // Center crop, with a white placeholder shown while the image loads.
        val options = RequestOptions().apply(RequestOptions.centerCropTransform())
            .placeholder(R.drawable.background_item_clicked_white)

        binding?.ivCertificateBackground?.let {
            Glide.with(requireContext()).load(url).apply(options).into(it)
        }

        // Reloads the background list on every call, including each pick, so the list follows the
        // template.
        certificateBackgroundsAdapter.setItems(certificateTemplate?.backgrounds?.list ?: arrayListOf())
    }

    private fun initPricesList(){
        // The second argument tells the adapter whether the template data is fresh.
        if (isChanged) certificateTemplatePricesAdapter.setItems(certificateTemplate?.prices,true,certificateTemplate?.currency?.abbr)
        else certificateTemplatePricesAdapter.setItems(certificateTemplate?.prices,false,certificateTemplate?.currency?.abbr)
        binding?.rvDenominationList?.adapter = certificateTemplatePricesAdapter
    }
    override fun showContent() {
        // Fresh template data: preselect the first denomination
        if (isChanged){
            if (certificateTemplate?.prices?.isNotEmpty() == true) templatePrice = certificateTemplate?.prices?.get(0)
        }
        // Nothing is drawn while no price is selected, for example when a fresh template has an
        // empty price list.
        if(certificateTemplate == null || templatePrice == null) return
        binding?.tvTitleUsedFor?.text =
            Garnetix.getStr(R.string.text_certificate_template_used_for) + " " + (certificateTemplate?.uiUsedFor?.lowercase())
        binding?.tvTimePeriod?.text = certificateTemplate?.uiDateTo
        // Type 1 shows the price list and hides the input card; every other type does the reverse.
        if (certificateTemplate?.priceType  == 1){
            binding?.tvPrice?.text = "${templatePrice?.uiPrice} ${company?.currency?.abbr}"
            certificateTemplate?.price = templatePrice?.priceFrom?.toInt().toString()
            binding?.cvInputDenomination?.visibility = View.GONE
            binding?.rvDenominationList?.visibility = View.VISIBLE
            initPricesList()
        }
        else {
            binding?.tvPrice?.text = certificateTemplate?.uiPrice.toString()
            binding?.cvInputDenomination?.visibility = View.VISIBLE
            binding?.rvDenominationList?.visibility = View.GONE
            binding?.ivCurrency?.text = certificateTemplate?.currency?.abbr
        }


        // The badge hides only when the discount percent is exactly 0.0. templatePrice cannot be
        // null here because of the earlier return.
        binding?.discountValue?.visibility = if(templatePrice?.discountPercent != 0.0) View.VISIBLE else View.GONE
        binding?.discountValue?.backgroundTintList = binding?.discountValue?.resources?.getColorStateList(templatePrice!!.color)
        binding?.discountValue?.text = templatePrice?.discount
        binding?.tvInputPrice?.hint = certificateTemplate?.uiPrice
        // showText switches five views together: both titles, the price, the period and the dark
        // overlay.
        binding?.tvTitleUsedFor?.visibility = if(certificateTemplate?.showText() == true) View.VISIBLE else View.GONE
        binding?.tvTitleTemplate?.visibility = if(certificateTemplate?.showText() == true) View.VISIBLE else View.GONE
        binding?.tvPrice?.visibility = if(certificateTemplate?.showText() == true) View.VISIBLE else View.GONE
        binding?.tvTimePeriod?.visibility = if(certificateTemplate?.showText() == true) View.VISIBLE else View.GONE
        binding?.ivDark?.visibility = if(certificateTemplate?.showText() == true) View.VISIBLE else View.GONE
    }

    override fun setTemplateData(template: CertificateTemplateForm) {
        // The company currency replaces the template's own before the template is stored.
        template.currency =  company?.currency
        certificateTemplate = template
        // Saved only for type 2, where the input field can restore it.
        if (template.priceType  == 2) pricePicked = "${certificateTemplate?.uiPrice}"
        isChanged = true
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that showContent in onResume keeps the user's price instead of preselecting
        // the first one again.
        isChanged = false
    }
    companion object {

        @JvmStatic
        fun newInstance(company: Company?,itemId:Int) =
            CertificateTemplateFragment().apply {
                // These keys must match the ones onCreate reads.
                arguments = Bundle().apply {
                    putParcelable("beauty_shop", company)
                    putInt("certificate_id", itemId)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not held.
        binding = null
    }
}
