/*
 * Wraps the fragment_photo_preview layout: a frame holding one ViewPager2. inflate builds the tree
 * and calls bind. bind finds the pager under the root, or throws with the pager's resource name if
 * it is absent. The pager is kept with the root so the screen can attach an adapter for the photo
 * pages.
 */
package ru.garnetix.feature_photo_preview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.garnetix.feature_photo_preview.R;

/**
 * Photo viewer: one page per photo in imagePager.
 */
public final class FragmentPhotoPreviewBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the incoming view to FrameLayout, so any other root class
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 imagePager;

  private FragmentPhotoPreviewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 imagePager) {
    this.rootView = rootView;
    this.imagePager = imagePager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below. attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding bind(@NonNull View rootView) {
    // Only one view is required, so a plain null check replaces the labelled block the multi-view
    // bindings use.
    int id = R.id.image_pager;
    ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
    if (imagePager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentPhotoPreviewBinding((FrameLayout) rootView, imagePager);
  }
}
