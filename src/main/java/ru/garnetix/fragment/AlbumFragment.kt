/*
 * Shows a paged photo album, one PhotoFragment per image, opening at the tapped position. The
 * arguments carry ImageAdapter items under "images_list" or, when that list is empty, ServerImage
 * items under "images_server". Whichever list is used drives both the pages and the "n of total"
 * toolbar subtitle. onResume switches the host toolbar to white-on-black and onPause restores the
 * default colors, so the two must stay paired. PageChangeListener updates currentPosition on every
 * swipe, so the subtitle shows the right page again after pause and resume.
 */
package ru.garnetix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import java.util.ArrayList

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.SimplePagerAdapter
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Image
import ru.garnetix.migration.entity.ImageAdapter
import ru.garnetix.migration.entity.ServerImage
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.view.CustomViewPager

class AlbumFragment : BaseAppFragment() {

    /**
     * Takes priority over array: array is read from the arguments only when this list is empty.
     */
    private var imagesURLs = arrayListOf<ImageAdapter>()
    private var array = arrayListOf<ServerImage>()
    private var pagerFragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Zero-based index of the shown page. The subtitle adds one, so index 0 out of 5 images reads
     * "1 … 5".
     */
    private var currentPosition: Int = 0
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        AnalyticsHelper.sendView("Альбом", this)

        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Rebuilt from currentPosition, which the page listener keeps current, so coming back
        // shows the last page viewed rather than the first one tapped.
        if (!imagesURLs.isEmpty()) {
            getContext().getToolbar().subtitle = "${currentPosition + 1} ${Garnetix.getStr(R.string.from_iz)} ${imagesURLs.size}"
        } else {
            getContext().getToolbar().subtitle = "${currentPosition + 1} ${Garnetix.getStr(R.string.from_iz)} ${array.size}"
        }

        getContext().getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        getContext().getToolbar().setTitleTextColor(Garnetix.getClr(R.color.white))
        getContext().getToolbar().setSubtitleTextColor(Garnetix.getClr(R.color.white))
        getContext().setCurrentTitle(Garnetix.getStr(R.string.album))
        getContext().setToolbarColor(Garnetix.getClr(R.color.black))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to an empty list, not null.
        imagesURLs = arguments?.getParcelableArrayList("images_list") ?: arrayListOf()

        if (imagesURLs.isEmpty()) {
            array = arguments?.getParcelableArrayList("images_server") ?: arrayListOf()
        }

        currentPosition = arguments?.getInt("clicked_pos") ?: 0
        // With no images at all, only the empty placeholder is shown and no pager is set up. The
        // subtitle below then reads position + 1 of 0.
        if (imagesURLs.isEmpty() && array.isEmpty()) {
            view.findViewById<LinearLayout>(R.id.empty_image).visibility = View.VISIBLE
        } else {
            setupPager()
        }

        if (!imagesURLs.isEmpty()) {
            getContext().getToolbar().subtitle = "${currentPosition + 1} ${Garnetix.getStr(R.string.from_iz)} ${imagesURLs.size}"
        } else {
            getContext().getToolbar().subtitle = "${currentPosition + 1} ${Garnetix.getStr(R.string.from_iz)} ${array.size}"
        }
    }

    private fun setupPager() {

        createFragmentArray()
        val collectionPagerAdapter = SimplePagerAdapter(childFragmentManager, pagerFragments)
        requireView().findViewById<CustomViewPager>(R.id.garnetix_ad_pager).adapter = collectionPagerAdapter
        // Jumps to the tapped page after a 100 ms delay and without animation. Without this call
        // the pager would open on page 0.
        requireView().findViewById<CustomViewPager>(R.id.garnetix_ad_pager).postDelayed(Runnable {
            requireView().findViewById<CustomViewPager>(R.id.garnetix_ad_pager).setCurrentItem(currentPosition, false)
        }, 100)
        // The listener gets the page count once, here. pagerFragments is not changed later, so the
        // count stays equal to the number of pages.
        requireView().findViewById<CustomViewPager>(R.id.garnetix_ad_pager).addOnPageChangeListener(PageChangeListener(collectionPagerAdapter.getCount()))
    }

    private fun createFragmentArray() {
        // Starts a fresh list on every call, so repeated setup never duplicates pages.
        pagerFragments = arrayListOf()
        if (!imagesURLs.isEmpty()) {
            for (url in imagesURLs) {
                pagerFragments.add(createFragment(url))
            }
        } else {
            for (image in array) {
                pagerFragments.add(createFragment(image))
            }
        }
    }

    /**
     * Undoes onResume: restores black icons, the primary toolbar color and body text colors, and
     * clears the subtitle.
     */
    override fun onPause() {
        super.onPause()
        getContext().getToolbar().subtitle = null
        getContext().getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        getContext().setToolbarColor(Garnetix.getClr(R.color.color_primary))
        getContext().getToolbar().setSubtitleTextColor(Garnetix.getClr(R.color.body_text_1))
        getContext().getToolbar().setTitleTextColor(Garnetix.getClr(R.color.body_text_1))
    }

    /**
     * When "from_file" is true, only an Image supplies its big value; any other ImageAdapter
     * subtype yields an empty string. When it is false, url.big is used for every subtype.
     */
    private fun createFragment(url: ImageAdapter): Fragment {
        val fromFile = arguments?.getBoolean("from_file", false) ?: false

        val image = if (url is Image) url.big else ""
        return PhotoFragment.newInstance(if (fromFile) image else url.big, fromFile)
    }

    /**
     * Server images always load by link and never from a file.
     */
    private fun createFragment(url: ServerImage): Fragment {
        return PhotoFragment.newInstance(url.link, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * count is fixed when the listener is built and used as the total in the subtitle.
     */
    inner class PageChangeListener(private val count: Int) : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            currentPosition = position
            getContext().getToolbar().subtitle = "${position + 1} ${Garnetix.getStr(R.string.from_iz)} $count"
        }

    }

    companion object {

        @JvmStatic
        fun newInstance(position: Int, images: ArrayList<out ImageAdapter>): AlbumFragment {
            val args = Bundle()
            args.putParcelableArrayList("images_list", images)
            args.putInt("clicked_pos", position)
            val fragment = AlbumFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(position: Int, fromFile: Boolean, filePaths: ArrayList<String>): AlbumFragment {
            val args = Bundle()
            val imagesURLs = arrayListOf<Image>()

            for (path in filePaths)
                imagesURLs.add(Image(path))

            args.putParcelableArrayList("images_list", imagesURLs)
            args.putBoolean("from_file", fromFile)
            args.putInt("clicked_pos", position)
            val fragment = AlbumFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
