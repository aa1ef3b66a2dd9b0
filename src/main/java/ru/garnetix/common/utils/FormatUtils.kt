package ru.garnetix.common.utils

import android.util.Patterns
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.regex.Pattern
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.MobileCode

/**
 * Text formatting for names, phone numbers and amounts.
 */
object FormatUtils {

    @JvmField
    val EMAIL_ADDRESS_PATTERN: Pattern = Patterns.EMAIL_ADDRESS

    private val locale get() = RepositoryImpl.getInstance().getAppLocale()

    @JvmStatic
    fun toLowerCase(text: String): String = text.lowercase(locale)

    /**
     * Upper-case initials of the first count words, e.g. "anna maria ivanova" and 2 give "AM".
     */
    @JvmStatic
    fun getShortName(name: String?, count: Int): String {
        val words = name?.trim()?.split("\\s+".toRegex())?.filter { it.isNotEmpty() } ?: return ""
        return words.take(count).joinToString("") { it.take(1).uppercase(locale) }
    }

    @JvmStatic
    fun getMoneyValue(value: Float): String = getDecimalFormat(value)

    /**
     * Thousands separated by spaces, at most two decimals: 1200.5 gives "1 200.5" in an English
     * locale.
     */
    @JvmStatic
    fun getDecimalFormat(value: Number): String {
        val symbols = DecimalFormatSymbols(locale).apply { groupingSeparator = ' ' }
        return DecimalFormat("#,##0.##", symbols).format(value)
    }

    @JvmStatic
    fun parentelesWrap(text: String): String = "($text)"

    @JvmStatic
    fun getDigits(text: String): String = text.filter { it.isDigit() }

    /**
     * Tag of the country whose code the digits start with (the longest match), or "" if none.
     */
    @JvmStatic
    fun getCodePhone(phone: String): String = findCountry(getDigits(phone))?.getTag() ?: ""

    /**
     * Puts the digits into the letter slots of mask (as MaskWatcher and PhoneField count them), e.g.
     * "9991234567" and "(XXX) XXX-XX-XX" give "(999) 123-45-67". Literals are written only while
     * digits remain; extra digits are appended.
     */
    @JvmStatic
    fun getMaskPhone(phone: String, mask: String): String {
        val digits = getDigits(phone)
        val result = StringBuilder()
        var next = 0
        for (c in mask) {
            if (next >= digits.length) break
            if (c.isLetter()) result.append(digits[next++]) else result.append(c)
        }
        return result.append(digits.substring(next)).toString()
    }

    /**
     * International form of a number, e.g. "79991234567" gives "+7 (999) 123-45-67" when the
     * stored countries have code 7 with that mask; unknown codes give "+" and the digits.
     */
    @JvmStatic
    fun getUIPhone(phone: String?): String {
        val digits = getDigits(phone ?: "")
        if (digits.isEmpty()) return ""
        val country = findCountry(digits) ?: return "+$digits"
        return country.getCode() + " " + getMaskPhone(digits.substring(country.clearCode.length), country.mask)
    }

    private fun findCountry(digits: String): MobileCode? =
        RepositoryImpl.getInstance().getMobileCodes()
            .filter { it.clearCode.isNotEmpty() && digits.startsWith(it.clearCode) }
            .maxByOrNull { it.clearCode.length }
}
