/*
 * Runs one load step for CompanyFragmentV2: it waits for reviews, then writes the response data
 * with those reviews onto the fragment's shared company field. Screen calls come last, on
 * Dispatchers.Main, so setupCompanyInfo sees the filled company.
 */
package ru.garnetix.module.company

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.response.CompanyResponse

/**
 * Загружает отзывы, заполняет данные компании из ответа и
 * обновляет экран в главном потоке.
 */
internal class CompanyLoadTask(
    private val fragment: CompanyFragmentV2,
    private val response: CompanyResponse
) {

    suspend operator fun invoke() {
        val companyId = fragment.companyId
        // Reviews load before company is replaced, so company keeps its old value while this
        // suspends.
        val (reviews, evaluation) = fragment.loadingReviews(companyId)

        fragment.company = response.data
        // When response.data is null, these safe calls skip every write.
        fragment.company?.evaluation = evaluation
        fragment.company?.reviews = CompanyInfo.WidgetData().apply {
            list = reviews
            total = 10
        }
        fragment.company?.vip = false

        withContext(Dispatchers.Main) {
            fragment.setupCompanyInfo()
            fragment.hideProgressBar()
        }
    }
}
