/*
 * Builds the catalog adapter from the company and header delegates, and the library picks one of
 * them for each item.
 */
package ru.garnetix.module.navigation.catalog.list.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import ru.garnetix.common.entity.core.RecyclerItem
import ru.garnetix.migration.module.navigation.catalog.CompanyClickListener

/**
 * The catalog list: section headers and company cards.
 */
class ListAdapter(callback: CompanyClickListener) :
    ListDelegationAdapter<List<RecyclerItem>>(companyDelegate(callback), headerDelegate()) {

    /**
     * The base setItems only stores the list, so every new list is redrawn in full.
     */
    override fun setItems(items: List<RecyclerItem>?) {
        super.setItems(items)
        notifyDataSetChanged()
    }
}
