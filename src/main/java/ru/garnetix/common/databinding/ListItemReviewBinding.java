/*
 * Holds typed references to the sixteen child views of the list_item_review layout plus its
 * CardView root, so callers reach them without repeated lookups. Either inflate overload builds
 * the layout and passes its root to bind. bind looks up each required child by id in a fixed order
 * and hands them all to the private constructor, which only stores them. If a child is missing,
 * bind throws NullPointerException naming the first missing id; if the root isn't a CardView, the
 * final cast fails.
 */
package ru.garnetix.common.databinding;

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

import ru.garnetix.common.R;
import ru.garnetix.common.base.RatingBarSvg;

public final class ListItemReviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed CardView because bind casts the inflated root to that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final TextView btnComplaint;

  @NonNull
  public final RelativeLayout iconArea;

  @NonNull
  public final TextView ivDelete;

  @NonNull
  public final RelativeLayout llReviewLayout;

  @NonNull
  public final TextView reviewAnswerDate;

  @NonNull
  public final TextView reviewDate;

  /**
   * Custom rating view; bind requires the view at review_rating to be a RatingBarSvg, else the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final RatingBarSvg reviewRating;

  @NonNull
  public final TextView reviewText;

  @NonNull
  public final TextView reviewerName;

  @NonNull
  public final RelativeLayout rlAnswer;

  @NonNull
  public final RelativeLayout rlAnswerContent;

  /**
   * Image list for the review; this binding only finds it and sets up no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvAnswerTitle;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerShortName;

  /**
   * Private so instances come only from bind, which has already proved every argument non-null;
   * the constructor does no checks of its own.
   */
  private ListItemReviewBinding(@NonNull CardView rootView, @NonNull TextView answerText,
      @NonNull TextView btnComplaint, @NonNull RelativeLayout iconArea, @NonNull TextView ivDelete,
      @NonNull RelativeLayout llReviewLayout, @NonNull TextView reviewAnswerDate,
      @NonNull TextView reviewDate, @NonNull RatingBarSvg reviewRating,
      @NonNull TextView reviewText, @NonNull TextView reviewerName, @NonNull RelativeLayout rlAnswer,
      @NonNull RelativeLayout rlAnswerContent, @NonNull RecyclerView rvImages,
      @NonNull TextView tvAnswerTitle, @NonNull ImageView workerIcon,
      @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.btnComplaint = btnComplaint;
    this.iconArea = iconArea;
    this.ivDelete = ivDelete;
    this.llReviewLayout = llReviewLayout;
    this.reviewAnswerDate = reviewAnswerDate;
    this.reviewDate = reviewDate;
    this.reviewRating = reviewRating;
    this.reviewText = reviewText;
    this.reviewerName = reviewerName;
    this.rlAnswer = rlAnswer;
    this.rlAnswerContent = rlAnswerContent;
    this.rvImages = rvImages;
    this.tvAnswerTitle = tvAnswerTitle;
    this.workerIcon = workerIcon;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_* attributes can't become layout params, and the root
   * is returned detached.
   */
  @NonNull
  public static ListItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params of the
    // parent's type without attaching, and attaching is left to the step below.
    View root = inflater.inflate(R.layout.list_item_review, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReviewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the failing id, so the
    // code after the block can report it; reaching the return means all sixteen lookups succeeded.
    missingId: {
      // The order here decides which id is reported: if both review_date and rv_images are absent,
      // the message names review_date because it is checked first.
      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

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

      id = R.id.review_answer_date;
      TextView reviewAnswerDate = ViewBindings.findChildViewById(rootView, id);
      if (reviewAnswerDate == null) {
        break missingId;
      }

      id = R.id.review_date;
      TextView reviewDate = ViewBindings.findChildViewById(rootView, id);
      if (reviewDate == null) {
        break missingId;
      }

      id = R.id.review_rating;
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

      id = R.id.rl_answer;
      RelativeLayout rlAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer == null) {
        break missingId;
      }

      id = R.id.rl_answer_content;
      RelativeLayout rlAnswerContent = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerContent == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_answer_title;
      TextView tvAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTitle == null) {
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

      // The root is cast only after the child lookups, so a missing child is reported before a
      // wrong root type would raise ClassCastException.
      return new ListItemReviewBinding((CardView) rootView, answerText, btnComplaint, iconArea,
          ivDelete, llReviewLayout, reviewAnswerDate, reviewDate, reviewRating, reviewText,
          reviewerName, rlAnswer, rlAnswerContent, rvImages, tvAnswerTitle, workerIcon,
          workerShortName);
    }
    // getResourceName gives the full package:type/entry name of the failing id, and that name
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
