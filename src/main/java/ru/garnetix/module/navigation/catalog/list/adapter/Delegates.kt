/*
 * Builds two adapter delegates for a catalog list of RecyclerItem: one binds CatalogCompany rows
 * into ListItemCatalogBinding, the other binds CatalogHeader rows to a title. The company delegate
 * picks one of three looks on each bind. VIP companies with more than one background get an
 * auto-scrolling pager driven by a segmented progress bar. VIP companies with one or no background
 * get a single cropped image. Other companies get a plain icon on a card color. Because row views
 * are recycled, each branch sets visibility, pager and progress state itself so nothing carries
 * over from an earlier item.
 */
package ru.garnetix.module.navigation.catalog.list.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.CropTransform
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.getDrwbl
import ru.garnetix.common.base.setTint
import ru.garnetix.common.view.pager.InfinitePagerAdapter
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.common.entity.catalog.CatalogHeader
import ru.garnetix.common.entity.core.RecyclerItem
import ru.garnetix.databinding.ListItemCatalogBinding
import ru.garnetix.databinding.ProfileCategoryHeaderItemBinding
import ru.garnetix.migration.module.navigation.catalog.CompanyClickListener
import ru.garnetix.module.navigation.catalog.BackgroundsAdapter

/**
 * Handles only CatalogCompany items; taps on the row and on pager pages both report the item's id
 * and name to callback.
 */
