package ru.garnetix.common.base

import android.content.Context
import android.content.res.Configuration

/** Whether the context shows the night (dark) theme. */
fun isDarkThemeOn(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
