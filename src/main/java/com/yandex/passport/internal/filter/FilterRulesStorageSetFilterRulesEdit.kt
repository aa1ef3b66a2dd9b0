/*
 * Turns parameter rules into rule filters, then writes them as JSON into a preferences edit under
 * the rules key.
 */
package com.yandex.passport.internal.filter

import androidx.datastore.preferences.core.MutablePreferences
import com.yandex.passport.data.models.ParameterRule
import unnamed.JsonFormat

internal suspend fun setFilterRulesEdit(kp: MutablePreferences, rules: LinkedHashMap<String, ParameterRule>) {
    // The LinkedHashMap keeps the incoming rules' key order.
    val ruleFilters: MutableMap<String, RuleFilter> = LinkedHashMap(rules.size)
    for (element in rules.entries) {
        val key = element.key
        val rule = element.value
        val sign = rule.sign
        // Every sign other than INCLUDE becomes null here.
        val includeSign = if (sign != ParameterRule.Sign.INCLUDE) null else sign
        val parameters = rule.parameters
        // INCLUDE rules fill the first slot of the filter, all others the second
        ruleFilters.put(key, includeSign?.let { RuleFilter(parameters, null) } ?: RuleFilter(null, parameters))
    }
    // Overwrites any value already set under the rules key in this edit.
    kp.set(FilterRulesStorage.rulesKey, JsonFormat.DEFAULT.encode(FilterRulesCodec, ruleFilters))
}
