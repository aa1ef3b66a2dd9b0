/*
 * Compound phone input: a country spinner and a hidden prefix spinner show the same MobileCode
 * list from DataRepository, and a MonitoringEditText takes the local number. Selecting a position
 * in either spinner, directly or through selectByTag, mirrors it into the other spinner, stores
 * selectedCode, applies that code's length filter and mask, and reports the code to
 * onCountrySelected. setText (also used for pastes) finds the country from the leading digits,
 * selects it, then writes the remaining digits. getPhone joins the selected code with the field
 * text.
 */
package ru.garnetix.feature_auth.field

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import java.text.DecimalFormat
import java.util.Objects

import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.feature_auth.R

import unnamed.CodeAdapter
import unnamed.CountrySelectedCallback
import unnamed.DelayedRunnable
import unnamed.DigitsWatcher
import unnamed.ErrorReporter
import unnamed.PhoneFieldBinding
import unnamed.PhoneFieldListener
import unnamed.PhoneFormatter
import unnamed.PhoneMaskWatcher
import unnamed.ViewFinder

class PhoneField : LinearLayout, AdapterView.OnItemSelectedListener {

    /**
     * Set in the constructor, which throws if a child view is missing, so it is non-null once
     * construction finishes.
     */
    var binding: PhoneFieldBinding? = null

    private val countryAdapter: CodeAdapter
    private val prefixAdapter: CodeAdapter

    var selectedCode: MobileCode? = null

    /**
     * Same list the adapters hold, so spinner positions index straight into it.
     */
    private var codes: List<MobileCode> = arrayListOf()

    /**
     * Read only in the constructor while it is still false, so the code view is not hidden there.
     */
    private var hideCodeSpinner = false

    private val phoneWatcher = PhoneMaskWatcher()

    /**
     * Copied from selectedCode.limit only when the selected code has a mask.
     */
    var limit = 0

    var onCountrySelected: CountrySelectedCallback? = null

    companion object {
        @JvmField
        val defaultPosition: Int = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.f_phone_field, this, false)

        addView(view)

        // bind the child views, failing with the id of the first missing one
        binding = run {
            var missingId = 2131362166
            val spinner = ViewFinder.findChildViewById(view, 2131362166) as SelectableSpinner?
            if (spinner != null) {
                missingId = 2131362172
                val prefixSpinner = ViewFinder.findChildViewById(view, 2131362172) as SelectableSpinner?
                if (prefixSpinner != null) {
                    missingId = 2131362558
                    val phoneField = ViewFinder.findChildViewById(view, 2131362558) as MonitoringEditText?
                    if (phoneField != null) {
                        missingId = 2131362791
                        // This view is only checked for presence and is not kept in the binding.
                        if (ViewFinder.findChildViewById(view, 2131362791) as TextView? != null) {
                            missingId = 2131362794
                            val code = ViewFinder.findChildViewById(view, 2131362794) as AppCompatTextView?
                            if (code != null) {
                                return@run PhoneFieldBinding(
                                    view as LinearLayout,
                                    spinner,
                                    prefixSpinner,
                                    phoneField,
                                    code,
                                )
                            }
                        }
                    }
                }
            }
            ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
            // Construction stops here if ErrorReporter.fail returns.
            throw NullPointerException()
        }

        // MonitoringEditText casts this listener's target back to PhoneField on paste, so the
        // target passed here must be this view.
        binding?.phoneField?.pasteListener = PhoneFieldListener(3, this)

        binding?.phoneField?.addTextChangedListener(DigitsWatcher())
        binding?.phoneField?.addTextChangedListener(phoneWatcher)

        countryAdapter = CodeAdapter(
            Objects.requireNonNull(getContext()),
            R.layout.v_dropdown_item,
            android.R.id.text1,
            0,
        )
        countryAdapter.items = ArrayList()
        prefixAdapter = CodeAdapter(
            Objects.requireNonNull(getContext()),
            R.layout.v_dropdown_item_short,
            android.R.id.text1,
            1,
        )
        prefixAdapter.items = ArrayList()

        countryAdapter.setDropDownViewResource(R.layout.v_dropdown_item)
        prefixAdapter.setDropDownViewResource(R.layout.v_dropdown_item_short)

        if (hideCodeSpinner) {
            binding?.code?.visibility = View.GONE
        }

        binding?.prefixSpinner?.adapter = prefixAdapter
        binding?.prefixSpinner?.onItemSelectedListener = this

        binding?.spinner?.adapter = countryAdapter
        binding?.spinner?.onItemSelectedListener = this

        // Hidden, but still wired to this listener and kept at the same position as the country
        // spinner.
        binding?.prefixSpinner?.visibility = View.GONE

        // If the repository returns no codes, one more refresh is tried. If codes are still empty,
        // nothing is selected.
        refreshAdapters()

