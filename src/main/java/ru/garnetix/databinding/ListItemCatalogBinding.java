/*
 * Holds typed references to fifteen views of a list item whose root is a CardView, including an
 * AutoScrollViewPager and a SegmentedProgressBar from the app's pager package. inflate builds the
 * tree from the layout and hands the root to bind. bind looks up fourteen children by ID in a
 * fixed order and either returns a fully populated binding or throws naming the first absent ID.
 * The fifteenth field, card, is the root itself rather than a looked-up child.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.pager.AutoScrollViewPager;
import ru.garnetix.common.base.pager.progress.SegmentedProgressBar;

public final class ListItemCatalogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final AutoScrollViewPager autoScroll;

  /**
   * Same object as rootView. bind fills it by casting the root, so the layout needs no child with
   * a card ID.
   */
  @NonNull
  public final CardView card;

  /**
   * Typed only as View, so any widget with this ID satisfies bind.
   */
  @NonNull
  public final View darkLayout;

  /**
   * The lookup result is assigned to AppCompatImageView, so a child with this ID of another class
   * throws ClassCastException in bind instead of reaching the missing-ID branch; the same holds
   * for ivIconVip.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ImageView ivAwards;

  @NonNull
  public final ImageView ivAwards2;

  @NonNull
  public final AppCompatImageView ivIconVip;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final SegmentedProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlCompanyInfo;

  @NonNull
  public final TextView tvRating;

  private ListItemCatalogBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull AutoScrollViewPager autoScroll, @NonNull CardView card, @NonNull View darkLayout,
      @NonNull AppCompatImageView icon, @NonNull ImageView ivAwards, @NonNull ImageView ivAwards2,
      @NonNull AppCompatImageView ivIconVip, @NonNull ImageView ivStar, @NonNull ImageView ivVip,
      @NonNull ImageView logo, @NonNull TextView name, @NonNull SegmentedProgressBar progressBar,
      @NonNull RelativeLayout rlCompanyInfo, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.address = address;
    this.autoScroll = autoScroll;
    this.card = card;
    this.darkLayout = darkLayout;
    this.icon = icon;
    this.ivAwards = ivAwards;
    this.ivAwards2 = ivAwards2;
    this.ivIconVip = ivIconVip;
    this.ivStar = ivStar;
    this.ivVip = ivVip;
    this.logo = logo;
    this.name = name;
    this.progressBar = progressBar;
    this.rlCompanyInfo = rlCompanyInfo;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false gives the root its layout parameters from the parent
    // while inflate returns the new root itself. Attaching is then done by addView, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCatalogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The check order is address, autoScroll, darkLayout, icon, ivAwards, ivAwards2, ivIconVip,
    // ivStar and so on. If ivStar is missing, the seven lookups before it succeed, break missingId
    // jumps past the return with id equal to R.id.ivStar, and the thrown message ends in
    // id/ivStar.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.autoScroll;
      AutoScrollViewPager autoScroll = ViewBindings.findChildViewById(rootView, id);
      if (autoScroll == null) {
        break missingId;
      }

      // Obtained by cast instead of a lookup, so it can never trigger the missing-ID branch. A
      // root that is not a CardView throws ClassCastException here, after the address and
      // autoScroll lookups have already run.
      CardView card = (CardView) rootView;

      id = R.id.darkLayout;
      View darkLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivAwards;
      ImageView ivAwards = ViewBindings.findChildViewById(rootView, id);
      if (ivAwards == null) {
        break missingId;
      }

      id = R.id.ivAwards2;
      ImageView ivAwards2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAwards2 == null) {
        break missingId;
      }

      id = R.id.ivIconVip;
      AppCompatImageView ivIconVip = ViewBindings.findChildViewById(rootView, id);
      if (ivIconVip == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SegmentedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlCompanyInfo;
      RelativeLayout rlCompanyInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlCompanyInfo == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      return new ListItemCatalogBinding((CardView) rootView, address, autoScroll, card, darkLayout,
          icon, ivAwards, ivAwards2, ivIconVip, ivStar, ivVip, logo, name, progressBar,
          rlCompanyInfo, tvRating);
    }
    // getResourceName turns the failed ID into a package:type/entry string, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
