/*
 * A phone number input that pairs two spinners, one for country codes and one for country names,
 * with a text field. Both spinners are filled from the same repository list, so a position means
 * the same country in either. Choosing an item in either spinner makes the other match, stores the
 * chosen MobileCode, and applies that country's length filter and mask to the text field. setText
 * strips the input to digits, picks the country from the leading code, applies it at once, then
 * writes the remaining digits with the mask. phone joins the chosen country's code with the typed
 * text.
 */
package ru.garnetix.common.view.phone

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.MaskWatcher
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.databinding.ViewPhoneInputBinding
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.view.MonitoringEditText

class PhoneField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), AdapterView.OnItemSelectedListener {

    var binding: ViewPhoneInputBinding? = null

    /**
     * Both adapters get the same countriesList in setupAdapter, which keeps each position meaning
     * the same country in both spinners.
     */
    private val adapter: CountriesAdapter
    private val countryNamesAdapter: CountryNamesAdapter

    private var countries: Spinner? = null
    private var countryNames: Spinner? = null
    private var checkedCountry: MobileCode? = null
    private var countriesList: List<MobileCode> = ArrayList()
    private var isHideLabel = false
    private var label: TextView? = null
    private var showCountries = false
    /**
     * One watcher stays on the field and is given a new mask each time a country is applied.
     */
    private val maskWatcher = MaskWatcher()
    /**
     * Copied from the selected country's limit, but only when that country has a mask.
     */
    var limit = 0

    init {
        binding = ViewPhoneInputBinding.inflate(LayoutInflater.from(context), this, true)

        binding?.login?.setPasteListener(createPasteListener())
        binding?.login?.addTextChangedListener(createDigitTextWatcher())
        binding?.login?.addTextChangedListener(maskWatcher)

        adapter = CountriesAdapter(context)
        countryNamesAdapter = CountryNamesAdapter(context)
        adapter.setDropDownViewResource(R.layout.list_item_country_code)
        countryNamesAdapter.setDropDownViewResource(R.layout.list_item_country_name)

        if (isHideLabel)
            binding?.phoneLabel?.visibility = View.GONE

        binding?.countryNames?.adapter = countryNamesAdapter
        binding?.countryNames?.onItemSelectedListener = this

        binding?.countries?.adapter = adapter
        binding?.countries?.onItemSelectedListener = this

        binding?.countryNames?.visibility = if (showCountries) View.VISIBLE else View.GONE

        // Fills countriesList before checkNeededItem, so the lookup by tag has a list to search.
        setupAdapter()

        if (countriesList.isNotEmpty()) {
            checkNeededItem(RepositoryImpl.getInstance().checkedCountryCode)
        } else {
            countriesList = RepositoryImpl.getInstance().mobileCodes
            checkNeededItem(RepositoryImpl.getInstance().checkedCountryCode)
        }

        if (RepositoryImpl.getInstance().isDarkTheme)
            binding?.login?.apply {
                setTextColor(Garnetix.getClr(R.color.white))
                setHintTextColor(Garnetix.getClr(R.color.gray_3))
            }
        else
            binding?.login?.apply {
                setTextColor(Garnetix.getClr(R.color.black))
                setHintTextColor(Garnetix.getClr(R.color.gray_3))
            }
    }

    /**
     * Passes the state to the input and both spinners together.
     */
    override fun setEnabled(enabled: Boolean) {
        binding?.login?.isEnabled = enabled
        binding?.countries?.isEnabled = enabled
        binding?.countryNames?.isEnabled = enabled
    }

    /**
     * Call checkNeededItem afterwards to select a country again after the list is replaced.
     */
    fun setupAdapter() {
        countriesList = RepositoryImpl.getInstance().mobileCodes
        adapter.setCountries(countriesList)
        countryNamesAdapter.setCountries(countriesList)
    }

    /**
     * Pasted text goes through setText, so it is cut down to digits and may switch the country.
     */
    private fun createPasteListener(): MonitoringEditText.PasteListener {
        return MonitoringEditText.PasteListener { s ->
            setText(s)
        }
    }

