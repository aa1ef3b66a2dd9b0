/*
 * Shows the user's favorite companies in a RecyclerView inside a dashboard widget, backed by a
 * mutable list of CompanyShort. setModel supplies the list, onBindView attaches the adapter and
 * hands it that list, and onActivityResult edits the same list in place and then hands it over
 * again. Taps are routed to the first CompanyClickListener found in events, so initCallbacks only
 * wires one if events already holds it when it runs.
 */
package ru.garnetix.module.navigation.dashboard.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener
import ru.garnetix.module.navigation.dashboard.DashboardFragment
import ru.garnetix.module.navigation.dashboard.adapter.FavoritesAdapter

class FavoritesWidget(context: Context) : DashboardWidget<CompanyShort>(context) {

    /**
     * setModel assigns the caller's list here without copying it, so toggles made in
     * onActivityResult change that same list object.
     */
    private var favorites = ArrayList<CompanyShort>()
    /**
     * The adapter is built on first access, in whichever of initCallbacks, onBindView or
     * onActivityResult runs first.
     */
    private val adapterDelegate: Lazy<FavoritesAdapter> = lazy { FavoritesAdapter() }
    private val adapter: FavoritesAdapter by adapterDelegate


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_dashboard_favorites, container, true)
    }

    /**
     * When no CompanyClickListener is registered, the adapter's click handler is left unset.
     */
    override fun initCallbacks(){
        val callback = getClickListener()
        if(callback != null){
            adapter.setCompanyClick(callback)
        }
    }

    /**
     * Returns the first match in the order of events and ignores any later ones; returns null when
     * there is none.
     */
    private fun getClickListener(): CompanyClickListener? {
        for(event in events){
            if(event is CompanyClickListener){
                return event
            }
        }
        return null
    }

    /**
     * A result with request code FAVORITE_CODE carries a company under "beauty_shop" and toggles
     * its favorite state.
     */
    override fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == DashboardFragment.FAVORITE_CODE) {
            // This is null when no Intent came back or it has no "beauty_shop" extra.
            val company: Company? = data?.getParcelableExtra("beauty_shop")

            // Toggle the returned company in the favorites list
            val find = favorites.firstOrNull { it.id == company?.id }
            // Matching is by id: with ids [3, 7], a result with id 7 leaves [3], and a result with
            // id 9 gives [3, 7, 9]; removeIf drops every entry with that id, duplicates included.
            if (find != null) {
                favorites.removeIf { it.id == company?.id }
            } else {
                // A null company adds nothing.
                company?.let { favorites.add(CompanyShort(it)) }
            }

            // The list was changed in place, so it is assigned to the adapter again; the widget
            // does nothing else to refresh the view.
            adapter.items = favorites
        }
    }

    override fun onBindView() {
        setupCount()
        // Both lookups are null-safe, so a missing container or RecyclerView skips the attachment,
        // but the adapter still receives the items.
        containerView?.findViewById<RecyclerView>(R.id.favorites)?.let {
            it.adapter = adapter
            it.isNestedScrollingEnabled = false
        }
        adapter.items = favorites
    }

    override fun setModel(list: ArrayList<CompanyShort>) {
        favorites = list
    }

    override fun getTag(): String = this.javaClass.simpleName
    override fun getTitle(): String = Garnetix.getStr(R.string.favorites)
    /**
     * This is the live list size, so it follows every toggle.
     */
    override fun getCount(): Int = favorites.size
}
