package ru.garnetix.module.web

import ru.garnetix.common.core.BaseViewModel

/**
 * The web screen loads its page from its own arguments, so the view model keeps only the common
 * error and progress handling.
 */
class WebViewModel : BaseViewModel<WebBaseView>() {
    override fun init() = Unit
}
