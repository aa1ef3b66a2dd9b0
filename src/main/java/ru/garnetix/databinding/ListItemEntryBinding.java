/*
 * Binds the children of the list_item_entry layout, a LinearLayoutCompat root holding text, image,
 * layout and list views, to typed final fields. Callers use one of the inflate overloads, or call
 * bind on an existing view. bind looks up each required child by id, one after another, and hands
 * all of them to the private constructor only after every lookup has succeeded. If a child is
 * absent, the first one missing in lookup order is reported by resource name in a
 * NullPointerException, and no binding object is created.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemEntryBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. It is not searched for by id; bind casts the view
   * it receives.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView btnConditions;

  @NonNull
  public final RelativeLayout companyArea;

  @NonNull
  public final ImageView ivWorkerIcon;

  @NonNull
  public final LinearLayout llConditions;

  @NonNull
  public final LinearLayout llPromocode;

  @NonNull
  public final ImageView projectIcon;

  @NonNull
  public final View promocodeDivider;

  /**
   * Found under the id rating_container, while the other lookups here use camel-case ids. The
   * field name does not have to match the spelling of the id.
   */
  @NonNull
  public final RelativeLayout ratingContainer;

  /**
   * Held as a LinearLayout, and bind looks it up with that type. The view under this id must
   * therefore be a LinearLayout or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rlRating;

  /**
   * Only located here; nothing in this class sets its adapter or layout manager, so that is up to
   * whoever holds the binding.
   */
  @NonNull
  public final RecyclerView rvConditions;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEntryLengthCost;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvPromocode;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvResources;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitleWarning;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final TextView tvWorkerName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The fields are final, so a binding keeps pointing at the same views for its whole life.
   */
  private ListItemEntryBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView btnConditions,
      @NonNull RelativeLayout companyArea, @NonNull ImageView ivWorkerIcon,
      @NonNull LinearLayout llConditions, @NonNull LinearLayout llPromocode,
      @NonNull ImageView projectIcon, @NonNull View promocodeDivider,
      @NonNull RelativeLayout ratingContainer, @NonNull LinearLayout rlRating,
      @NonNull RecyclerView rvConditions, @NonNull TextView tvAddress, @NonNull TextView tvCancel,
      @NonNull TextView tvCompany, @NonNull TextView tvContact, @NonNull TextView tvDate,
      @NonNull TextView tvEntryLengthCost, @NonNull TextView tvMove,
      @NonNull TextView tvProjectName, @NonNull TextView tvPromocode, @NonNull TextView tvRate,
      @NonNull TextView tvRating, @NonNull TextView tvResources, @NonNull TextView tvRetry,
      @NonNull TextView tvServiceName, @NonNull TextView tvStatus,
      @NonNull TextView tvTitleWarning, @NonNull TextView tvWarning,
      @NonNull TextView tvWorkerName) {
    this.rootView = rootView;
    this.btnConditions = btnConditions;
    this.companyArea = companyArea;
    this.ivWorkerIcon = ivWorkerIcon;
    this.llConditions = llConditions;
    this.llPromocode = llPromocode;
    this.projectIcon = projectIcon;
    this.promocodeDivider = promocodeDivider;
    this.ratingContainer = ratingContainer;
    this.rlRating = rlRating;
    this.rvConditions = rvConditions;
    this.tvAddress = tvAddress;
    this.tvCancel = tvCancel;
    this.tvCompany = tvCompany;
    this.tvContact = tvContact;
    this.tvDate = tvDate;
    this.tvEntryLengthCost = tvEntryLengthCost;
    this.tvMove = tvMove;
    this.tvProjectName = tvProjectName;
    this.tvPromocode = tvPromocode;
    this.tvRate = tvRate;
    this.tvRating = tvRating;
    this.tvResources = tvResources;
    this.tvRetry = tvRetry;
    this.tvServiceName = tvServiceName;
    this.tvStatus = tvStatus;
    this.tvTitleWarning = tvTitleWarning;
    this.tvWarning = tvWarning;
    this.tvWorkerName = tvWorkerName;
  }

  /**
   * Returns the same view that bind received and that inflate may have added to a parent.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no container layout params and is not
   * attached.
   */
  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent; bind must
    // search below that root. The parent only lends layout params here.
    View root = inflater.inflate(R.layout.list_item_entry, parent, false);
    // A true flag with a null parent fails inside addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block stands in for early exit. Every lookup assigns id first, and any failed
    // check breaks out with id still naming that view. The code after the block then reports only
    // the first missing view in this order, even if later ones are also absent.
    missingId: {
      id = R.id.btnConditions;
      // Searches the descendants of rootView, not rootView itself, and returns null when no match
      // is found or when rootView has no children to search. A view found with the wrong class
      // throws ClassCastException on assignment instead of breaking out.
      TextView btnConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnConditions == null) {
        break missingId;
      }

      id = R.id.companyArea;
      RelativeLayout companyArea = ViewBindings.findChildViewById(rootView, id);
      if (companyArea == null) {
        break missingId;
      }

      id = R.id.ivWorkerIcon;
      ImageView ivWorkerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkerIcon == null) {
        break missingId;
      }

      id = R.id.llConditions;
      LinearLayout llConditions = ViewBindings.findChildViewById(rootView, id);
      if (llConditions == null) {
        break missingId;
      }

      id = R.id.llPromocode;
      LinearLayout llPromocode = ViewBindings.findChildViewById(rootView, id);
      if (llPromocode == null) {
        break missingId;
      }

      id = R.id.projectIcon;
      ImageView projectIcon = ViewBindings.findChildViewById(rootView, id);
      if (projectIcon == null) {
        break missingId;
      }

      id = R.id.promocodeDivider;
      View promocodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (promocodeDivider == null) {
        break missingId;
      }

      id = R.id.rating_container;
      RelativeLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.rlRating;
      LinearLayout rlRating = ViewBindings.findChildViewById(rootView, id);
      if (rlRating == null) {
        break missingId;
      }

      id = R.id.rvConditions;
      RecyclerView rvConditions = ViewBindings.findChildViewById(rootView, id);
      if (rvConditions == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCompany;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvEntryLengthCost;
      TextView tvEntryLengthCost = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryLengthCost == null) {
        break missingId;
      }

      id = R.id.tvMove;
      TextView tvMove = ViewBindings.findChildViewById(rootView, id);
      if (tvMove == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvPromocode;
      TextView tvPromocode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromocode == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvResources;
      TextView tvResources = ViewBindings.findChildViewById(rootView, id);
      if (tvResources == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitleWarning;
      TextView tvTitleWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWarning == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root cast happens last, so a root that is not
      // a LinearLayoutCompat fails here with ClassCastException even though every child was found.
      return new ListItemEntryBinding((LinearLayoutCompat) rootView, btnConditions, companyArea,
          ivWorkerIcon, llConditions, llPromocode, projectIcon, promocodeDivider, ratingContainer,
          rlRating, rvConditions, tvAddress, tvCancel, tvCompany, tvContact, tvDate,
          tvEntryLengthCost, tvMove, tvProjectName, tvPromocode, tvRate, tvRating, tvResources,
          tvRetry, tvServiceName, tvStatus, tvTitleWarning, tvWarning, tvWorkerName);
    }
    // The numeric id is turned into its full resource name, package:type/entry, so the exception
    // text points at the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
