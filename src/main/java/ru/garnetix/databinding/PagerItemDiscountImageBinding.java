/*
 * Wraps the pager_item_discount_image layout, whose root is itself the only view, an ImageView.
 * Both inflate overloads create that root and pass it to bind, and bind wraps a view the caller
 * already has, so every path ends in bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.garnetix.R;

public final class PagerItemDiscountImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  /**
   * Both fields get the same ImageView, because the root and the image are one view.
   */
  private PagerItemDiscountImageBinding(@NonNull final ImageView rootView,
      @NonNull final ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemDiscountImageBinding inflate(@NonNull final LayoutInflater inflater) {
    return PagerItemDiscountImageBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemDiscountImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can size the view's layout
    // params for that parent without adding it; adding is done below, and attachToParent true with
    // a null parent throws NullPointerException.
    final View root = inflater.inflate(R.layout.pager_item_discount_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PagerItemDiscountImageBinding.bind(root);
  }

  @NonNull
  public static PagerItemDiscountImageBinding bind(@NonNull final View rootView) {
    // A null view fails here with the message rootView, before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    final ImageView image = (ImageView) rootView;
    return new PagerItemDiscountImageBinding((ImageView) rootView, image);
  }
}
