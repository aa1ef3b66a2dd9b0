package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.view.CustomViewPager;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_album layout, the photo album.
 */
public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyImage;

  @NonNull
  public final CustomViewPager garnetixAdPager;

  private FragmentAlbumBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout emptyImage,
      @NonNull CustomViewPager garnetixAdPager) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.garnetixAdPager = garnetixAdPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_image;
      LinearLayout emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.garnetix_ad_pager;
      CustomViewPager garnetixAdPager = ViewBindings.findChildViewById(rootView, id);
      if (garnetixAdPager == null) {
        break missingId;
      }

      return new FragmentAlbumBinding((RelativeLayout) rootView, emptyImage, garnetixAdPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
