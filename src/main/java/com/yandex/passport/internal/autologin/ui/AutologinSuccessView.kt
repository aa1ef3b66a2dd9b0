/*
 * Builds an in-code notification card that shows an account's avatar, a greeting with the account
 * name, an optional subtitle and a close button. The constructor forces the light or dark look
 * chosen in the properties by building a context with its own night mode, and every child view
 * comes from that context. The view tree is this FrameLayout, then a CardView, then a horizontal
 * row holding the avatar, a text column and the close button. The avatar loads asynchronously
 * through Coil. All of the work happens in init, and the account is cast to PassportAccountImpl
 * throughout.
 */
package com.yandex.passport.internal.autologin.ui

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import com.yandex.passport.R
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.internal.account.PassportAccountImpl
import com.yandex.passport.internal.common.CommonHelpers
import com.yandex.passport.internal.credentials.CredentialsUrls
import com.yandex.passport.internal.properties.AutoLoginProperties
import com.yandex.passport.internal.ui.DpConverter
import com.yandex.passport.internal.ui.bouncer.roundabout.avatar.RoundaboutAvatarShape
import com.yandex.passport.internal.ui.util.ThemeUtils
import unnamed.setTextColorRes
import unnamed.setTextStyleRes
import java.net.URL

internal class AutologinSuccessView(
    activity: Activity,
    val account: PassportAccount,
    val subtitle: String?,
    properties: AutoLoginProperties,
    val closeCallback: () -> Unit
) : FrameLayout(activity) {

    init {
        val theme = ThemeUtils.getTheme(properties.theme, activity)
        // Only DARK selects night mode; any other value returned by getTheme forces day mode.
        val uiMode = when (theme) {
            PassportTheme.DARK -> Configuration.UI_MODE_NIGHT_YES
            else -> Configuration.UI_MODE_NIGHT_NO
        }
        // Copies the activity configuration and replaces only the night bits: for DARK the result
        // is (old and not NIGHT_MASK) or NIGHT_YES. This makes night resources resolve even when
        // the system is in day mode, and it keeps other bits such as the UI mode type.
        val configuration = Configuration(activity.resources.configuration)
            .apply { this.uiMode = (this.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode }
        // Every view below is created from this context, so its colors and drawables follow the
        // forced night setting rather than the activity's.
        val themedContext = activity.createConfigurationContext(configuration)

        val horizontalMargin = DpConverter.dp(24)
        val contentPadding = DpConverter.dp(16)
        val avatarSize = DpConverter.dp(44)
        val closeButtonSize = DpConverter.dp(48)
        val subtitleSpacing = DpConverter.dp(2)
        // Converted by hand with the system density: at density 2.0 the radius is 56 px and the
        // elevation is 4 px.
        val cardCorner = 28f * Resources.getSystem().displayMetrics.density
        val cardElevation = 2f * Resources.getSystem().displayMetrics.density

        val card = CardView(themedContext).apply {
            setCardBackgroundColor(
                themedContext.getColor(R.color.passport_autologin_notification_background)
            )
            radius = cardCorner
            this.cardElevation = cardElevation
            // The card spans the full width minus 24 dp on each side, with a 2 dp top margin and a
            // 24 dp bottom margin.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    horizontalMargin,
                    DpConverter.dp(2),
                    horizontalMargin,
                    horizontalMargin
                )
            }
        }

        val content = LinearLayout(themedContext).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val avatar = ImageView(themedContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                avatarSize,
                avatarSize
            ).apply {
                // The right margin is halved, so the gap between the avatar and the text is 8 dp
                // instead of 16.
                setMargins(contentPadding, contentPadding, contentPadding / 2, contentPadding)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The URL is kept only if it parses as a URL and converts to a URI; any exception turns it
        // into null.
        val avatarUrl = (account as PassportAccountImpl).avatarUrl?.let { url ->
            try {
                URL(url).toURI() // throws URISyntaxException
                url
            } catch (e: Exception) {
                null
            }
        }
        // The same key is used for the disk and memory caches, so requests built with the same
        // prefix and URL share entries.
        val cacheKey = CredentialsUrls.cacheKeyPrefix(context) + avatarUrl
        // A missing org counts as not an organization.
        val isOrganization = (account as PassportAccountImpl).org?.let { CommonHelpers.isOrganization(it) } ?: false
        // The placeholder shows until loading finishes, and the shape and badge transformations
        // are applied in the order listed.
        Coil.imageLoader(avatar.context).enqueue(
            ImageRequest.Builder(avatar.context)
                .data(avatarUrl)
                .target(avatar)
                .diskCacheKey(cacheKey)
                .memoryCacheKey(cacheKey)
                .crossfade(true)
                .placeholder(R.drawable.passport_icon_user_unknown)
                .transformations(
                    RoundaboutAvatarShape((account as PassportAccountImpl).isAvatarHighlighted),
                    BadgeTransformation(themedContext, isOrganization)
                )
                .build()
        )

        val textContainer = LinearLayout(themedContext).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            // A width of zero with weight 1 gives the text column whatever width is left between
            // the avatar and the close button.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                setMargins(0, contentPadding, 0, contentPadding)
            }
        }

        // An empty display name is treated as absent, so the greeting falls back to the primary
        // display name.
        val displayName = (account as PassportAccountImpl).displayName.takeUnless { TextUtils.isEmpty(it) }
        val primaryText = displayName ?: (account as PassportAccountImpl).primaryDisplayName

        textContainer.addView(
            TextView(themedContext).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // primaryText is the format argument of the greeting string.
                text = context.getString(R.string.passport_autologin_text, primaryText)
                textSize = 16f
                setTextColorRes(R.color.passport_roundabout_text_primary)
                setTextStyleRes(2131296269)
            }
        )
        // A non-blank message from the properties wins. A blank or null one falls back to the
        // constructor subtitle, and when that is also null or empty no subtitle row is added.
        val resolvedSubtitle = properties.message?.ifBlank { null } ?: subtitle
        if (!resolvedSubtitle.isNullOrEmpty()) {
            textContainer.addView(
                TextView(themedContext).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = subtitleSpacing
                    }
                    text = resolvedSubtitle
                    textSize = 14f
                    setTextColorRes(R.color.passport_roundabout_text_primary)
                    setTextStyleRes(2131296270)
                }
            )
        }

        val closeButton = ImageButton(themedContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                closeButtonSize,
                closeButtonSize
            ).apply {
                // This mirrors the avatar's margins: 8 dp on the side facing the text and 16 dp
                // elsewhere.
                setMargins(contentPadding / 2, contentPadding, contentPadding, contentPadding)
            }
            setImageResource(R.drawable.passport_notification_close)
            imageTintList = ContextCompat.getColorStateList(themedContext, R.color.passport_autologin_text_secondary)
            val outValue = TypedValue()
            // The borderless ripple is resolved from the themed context, so the press feedback
            // matches the forced day or night mode.
            themedContext.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
            background = themedContext.getDrawable(outValue.resourceId)
            contentDescription = context.getString(R.string.passport_button_close_for_error)
            setOnClickListener(CloseClickListener(this@AutologinSuccessView))
        }

        // The order of the addView calls fixes the left-to-right order: avatar, text, then close
        // button.
        content.addView(avatar)
        content.addView(textContainer)
        content.addView(closeButton)

        card.addView(content)
        addView(card)
    }
}