        if (codes.isNotEmpty()) {
            selectByTag(DataRepository.getInstance().phoneCodes.getCountryTag())
        } else {
            refreshAdapters()
            if (codes.isNotEmpty()) {
                selectByTag(DataRepository.getInstance().phoneCodes.getCountryTag())
            }
        }
    }

    /**
     * Picks the last code whose tag matches, or position 0 when none does; an empty tag leaves the
     * selection unchanged. codes must be non-empty, since codes[position] is read at the end.
     * Setting the spinners already runs onItemSelected, which calls onCountrySelected, so the
     * callback can run more than once per call.
     */
    fun selectByTag(tag: String) {
        if (tag.isEmpty()) {
            return
        }
        var position = 0

        for (i in codes.indices) {
            if (codes[i].tag == tag) {
                position = i
            }
        }

        binding?.spinner?.setSelection(position)
        binding?.prefixSpinner?.setSelection(position)

        postDelayed(DelayedRunnable(2), 25)

        onCountrySelected?.invoke(codes[position])
    }

    fun refreshAdapters() {
        val list = DataRepository.getInstance().phoneCodes.getCodes()
        codes = list

        // Both adapters get the same list as codes, which keeps adapter positions and code indices
        // aligned.
        countryAdapter.items = list
        countryAdapter.notifyDataSetChanged()

        prefixAdapter.items = codes
        prefixAdapter.notifyDataSetChanged()
    }

    /**
     * With a code selected, the result is the code followed by the field text as it stands, e.g.
     * code "+7" and text "9991234567" give "+79991234567". Otherwise it is the text alone.
     */
    fun getPhone(): String {
        return when {
            selectedCode != null ->
                selectedCode?.code + binding?.phoneField?.text

            else -> binding?.phoneField?.text.toString()
        }
    }

    /**
     * Overrides View.getTag, so it returns the selected code's tag instead of any tag set on the
     * view, and null until a code is selected.
     */
    override fun getTag(): String? {
        return selectedCode?.tag
    }

    /**
     * Reached through SelectableSpinner.setSelection. Mirroring into the other spinner re-enters
     * this method once. In that nested call both spinners already match, so it sets no selection,
     * but the rest of the body runs again.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

        if (codes.isNotEmpty()) {
            if (binding?.spinner?.selectedItemPosition != position) {
                binding?.spinner?.setSelection(position)
            }

            if (binding?.prefixSpinner?.selectedItemPosition != position) {
                binding?.prefixSpinner?.setSelection(position)
            }

            selectedCode = codes[if (position >= codes.size) 0 else position]
            selectedCode = codes[position]

            val mask = selectedCode?.mask

            if (mask != null) {
                // max length = mask length - mask letters + max limit - code length + 1
                val maxLength = selectedCode?.mask?.length ?: 0
                val suffix = selectedCode?.limitMax ?: 0
                val codeLength = selectedCode?.code?.length ?: 0

                // count the letters in the mask
                var symbols = 0

                for (i in mask.indices) {
                    if (mask[i].isLetter()) {
                        symbols++
                    }
                }

                // Example: mask "(XXX) XXX-XX-XX" has length 15 and 10 letters; with limitMax 10
                // and code "+7" (length 2), the length is 15 - 10 + 10 - 2 + 1 = 14.
                val length = maxLength - symbols + suffix - codeLength + 1

                limit = selectedCode?.limit ?: 0

                binding?.phoneField?.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(length),
                )

                this.phoneWatcher.setMask(mask)
            } else {
                // Without a mask the filter length is the code's limit. A missing limit gives 0,
                // which accepts no characters.
                binding?.phoneField?.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(selectedCode?.limit ?: 0),
                )

                this.phoneWatcher.setMask("")
            }

            selectedCode?.let {
                onCountrySelected?.invoke(it)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * super is not called, so only the three child controls change and this layout's own enabled
     * state stays as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        binding?.phoneField?.isEnabled = enabled
        binding?.spinner?.isEnabled = enabled
        binding?.prefixSpinner?.isEnabled = enabled
    }

    fun setText(phoneString: String?) {
        if (phoneString == null) {
            return
        }

        val num = phoneString.replace("[^0-9]".toRegex(), "")

        // Returns when there are no codes loaded, or when the input has no digits at all.
        if (codes.isEmpty() || num.isEmpty()) {
            return
        }

        var tag = ""
        val codeString = PhoneFormatter.normalize(num)

        // The first entry in PhoneFormatter.codes whose clearCode starts the normalized digits
        // wins. The normalized string is used only for this match.
        for (digitCode in PhoneFormatter.codes) {
            if (codeString.startsWith(digitCode.clearCode, false)) {
                tag = digitCode.tag
                break
            }
        }

        // If no prefix matched, the tag is empty, selectByTag returns at once, and the previous
        // selectedCode, possibly null, is used below.
        this.selectByTag(tag)

        val codeLen = selectedCode?.clearCode?.length ?: 0

        // If there are fewer digits than the code, the field keeps its current text.
        if (codeLen > num.length) {
            return
        }

        // The code is cut from num itself, e.g. num "79991234567" with clearCode "7" leaves
        // "9991234567".
        val phone = num.substring(selectedCode?.clearCode?.length ?: 0)
        val decimalFormat: DecimalFormat = PhoneFormatter.decimalFormat
        // Without a mask the digits are used as they are.
        val mask = selectedCode?.mask
        val formattedPhone = if (mask != null) PhoneFormatter.format(phone, mask) else phone

        binding?.phoneField?.setText(formattedPhone)
        // Moves the cursor to the end of the new text.
        binding?.phoneField?.setSelection(
            binding?.phoneField?.text?.length ?: 0,
        )
    }

}
