/*
 * Inflates the album fragment layout and gives typed access to its RelativeLayout root, the
 * CustomViewPager and the LinearLayout placeholder. Both inflate overloads end in bind, which
 * looks up each child by id and throws a NullPointerException naming the first id it cannot find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.view.CustomViewPager;

public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomViewPager garnetixAdPager;

  @NonNull
  public final LinearLayout emptyImage;

  @NonNull
  public final RelativeLayout layoutAlbum;

  private FragmentAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomViewPager garnetixAdPager, @NonNull LinearLayout emptyImage,
      @NonNull RelativeLayout layoutAlbum) {
    this.rootView = rootView;
    this.garnetixAdPager = garnetixAdPager;
    this.emptyImage = emptyImage;
    this.layoutAlbum = layoutAlbum;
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
    // The layout is always inflated with attachToParent false and then added by hand below, so
    // parent only supplies layout parameters; passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // holds the id that was being searched for.
    missingId: {
      id = R.id.garnetix_ad_pager;
      CustomViewPager garnetixAdPager = ViewBindings.findChildViewById(rootView, id);
      if (garnetixAdPager == null) {
        break missingId;
      }

      id = R.id.empty_image;
      LinearLayout emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // layoutAlbum is the root view itself, so it and getRoot return the same object; a root that
      // is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout layoutAlbum = (RelativeLayout) rootView;

      return new FragmentAlbumBinding((RelativeLayout) rootView, garnetixAdPager, emptyImage,
          layoutAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
