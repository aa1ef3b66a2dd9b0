/*
 * Shows a list of photos in a swipeable pager that opens on a chosen photo, and keeps the title
 * set to the current position, such as "2/5". newInstance packs the list and the start index into
 * the arguments, and onCreate unpacks them into fields. onViewCreated hands the list to the
 * PhotoAdapter and jumps to the start page. A page-change callback and onResume both rewrite the
 * title, and onDestroyView detaches the adapter before dropping the binding.
 */
package ru.garnetix.feature_photo_preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.feature_photo_preview.adapter.PhotoAdapter
import ru.garnetix.feature_photo_preview.databinding.FragmentPhotoPreviewBinding

class PhotoPreviewFragment : BaseAppFragment() {

    private var binding: FragmentPhotoPreviewBinding? = null
    private val viewModelDelegate = lazy { ViewModelProvider(this)[BlankViewModel::class.java] }
    override val viewModel: BlankViewModel get() = viewModelDelegate.value

    /**
     * The adapter lives as long as the fragment, not its view, so it outlasts view recreation and
     * must be detached in onDestroyView.
     */
    private val photoAdapter: PhotoAdapter = PhotoAdapter()
    private var photoList: List<PhotoUi> = emptyList()
    private var startIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // A missing or unreadable list becomes an empty list. Arguments set by newInstance are
            // never null, so this branch runs for every fragment created there.
            photoList = requireArguments()
                .getParcelableArrayListExtra(
                    BUNDLE_KEY_PHOTO_LIST,
                    PhotoUi::class.java
                )
                ?: ArrayList()
            // Defaults to 0 when the key is absent, which newInstance causes for a null or empty
            // list.
            startIndex = requireArguments().getInt(BUNDLE_KEY_PHOTO_LIST_START_INDEX, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPhotoPreviewBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.imagePager?.adapter = photoAdapter
        photoAdapter.submitList(photoList)
        // Passing false skips the scroll animation, so the pager opens directly on the chosen
        // photo.
        binding?.imagePager?.setCurrentItem(startIndex, false)

        binding?.imagePager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position is zero-based, so the third of 5 photos shows "3/5".
                context?.setCurrentTitle("${position + 1}/${photoList.size}")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The title is built from the current page, falling back to startIndex. With page 0 and 4
        // photos it reads "1/4".
        val currentIndex = binding?.imagePager?.currentItem ?: startIndex
        context?.setCurrentTitle("${currentIndex + 1}/${photoList.size}")
    }

    override fun onDestroyView() {
        // Clearing the adapter first makes the pager let go of the fragment-lived adapter before
        // the view is discarded.
        binding?.imagePager?.adapter = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val BUNDLE_KEY_PHOTO_LIST = "BUNDLE_KEY_PHOTO_LIST"
        const val BUNDLE_KEY_PHOTO_LIST_START_INDEX = "BUNDLE_KEY_PHOTO_LIST_START_INDEX"

        fun newInstance(photoList: List<PhotoUi>?, startIndex: Int): PhotoPreviewFragment {
            val fragment = PhotoPreviewFragment()

            val args = Bundle()
            // A null or empty list writes neither key, so the start index is dropped too and
            // onCreate falls back to an empty list at index 0.
            if (!photoList.isNullOrEmpty()) {
                args.putParcelableArrayList(BUNDLE_KEY_PHOTO_LIST, ArrayList(photoList))
                args.putInt(BUNDLE_KEY_PHOTO_LIST_START_INDEX, startIndex)
            }
            fragment.arguments = args

            return fragment
        }
    }

}
