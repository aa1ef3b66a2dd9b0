/*
 * Wraps the new-review layout, rooted at a NestedScrollView, in typed references to its seven
 * required child views. Both inflate overloads end in bind, and bind can also take a view inflated
 * elsewhere. bind looks up every child by ID and returns an instance only when all are present;
 * otherwise it throws. The fields are final and set once in the private constructor, so instances
 * come only from bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.RatingBarSvg;

public final class FragmentNewReviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView imagesList;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final RatingBarSvg ratingBar;

  @NonNull
  public final TextView remain;

  @NonNull
  public final EditText reviewEdit;

  @NonNull
  public final LinearLayout reviewLayout;

  @NonNull
  public final TextView sendButton;

  private FragmentNewReviewBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView imagesList, @NonNull ImageView ivAddIcon,
      @NonNull RatingBarSvg ratingBar, @NonNull TextView remain, @NonNull EditText reviewEdit,
      @NonNull LinearLayout reviewLayout, @NonNull TextView sendButton) {
    this.rootView = rootView;
    this.imagesList = imagesList;
    this.ivAddIcon = ivAddIcon;
    this.ratingBar = ratingBar;
    this.remain = remain;
    this.reviewEdit = reviewEdit;
    this.reviewLayout = reviewLayout;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params while the check below decides on
    // attaching, so root is the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_new_review, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewReviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Every lookup writes its ID into id before searching, so a break leaves id on the missing
    // view. If rating_bar is absent, the first two lookups succeed and the exception names
    // rating_bar.
    missingId: {
      id = R.id.images_list;
      RecyclerView imagesList = ViewBindings.findChildViewById(rootView, id);
      if (imagesList == null) {
        break missingId;
      }

      id = R.id.ivAddIcon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBarSvg ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.remain;
      TextView remain = ViewBindings.findChildViewById(rootView, id);
      if (remain == null) {
        break missingId;
      }

      id = R.id.review_edit;
      EditText reviewEdit = ViewBindings.findChildViewById(rootView, id);
      if (reviewEdit == null) {
        break missingId;
      }

      id = R.id.review_layout;
      LinearLayout reviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewLayout == null) {
        break missingId;
      }

      id = R.id.send_button;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast requires the bound view to be a NestedScrollView; any other root throws
      // ClassCastException here.
      return new FragmentNewReviewBinding((NestedScrollView) rootView, imagesList, ivAddIcon,
          ratingBar, remain, reviewEdit, reviewLayout, sendButton);
    }
    // Reached only through a break; getResourceName turns the stored numeric ID into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
