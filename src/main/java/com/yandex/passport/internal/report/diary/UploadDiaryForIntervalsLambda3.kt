/*
 * Holds a time range and upload entity, deferring the diary-parameters upload until invoked.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.internal.database.diary.DiaryUploadEntity

internal class UploadDiaryForIntervalsLambda3(
    private val useCase: DiaryUploadUseCase,
    private val from: Long,
    private val to: Long,
    private val entity: DiaryUploadEntity,
) {
    /**
     * Passes from and to in that order and returns the use case's result.
     */
    suspend operator fun invoke() =
        useCase.uploadDiaryParametersForDay(from, to, entity)
}
