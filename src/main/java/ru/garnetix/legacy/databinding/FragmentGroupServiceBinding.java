/*
 * Collects the views of the fragment_group_service layout: a FrameLayout root with a blur view,
 * back, share and read-more controls, an image, title, description and price texts, a specialists
 * heading, a record button, and two RecyclerViews for workers and tags. inflate builds the tree
 * and hands it to bind, which resolves all twelve views by ID one after another. The binding is
 * constructed only after the last lookup, so it never exists with some views unset.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_group_service layout, one group class.
 */
public final class FragmentGroupServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View blur;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnReadMore;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final ImageView icShare;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView rvWorkers;

  /**
   * tags is a RecyclerView like rvWorkers, so it shows nothing until it is given its own adapter
   * and layout manager.
   */
  @NonNull
  public final RecyclerView tags;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSpecialistsTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentGroupServiceBinding(@NonNull FrameLayout rootView, @NonNull View blur,
      @NonNull ImageView btnBack, @NonNull TextView btnReadMore, @NonNull Button btnRecord,
      @NonNull ImageView icShare, @NonNull ImageView image, @NonNull RecyclerView rvWorkers,
      @NonNull RecyclerView tags, @NonNull TextView tvDesc, @NonNull TextView tvPrice,
      @NonNull TextView tvSpecialistsTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.blur = blur;
    this.btnBack = btnBack;
    this.btnReadMore = btnReadMore;
    this.btnRecord = btnRecord;
    this.icShare = icShare;
    this.image = image;
    this.rvWorkers = rvWorkers;
    this.tags = tags;
    this.tvDesc = tvDesc;
    this.tvPrice = tvPrice;
    this.tvSpecialistsTitle = tvSpecialistsTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attachment is done by addView below, so
    // the view handed to bind is always the inflated root and never the parent.
    View root = inflater.inflate(R.layout.fragment_group_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentGroupServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is rewritten before each of the twelve lookups; if, say, btn_back and tv_title are both
      // absent, the lookups stop at btn_back and the exception names it alone.
      id = R.id.blur;
      // findChildViewById searches the views below rootView, so an ID set on the root itself would
      // not match.
      View blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_read_more;
      TextView btnReadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnReadMore == null) {
        break missingId;
      }

      id = R.id.btn_record;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.ic_share;
      ImageView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rv_workers;
      RecyclerView rvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkers == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_specialists_title;
      TextView tvSpecialistsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialistsTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the FrameLayout cast ties this class to a
      // layout whose root is a FrameLayout.
      return new FragmentGroupServiceBinding((FrameLayout) rootView, blur, btnBack, btnReadMore,
          btnRecord, icShare, image, rvWorkers, tags, tvDesc, tvPrice, tvSpecialistsTitle, tvTitle);
    }
    // getResourceName turns the saved int ID back into its package:type/entry name for the
    // message, for example one ending in id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
