/*
 * Stores a loaded services response into one view state field.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.ServicesResponse

private suspend fun CompanyViewModel.processLoadServices2_1(
    categoryId: Int,
    loadType: Int,
    result: ServicesResponse,
) {
    // A nonzero category id stores categories regardless of load type.
    if (categoryId != 0) {
        execute {
            it.copy(categories = result.data.categories)
        }
    } else {
        // Load type 0 fills services, and any other value fills extras.
        if (loadType == 0) {
            execute {
                it.copy(services = result.data.categories)
            }
        } else {
            execute {
                it.copy(extras = result.data.categories)
            }

        }
    }
}
