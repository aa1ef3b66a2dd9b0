package ru.garnetix.module.web

import ru.garnetix.common.core.BaseView

interface WebBaseView : BaseView {

    /** Loads the page at url. */
    fun updateView(url: String)
}
