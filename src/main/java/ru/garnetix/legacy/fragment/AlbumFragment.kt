/*
 * Shows a set of images as a swipeable pager that opens on a chosen index, with one PhotoFragment
 * page per image and a toolbar subtitle giving the position out of the total. The images come from
 * the arguments bundle. The local "images_list" entries are used first, and "images_server" is
 * read only when that list is empty. onViewCreated reads the arguments, builds the pager and sets
 * the first subtitle. onResume switches the toolbar to a black style, and onPause undoes that
 * styling, so the two must stay paired.
 */
package ru.garnetix.legacy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.JvmStatic
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.ImageAdapter
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.legacy.R
import ru.garnetix.legacy.adapter.SimplePagerAdapter
import ru.garnetix.databinding.FragmentAlbumBinding

class AlbumFragment : BaseAppFragment() {
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so calls
     * outside that window do nothing.
     */
    var binding: FragmentAlbumBinding? = null

    /**
     * Only one of these two lists feeds the pages, and this one wins whenever it is non-empty.
     */
    private var imagesURLs = ArrayList<ImageAdapter>()
    private var serverImages = ArrayList<ServerImage>()
    /**
     * Zero-based index of the shown image, first the clicked one; the subtitle adds one.
     */
    private var currentPosition = 0
    /**
     * Holds one page per image in list order, so a pager index equals the matching list index.
     */
    private var pagerFragments = ArrayList<Fragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Альбом", this)
        binding = FragmentAlbumBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        if (imagesURLs.isNotEmpty()) {
            // The subtitle is rebuilt here because onPause clears it; currentPosition 2 with 5
            // images gives "3 <from_iz> 5".
            context?.toolbar?.subtitle = (currentPosition + 1).toString() + " " + Garnetix.getStr(R.string.from_iz) + " " + imagesURLs.size.toString()
        } else {
            context?.toolbar?.subtitle = (currentPosition + 1).toString() + " " + Garnetix.getStr(R.string.from_iz) + " " + serverImages.size.toString()
        }
        context?.toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.white))
        context?.toolbar?.setSubtitleTextColor(Garnetix.getClr(R.color.white))
        context?.setCurrentTitle(Garnetix.getStr(R.string.album))
        // Black toolbar only while the album is in front; onPause restores the theme colors.
        context?.toolbarColor = Garnetix.getClr(R.color.black)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * count is fixed when the listener is created, and keeping currentPosition in step lets
     * onResume show the page the user last swiped to.
     */
    inner class PageChangeListener(private val count: Int) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPosition = position
            context?.toolbar?.subtitle = (position + 1).toString() + " " + Garnetix.getStr(R.string.from_iz) + " " + count.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imagesURLs = arguments?.getParcelableArrayListExtra("images_list", ImageAdapter::class.java) ?: arrayListOf()
        if (imagesURLs.isEmpty()) {
            // Server images are read only when the local list is empty, so if both keys are
            // present the server list is ignored.
            serverImages = arguments?.getParcelableArrayListExtra("images_server", ServerImage::class.java) ?: arrayListOf()
        }
        // A missing key or missing arguments both give index 0.
        currentPosition = arguments?.getInt("clicked_pos") ?: 0
        // With no images at all, only the placeholder is shown, no adapter is set, and the
        // subtitle below reads "1 <from_iz> 0".
        if (imagesURLs.isEmpty() && serverImages.isEmpty()) {
            binding?.emptyImage?.visibility = View.VISIBLE
        } else {
            setupPager()
        }
        if (imagesURLs.isNotEmpty()) {
            context?.toolbar?.subtitle = (currentPosition + 1).toString() + " " + Garnetix.getStr(R.string.from_iz) + " " + imagesURLs.size.toString()
        } else {
            context?.toolbar?.subtitle = (currentPosition + 1).toString() + " " + Garnetix.getStr(R.string.from_iz) + " " + serverImages.size.toString()
        }
    }

    private fun setupPager() {
        createFragmentArray()
        val adapter = SimplePagerAdapter(childFragmentManager, pagerFragments)
        binding?.garnetixAdPager?.adapter = adapter
        // The jump to the clicked page runs 100 ms later without animation; it reads
        // currentPosition when it runs, not when it is posted.
        binding?.garnetixAdPager?.postDelayed({ binding?.garnetixAdPager?.setCurrentItem(currentPosition, false) }, 100)
        // When the delayed jump changes the page, it also passes through this listener, which
        // refreshes the subtitle.
        binding?.garnetixAdPager?.addOnPageChangeListener(PageChangeListener(adapter.count))
    }

    private fun createFragmentArray() {
        // Starting from a new list means a repeated setup does not double the pages.
        pagerFragments = arrayListOf()
        if (imagesURLs.isNotEmpty()) {
            imagesURLs.forEach {
                pagerFragments.add(createFragment(it))
            }
        } else {
            serverImages.forEach {
                pagerFragments.add(createFragment(it))
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Reverses onResume: it clears the subtitle and restores the default navigation icon and
        // theme colors.
        context?.toolbar?.subtitle = null
        context?.toolbar?.setNavigationIcon(R.drawable.ic_arrow_navigation)
        context?.toolbarColor = context?.getClr(R.color.color_toolbar)!!
        context?.toolbar?.setSubtitleTextColor(context?.getClr(R.color.black_or_white)!!)
        context?.toolbar?.setTitleTextColor(context?.getClr(R.color.black_or_white)!!)
    }

    private fun createFragment(image: ImageAdapter): Fragment {
        // ImageAdapter pages show the big image, and ServerImage pages show the link.
        return PhotoFragment.newInstance(image.big)
    }
    private fun createFragment(image: ServerImage): Fragment {
        return PhotoFragment.newInstance(image.link)
    }
    companion object {
        @JvmStatic
        fun newInstance(position: Int, images: ArrayList<out ImageAdapter>): AlbumFragment {
            val args = Bundle()
            // Neither factory writes "images_server", so the fallback in onViewCreated is only
            // reached through arguments built some other way.
            args.putParcelableArrayList("images_list", images)
            args.putInt("clicked_pos", position)
            val fragment = AlbumFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(position: Int, fromFile: Boolean, filePaths: ArrayList<String>): AlbumFragment {
            val args = Bundle()
            val list = arrayListOf<Image>()
            filePaths.forEach {
                list.add(Image(it))
            }
            args.putParcelableArrayList("images_list", list)
            args.putBoolean("from_file", fromFile)
            args.putInt("clicked_pos", position)
            val fragment = AlbumFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }
}
