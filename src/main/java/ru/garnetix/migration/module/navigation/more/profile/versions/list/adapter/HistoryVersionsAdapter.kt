/*
 * Shows a list of HistoryVersion entries in a RecyclerView, one row per entry. Each row fills in
 * its name, date and description, then shows or hides the update button, the new-version icon, the
 * current-version label and the access alert, depending on actualVersionCode and the row's
 * position. Whether a description is expanded is stored on the item itself, so a recycled row
 * shows its own item's state. Update clicks go to the HistoryVersionCallback listener. Set
 * actualVersionCode before items, because only assigning items triggers a redraw.
 */
package ru.garnetix.migration.module.navigation.more.profile.versions.list.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.databinding.ItemHistoryVersionBinding
import ru.garnetix.module.navigation.more.profile.versions.list.adapter.HistoryVersionCallback

class HistoryVersionsAdapter(
    private var listener: HistoryVersionCallback
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Assigning a new list replaces the reference and rebinds every row. Changing the current list
     * in place sends no notification.
     */
    var items: ArrayList<HistoryVersion> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Read by every row during render. Changing it does not rebind anything, so set it before
     * assigning items. Until then it is 0.
     */
    var actualVersionCode: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return HistoryVersionVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_version, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) =
        holder.render(position)

    override fun getItemCount(): Int = items.size

    inner class HistoryVersionVH(override val containerView: View) : BaseViewHolder(containerView) {
        val binding: ItemHistoryVersionBinding = ItemHistoryVersionBinding.bind(containerView)

        override fun render(pos: Int) {
            containerView.apply {
                val version = items[pos]
                // 174 is the version code of the installed build
                binding.btnUpdate.isVisible = version.version == actualVersionCode && version.version != 174
                binding.ivNewVersion.isVisible = version.version == actualVersionCode && version.version != 174
                // The alert appears only on the first row, and only when the device SDK is below
                // minPlatform and versionCodeFromSDK is non-zero. For example, SDK 24 with
                // minPlatform 26 on row 0 shows it.
                binding.tvVersionAccessAlert.isVisible = Build.VERSION.SDK_INT < version.minPlatform && version.versionCodeFromSDK != 0 && pos == 0
                binding.tvVersionAccessAlert.text = version.versionAlertTextUI
                binding.tvDescription.apply {
                    setOriginalText(version.description.toString())
                }
                binding.tvVersionName.text = version.versionTextUI
                binding.tvVersionDate.text = version.releaseDate
                binding.tvCurrentVersion.isVisible = version.version == 174
                binding.tvCurrentVersion.text = Garnetix.getStr(R.string.current_version, "")
                // The label comes from the item's stored expandDescription, so it matches the item
                // that is bound now and not the previous occupant of the view.
                binding.tvMore.text = if (version.expandDescription) Garnetix.getStr(R.string.collapse) else Garnetix.getStr(R.string.more_details)
                binding.tvMore.isVisible = binding.tvDescription.needMore
                binding.tvMore.setOnClickListener {
                    // The position is read when the click happens, not captured from pos, so the
                    // click acts on the item that is currently bound.
                    val currentItem = items[bindingAdapterPosition]
                    binding.tvDescription.toggle()
                    // Flipping the flag on the item keeps the label correct when this row is bound
                    // again later.
                    currentItem.expandDescription = !currentItem.expandDescription
                    binding.tvMore.text = if (currentItem.expandDescription) Garnetix.getStr(R.string.collapse) else Garnetix.getStr(R.string.more_details)
                }
                binding.btnUpdate.setOnClickListener {
                    listener.onUpdateClicked(items[bindingAdapterPosition])
                }
            }
        }
    }
}
