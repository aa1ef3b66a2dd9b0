/*
 * Binds the review list item layout to typed view references. `inflate` builds the tree from
 * `list_item_review_1` and passes its root to `bind`. `bind` looks up eleven child views by id and
 * stores them, with the CardView root, in final fields that callers use to fill the row (rating
 * widget, image list, texts, complaint and delete views). Every listed id must be present: the
 * first absent one ends the lookups with a NullPointerException naming that id, so `bind` never
 * returns a partly filled binding.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.RatingBarSvg;

public final class ListItemReview1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnComplaint;

  @NonNull
  public final RelativeLayout iconArea;

  @NonNull
  public final TextView ivDelete;

  @NonNull
  public final RelativeLayout llReviewLayout;

  @NonNull
  public final TextView reviewDate;

  @NonNull
  public final RatingBarSvg reviewRating;

  @NonNull
  public final TextView reviewText;

  @NonNull
  public final TextView reviewerName;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerShortName;

  /**
   * Only `bind` calls this, and only after every lookup has succeeded, so each public field holds
   * a non-null view from the same tree.
   */
  private ListItemReview1Binding(@NonNull CardView rootView, @NonNull TextView btnComplaint,
      @NonNull RelativeLayout iconArea, @NonNull TextView ivDelete,
      @NonNull RelativeLayout llReviewLayout, @NonNull TextView reviewDate,
      @NonNull RatingBarSvg reviewRating, @NonNull TextView reviewText,
      @NonNull TextView reviewerName, @NonNull RecyclerView rvImages, @NonNull ImageView workerIcon,
      @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.btnComplaint = btnComplaint;
    this.iconArea = iconArea;
    this.ivDelete = ivDelete;
    this.llReviewLayout = llReviewLayout;
    this.reviewDate = reviewDate;
    this.reviewRating = reviewRating;
    this.reviewText = reviewText;
    this.reviewerName = reviewerName;
    this.rvImages = rvImages;
    this.workerIcon = workerIcon;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReview1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build the root's layout params from, so the
    // root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReview1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params of the parent's type, but attachment is
    // refused here and done below with `addView` only when asked.
    View root = inflater.inflate(R.layout.list_item_review_1, parent, false);
    // Passing true with a null parent fails at `addView` with a NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment and searches only below the inflated root, so the parent's
    // other children are never matched.
    return bind(root);
  }

  @NonNull
  public static ListItemReview1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. If both
      // `iv_delete` and `review_date` are absent, `id` still holds `iv_delete` at the break, and
      // only that one is named.
      id = R.id.btnComplaint;
      TextView btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.icon_area;
      RelativeLayout iconArea = ViewBindings.findChildViewById(rootView, id);
      if (iconArea == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      TextView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ll_review_layout;
      RelativeLayout llReviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (llReviewLayout == null) {
        break missingId;
      }

      id = R.id.review_date;
      TextView reviewDate = ViewBindings.findChildViewById(rootView, id);
      if (reviewDate == null) {
        break missingId;
      }

      id = R.id.review_rating;
      // `findChildViewById` is generic, so the view found is cast to RatingBarSvg at this
      // assignment; a view of another class under this id throws ClassCastException rather than
      // the missing-view error.
      RatingBarSvg reviewRating = ViewBindings.findChildViewById(rootView, id);
      if (reviewRating == null) {
        break missingId;
      }

      id = R.id.review_text;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.reviewer_name;
      TextView reviewerName = ViewBindings.findChildViewById(rootView, id);
      if (reviewerName == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      id = R.id.worker_short_name;
      TextView workerShortName = ViewBindings.findChildViewById(rootView, id);
      if (workerShortName == null) {
        break missingId;
      }

      // The root is cast to CardView only after all children are found, so a root of another type
      // gives a ClassCastException here, never the missing-id message.
      return new ListItemReview1Binding((CardView) rootView, btnComplaint, iconArea, ivDelete,
          llReviewLayout, reviewDate, reviewRating, reviewText, reviewerName, rvImages, workerIcon,
          workerShortName);
    }
    // Reached only through a break, with `id` holding the failed lookup. `getResourceName` returns
    // the package:type/entry form, so a missing `iv_delete` yields a message ending in
    // `id/iv_delete`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
