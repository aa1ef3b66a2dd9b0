package unnamed

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel

/**
 * View model of the brand-unavailable screen: the screen only shows the brand card and its phone,
 * so there is nothing to load.
 */
class BrandUnavailableViewModel : BaseViewModel<BaseView>() {
    override fun init() = Unit
}
