package ru.garnetix.module.company

/**
 * Перестраивает экран компании после возврата результата активности.
 */
internal class SetupViewsTask(private val fragment: CompanyFragmentV2) {

    suspend operator fun invoke() {
        // Runs setupViews on the caller's dispatcher, with no thread switch here.
        fragment.setupViews()
    }
}
