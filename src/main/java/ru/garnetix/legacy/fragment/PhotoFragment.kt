/*
 * Shows one image in a fragment. newInstance stores the address in the arguments bundle, which
 * survives re-creation, and onViewCreated loads it with Glide into the photo view.
 */
package ru.garnetix.legacy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import ru.garnetix.legacy.R

/**
 * One page of the album: the image at the "url" argument, fitted to the screen.
 */
class PhotoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) ties the request to the fragment's lifecycle, and the url read from the
        // arguments is passed to load even when it is null.
        Glide.with(this).load(arguments?.getString(ARG_URL)).into(view.findViewById<ImageView>(R.id.photo))
    }

    companion object {
        private const val ARG_URL = "url"

        @JvmStatic
        fun newInstance(url: String?) = PhotoFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