    private fun createDigitTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(str: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(string: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                FormatUtils.getDigits(editable.toString())
            }
        }
    }

    /**
     * An empty code leaves the selection as it is. An unknown code selects position 0. With
     * several matches the last one wins, e.g. tags [a, b, b] and code b give position 2.
     */
    fun checkNeededItem(checkedCode: String) {
        if (checkedCode.isEmpty()) {
            return
        }
        var pos = 0
        for (i in countriesList.indices) {
            if (countriesList[i].getTag() == checkedCode) {
                pos = i
            }
        }
        binding?.countries?.setSelection(pos)
        binding?.countryNames?.setSelection(pos)
        postDelayed({
        }, 25)
    }

    /**
     * Both spinners share this listener. The other spinner is moved only when its position
     * differs, so once they match the calls stop.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (countriesList.isEmpty())
            return

        if (binding?.countries?.selectedItemPosition != position) {
            binding?.countries?.setSelection(position)
        }

        if (binding?.countryNames?.selectedItemPosition != position) {
            binding?.countryNames?.setSelection(position)
        }

        if (position >= countriesList.size)
            checkedCountry = countriesList[0]
        else
            checkedCountry = countriesList[position]

        checkedCountry = countriesList[position]

        if (checkedCountry?.mask != null) {
            val lengthMask = checkedCountry?.mask?.length ?: 0
            val limitMax = checkedCountry?.limitMax ?: 0
            val lengthPhoneCode = checkedCountry?.getCode()?.length ?: 0
            // The mask's non-letter characters plus limitMax digits, minus the code length, plus
            // one. E.g. mask length 14 with 10 letters, limitMax 10 and code "+7" gives 14 - 10 +
            // 10 - 2 + 1 = 13.
            val maxLength = lengthMask - countNumbers(checkedCountry?.mask) + limitMax - lengthPhoneCode + 1

            limit = checkedCountry?.limit ?: 0
            binding?.login?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

            maskWatcher.setMaskWatcher(checkedCountry?.mask)
        } else {
            // With no mask the country's plain limit is the length cap. A null limit gives a cap
            // of 0.
            binding?.login?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(checkedCountry?.limit ?: 0))
            maskWatcher.setMaskWatcher("")
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    // Counts the letter placeholders in the mask
    private fun countNumbers(string: String?): Int {
        // Digits and punctuation in the mask are not counted, and a null mask counts as 0.
        if (string != null) {
            var numberCount = 0
            for (i in 0 until string.length) {
                if (Character.isLetter(string[i])) {
                    numberCount++
                }
            }
            return numberCount
        }
        return 0
    }

    /**
     * Uses the field text as shown, so any mask characters written by setText become part of the
     * result.
     */
    val phone: String
        get() = if (checkedCountry != null) checkedCountry?.getCode() + binding?.login?.text else binding?.login?.text.toString()

    val isEmpty: Boolean
        get() = binding?.login?.text.toString().isEmpty()

    fun hideLabel(hide: Boolean) {
        isHideLabel = hide
        binding?.phoneLabel?.visibility = if (isHideLabel) View.GONE else View.VISIBLE
    }

    fun setText(phoneString: String?) {
        if (phoneString == null) return

        // Keeps only ASCII digits, e.g. "+7 (912) 345" becomes "7912345".
        val phone = phoneString.replace("[^0-9]".toRegex(), "")
        if (countriesList.isEmpty()) return

        if (phone.isNotEmpty()) {
            checkNeededItem(FormatUtils.getCodePhone(phone))
            // The spinner reports the new selection later, so the country is applied right away.
            onItemSelected(binding?.countries, null, (binding?.countries?.selectedItemPosition ?: 0).coerceAtLeast(0), 0)
            // Leaves the field unchanged when the digits are fewer than the country's clearCode,
            // e.g. a clearCode of length 3 with the digits "12".
            if ((if (checkedCountry?.clearCode == null) 0 else checkedCountry?.clearCode?.length)!! > phone.length) return

            // Drops as many leading digits as clearCode has, e.g. a clearCode of length 1 turns
            // "79123456789" into "9123456789".
            val phoneNumeric = phone.substring(
                    (checkedCountry?.clearCode?.length) ?: 0)

            val maskedPhone = checkedCountry?.mask?.let { FormatUtils.getMaskPhone(phoneNumeric, it) } ?: phoneNumeric
            binding?.login?.setText(maskedPhone)
            // Moves the cursor after the last character of the new text.
            binding?.login?.setSelection(binding?.login?.text?.length ?: 0)

        }
    }

    /**
     * Returns the selected country's tag instead of the view tag, and null before any country is
     * chosen.
     */
    override fun getTag(): String? {
        return if (checkedCountry != null) checkedCountry?.getTag() else null
    }

    /**
     * Empties only the text. The selected country and its mask stay in place.
     */
    fun clear() {
        binding?.login?.setText("")
    }
}
