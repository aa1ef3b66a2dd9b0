/*
 * Wraps one repository price check as a suspend call, keyed by appointment id and the fragment's
 * companyId.
 */
package ru.garnetix.module.company

import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.retrofit.response.CheckServicesResponse

/**
 * Проверка цен услуг записи перед повторной записью.
 */
internal class OnClickRepeatCheck(
    private val fragment: CompanyFragmentV2,
    private val appointment: Appointment
) {

    /**
     * The repository's Result is passed through as is, so the caller must check success or
     * failure.
     */
    suspend operator fun invoke(): Result<CheckServicesResponse> =
        fragment.viewModel.repository.apiCheckPrices(
            appointment.id,
            fragment.companyId
        )
}