fun companyDelegate(callback: CompanyClickListener): AdapterDelegate<List<RecyclerItem>> =
    adapterDelegateViewBinding<CatalogCompany, RecyclerItem, ListItemCatalogBinding>(
        { layoutInflater, root ->
            ListItemCatalogBinding.inflate(layoutInflater, root, false)
        }
    ) {
        bind {
            binding.apply {
                // Hidden up front; only the multi-background VIP branch shows it again.
                autoScroll.isVisible = false
                // When the selected city id is not 0, the range is appended after two spaces and
                // tinted with the accent color; otherwise the bare address is shown. Example:
                // address "Main 5" and range "300 m" give "Main 5  300 m", and the span runs from
                // length 13 minus 5, so it covers only "300 m".
                val spannableStringSelectTitle: CharSequence? = if(RepositoryImpl.getInstance().getCity().id!=0){
                    SpannableString(item.address + "  " + item.rangeInMeters).apply {
                        setSpan(
                            ForegroundColorSpan(binding.getClr(R.color.colorAccent)),
                            this.length - item.rangeInMeters.length,
                            this.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    item.address
                }
                address.text = spannableStringSelectTitle
                name.text = item.name

                if (item.vipTariff) {
                    // The params are read and assigned back unchanged.
                    val lparams = icon.layoutParams as ConstraintLayout.LayoutParams
                    rlCompanyInfo.background = root.getDrwbl(R.drawable.background_vip)

                    icon.layoutParams = lparams
                    // The size check above 1 already excludes null and empty lists, so this branch
                    // runs only for two or more backgrounds.
                    if (!item.backgrounds.isNullOrEmpty() && (item.backgrounds?.size ?: 0) > 1) {
                        autoScroll.isVisible = !item.backgrounds.isNullOrEmpty()
                        // A tap on any background page acts like a tap on the whole row.
                        val adapter = BackgroundsAdapter { _, _ -> callback.onCompanyClicked(item.id , item.name) }
                        adapter.items = item.backgrounds ?: ArrayList()
                        autoScroll.adapter = InfinitePagerAdapter(adapter)
                        icon.isVisible = false
                        ivIconVip.isVisible = false

                        darkLayout.isVisible = true
                        progressBar.isVisible = true
                        // One segment per background, so the bar's segments match the pager's
                        // pages; the listener gets this delegate's holder scope.
                        progressBar.setSegmentCount(item.backgrounds?.size ?: 0)
                        progressBar.setViewPager(autoScroll)
                        progressBar.start()
                        progressBar.setListener(CompanySegmentListener(this@adapterDelegateViewBinding))
                        autoScroll.startAutoScroll()
                    } else {
                        // Resets the bar and stops scrolling so a row recycled from a
                        // multi-background item does not keep animating.
                        progressBar.reset()
                        autoScroll.stopAutoScroll()
                        progressBar.pause()
                        autoScroll.isVisible = false
                        progressBar.isVisible = false
                        icon.isVisible = false
                        ivIconVip.isVisible = true
                        // Exactly one background is shown in ivIconVip; with none, the company's
                        // source image is used instead.
                        if (item.backgrounds?.size == 1) {
                            Glide.with(root).load(item.backgrounds?.get(0))
                                .apply(RequestOptions.bitmapTransform(CropTransform(2))).into(ivIconVip)
                        } else {
                            Glide.with(root).load(item.image?.sourceImage)
                                .apply(RequestOptions.bitmapTransform(CropTransform(2))).into(ivIconVip)
                        }
                    }
                    logo.isVisible = true
                    // The logo uses the big image, center-cropped with rounded corners sized from
                    // the margin_12dp dimension.
                    Glide.with(root).load(item.image?.big)
                        .apply(RequestOptions.centerCropTransform())
                        .optionalTransform(RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))).into(
                            logo
                        )

                    darkLayout.isVisible = true
                    // VIP rows show the award in ivAwards and non-VIP rows in ivAwards2, with the
                    // other view hidden; clearing when awardsImage is null stops a recycled view
                    // from showing an earlier item's image.
                    ivAwards.isVisible = item.award
                    ivAwards2.isVisible = false
                    if (item.awardsImage != null) {
                        Glide.with(root)
                            .load(item.awardsImage)
                            .apply(RequestOptions.noTransformation())
                            .into(ivAwards)
                    } else {
                        Glide.with(root).clear(ivAwards)
                    }
                } else {
                    ivAwards.isVisible = false
                    ivAwards2.isVisible = item.award
                    if (item.awardsImage != null) {
                        Glide.with(root)
                            .load(item.awardsImage)
                            .apply(RequestOptions.noTransformation())
                            .into(ivAwards2)
                    } else {
                        Glide.with(root).clear(ivAwards2)
                    }
                    rlCompanyInfo.setBackgroundColor(getClr(R.color.color_card))
                    val lparams = icon.layoutParams as ConstraintLayout.LayoutParams
                    icon.layoutParams = lparams
                    icon.isVisible = true
                    Glide.with(root).load(item.image?.big).apply(RequestOptions.noTransformation()).into(
                        icon
                    )

                    progressBar.pause()
                    progressBar.isVisible = false
                    autoScroll.isVisible = false
                    // Dropping the pager adapter and pausing the bar keeps a non-VIP row from
                    // holding pages left by a previous VIP item.
                    autoScroll.adapter = null
                    logo.isVisible = false
                    ivIconVip.isVisible = false

                    darkLayout.isVisible = false
                }
                // A rating of exactly 0F gives a gray star; any other value gives an orange one.
                ivStar.setTint(if (item.rating == 0F) R.color.gray_3 else R.color.orange)
                tvRating.text = item.rating.toString()

                ivVip.isVisible = item.vipTariff

                // Set again on every bind so the listener uses the current item's id and name.
                root.setOnClickListener {
                    callback.onCompanyClicked(item.id, item.name)
                }
            }
        }
    }

/**
 * Returns a delegate for CatalogHeader items that only sets the header name.
 */
fun headerDelegate(): AdapterDelegate<List<RecyclerItem>> =
    adapterDelegateViewBinding<CatalogHeader, RecyclerItem, ProfileCategoryHeaderItemBinding>(
        { layoutInflater, root ->
            ProfileCategoryHeaderItemBinding.inflate(layoutInflater, root, false)
        }
    ) {
        bind {
            binding.apply {
                headerName.text = item.name
            }
        }
    }
