/*
 * Groups extension helpers shared by screens: theme detection, version-aware Parcelable reads,
 * link decoration, resource shortcuts, HTML stripping, number formatting, JSON list parsing and
 * system bar styling. The link helper reads the current language from LanguagesService, and the
 * token and dark-theme flag from the RepositoryImpl singleton, so its output depends on that
 * shared state at call time. Each inset helper replaces any inset listener already set on the
 * view.
 */
package ru.garnetix.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewbinding.ViewBinding

import com.google.gson.reflect.TypeToken

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.utils.LanguagesService

@Suppress("DEPRECATION")
val Context.isDarkThemeOn: Boolean
    get() = resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES




fun <T : Parcelable> Intent.getParcelable(key: String, clazz: Class<T>): T? {
    // From API 33 the class-checked overload is used; older releases fall back to the untyped
    // call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, clazz)
    }
    else
        this.getParcelableExtra(key)
}
/**
 * Never returns null: a missing key gives a new empty list.
 */
fun <T : Parcelable> Intent.getParcelableArrayList(key: String, clazz: Class<T>): ArrayList<T> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableArrayListExtra(key, clazz) ?: ArrayList()
    } else
        this.getParcelableArrayListExtra(key) ?:ArrayList()
}
fun <T : Parcelable> Bundle.getParcelableExtra(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, clazz)
    }
    else
        this.getParcelable(key)
}
/**
 * Unlike the Intent variant, this returns null when the key is missing.
 */
fun <T : Parcelable> Bundle.getParcelableArrayListExtra(key: String, clazz: Class<T>): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableArrayList(key, clazz)
    }
    else
        this.getParcelableArrayList(key)
}

/**
 * Adds lang, token, mobile_app=1 and theme=dark only where the link lacks each one, so values
 * already in the link win. For example, a link that already carries lang keeps it and gains only
 * the others. The token is skipped when the repository holds none.
 */
fun String.applyLinkParams(): String {
    // The parsed link is used only for lookups, while the builder collects the additions.
    val urlRead = this.toUri()
    val uriBuilder = this.toUri().buildUpon()
    if (urlRead.getQueryParameter("lang") == null)
        uriBuilder.appendQueryParameter("lang", LanguagesService.getCurrentLang())
    if (urlRead.getQueryParameter("token") == null && RepositoryImpl.instance.token != null)
        uriBuilder.appendQueryParameter("token", RepositoryImpl.instance.token)
    if (urlRead.getQueryParameter("mobile_app") == null)
        uriBuilder.appendQueryParameter("mobile_app", "1")
    // theme=dark is added only when the original link had no theme parameter.
    if (RepositoryImpl.instance.isDarkTheme && urlRead.getQueryParameter("theme") == null)
        uriBuilder.appendQueryParameter("theme", "dark")

    return uriBuilder.build().toString()
}

fun Context.getClr(@ColorRes color: Int): Int {
    return getColor(color)
}

fun View.getClr(@ColorRes color: Int): Int {
    return context.getColor(color)
}

fun View.getDrwbl(@DrawableRes drawable: Int): Drawable? {
    return AppCompatResources.getDrawable(this.context, drawable)
}

fun Context.getDrwbl(@DrawableRes drawable: Int): Drawable? {
    return AppCompatResources.getDrawable(this, drawable)
}

fun ViewBinding.getClr(@ColorRes color: Int): Int {
    return this.root.context.getColor(color)
}

/**
 * Parses the string as HTML and keeps only the text, so tags are dropped and entities become
 * characters.
 */
fun String.cutHtmlSymbols(): String =
    Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT).toString()

fun View.setTint(@ColorRes color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context,color)))
}
fun ImageView.setTint(@ColorRes color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, color)))
}

/**
 * Formats with String.format under the default locale, so 3.14159.round() gives 3.14 and round(0)
 * gives 3. The decimal separator follows the locale.
 */
fun Double.round(decimals: Int = 2): String = "%.${decimals}f".format(this)

/**
 * The reified T lets TypeToken capture the element type, so Gson builds T objects instead of
 * generic maps.
 */
inline fun <reified T> String.convertToListObject(): List<T> {
    val type = object : TypeToken<List<T>>() {}.type
    return RetrofitManager.gson.fromJson(this, type)
}

fun Activity.changeStatusBarColor(@ColorRes color: Int, isLight: Boolean = true) {
    val window: Window = window
    // The window draws the statusBarColor only while this flag is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = getColor(color)
    val wic = WindowInsetsControllerCompat(window, window.decorView)
    // True asks for dark status bar icons, suited to a light background.
    wic.isAppearanceLightStatusBars = isLight
}

fun View.applyNavigationBarInset() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The cast needs a parent whose layout params are MarginLayoutParams; otherwise it throws
        // ClassCastException.
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.apply {
            leftMargin = systemBarsInsets.left
            rightMargin = systemBarsInsets.right
            bottomMargin = systemBarsInsets.bottom
        }
        view.layoutParams = marginLayoutParams
        // Returning CONSUMED stops the insets from reaching child views.
        WindowInsetsCompat.CONSUMED
    }
}

fun View.applyStatusBarInset() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.apply {
            leftMargin = systemBarsInsets.left
            rightMargin = systemBarsInsets.right
            // Same as the navigation variant, but uses the top inset instead of the bottom one.
            topMargin = systemBarsInsets.top
        }
        view.layoutParams = marginLayoutParams
        WindowInsetsCompat.CONSUMED
    }
}
