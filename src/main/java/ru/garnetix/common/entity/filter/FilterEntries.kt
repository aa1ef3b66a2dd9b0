/*
 * Lists filter entry kinds, each holding a fixed controller string given as its constructor
 * argument.
 */
package ru.garnetix.common.entity.filter

enum class FilterEntries(val controller: String) {
    SALES_STATISTICS("sales_statistics"),
    SALES_LIST("sales_list"),
    MAILING_ITEM("mailing_item"),
    SALES_REPORT("sales_report_"),
    SALARY_DASHBOARD("salary_dashboard"),
    REVIEWS("reviews_list"),
}
