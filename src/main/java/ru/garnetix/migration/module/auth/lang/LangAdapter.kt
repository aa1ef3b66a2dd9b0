/*
 * Lists the languages from LanguagesService.getLangs() and marks the row that matches the current
 * language and region. The list is read once, at construction. The selection lives in the
 * adapter's currentLang and currentRegion. Tapping a row overwrites both and rebinds every row, so
 * exactly the matching rows show the check.
 */
package ru.garnetix.migration.module.auth.lang

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.LangItem
import ru.garnetix.common.utils.LanguagesService
import ru.garnetix.databinding.ListItemLangBinding

class LangAdapter(var currentLang: String, var currentRegion: String) : RecyclerView.Adapter<BaseViewHolder>() {

    private val langs: ArrayList<LangItem> = LanguagesService.getLangs()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LangViewHolder {

        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_lang, viewGroup, false)
        return LangViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return langs.size
    }

    /**
     * It is an inner class so it can read and change the adapter's list and selection.
     */
    inner class LangViewHolder(override val containerView: View) :
        BaseViewHolder(containerView) {

        val binding = ListItemLangBinding.bind(containerView)

        override fun render(pos: Int) {
            binding.oneLangName.text = langs[pos].oneLangName
            // Rows with the Spain-all icon get " (Latin America)" appended to their second name.
            if(langs[pos].langIcon == R.drawable.ic_country_spain_all){
                binding.diffLangName.text = langs[pos].diffLangName + " (Latin America)"
            }else{
                binding.diffLangName.text = langs[pos].diffLangName
            }
            binding.langIcon.setImageResource(langs[pos].langIcon)
            // Both language and region must match. Entries that share a language but differ in
            // region show the check separately.
            if(langs[pos].lang == currentLang && langs[pos].region == currentRegion)
                binding.ivCheck.visibility = View.VISIBLE
            else
                binding.ivCheck.visibility = View.GONE
        }

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is negative while the holder is not bound to a position,
                // so the selection changes only for a valid index.
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < langs.size) {
                    currentLang = langs[bindingAdapterPosition].lang
                    currentRegion = langs[bindingAdapterPosition].region
                }
                // Rebinding all rows also clears the check on the row that was selected before.
                notifyDataSetChanged()
            }
        }
    }

    companion object{
        const val LATIN_SUFFIX = "(Latin America)"
    }
}
