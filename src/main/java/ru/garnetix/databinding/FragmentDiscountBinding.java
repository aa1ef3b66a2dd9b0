/*
 * Holds typed references to the views of the fragment_discount layout, so callers reach them as
 * fields instead of calling findViewById again and again. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up twenty-six child views by id in a fixed order and
 * builds the object only when every one is present. A missing view ends the lookup with an
 * exception that names it. The root must be a RelativeLayout, which getRoot returns, and all
 * references are final, so one instance stays tied to the single tree it was bound to.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.pager.AutoScrollViewPager;
import ru.garnetix.common.base.pager.progress.SegmentedProgressBar;

/**
 * Implements ViewBinding, so code written against that interface can take this object and reach
 * the root through getRoot.
 */
public final class FragmentDiscountBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which returns it typed as
   * RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView categories;

  @NonNull
  public final TextView companyAddress;

  @NonNull
  public final RelativeLayout companyButton;

  @NonNull
  public final ImageView companyIcon;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView date;

  @NonNull
  public final CardView dateCard;

  @NonNull
  public final CardView discountCard;

  @NonNull
  public final ScrollView discountLayout;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final AutoScrollViewPager discountPager;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final View halfGradient;

  /**
   * Bound to id half_guideline; halfGuideline2 below is a separate view bound to half_guideline_2.
   */
  @NonNull
  public final Guideline halfGuideline;

  @NonNull
  public final Guideline halfGuideline2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivWw;

  @NonNull
  public final SegmentedProgressBar progressBar;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final RelativeLayout servicesButton;

  @NonNull
  public final ImageView singleIcon;

  @NonNull
  public final TextView titleDescription;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvServicesCount;

  @NonNull
  public final TextView viewedCount;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the argument order matches the field order and the call at the end of bind.
   */
  private FragmentDiscountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView categories, @NonNull TextView companyAddress,
      @NonNull RelativeLayout companyButton, @NonNull ImageView companyIcon,
      @NonNull TextView companyName, @NonNull TextView date, @NonNull CardView dateCard,
      @NonNull CardView discountCard, @NonNull ScrollView discountLayout,
      @NonNull TextView discountName, @NonNull AutoScrollViewPager discountPager,
      @NonNull TextView discountValue, @NonNull View halfGradient, @NonNull Guideline halfGuideline,
      @NonNull Guideline halfGuideline2, @NonNull ImageView icon, @NonNull ImageView ivWw,
      @NonNull SegmentedProgressBar progressBar, @NonNull TextView recordButton,
      @NonNull RelativeLayout servicesButton, @NonNull ImageView singleIcon,
      @NonNull TextView titleDescription, @NonNull TextView tvDescription,
      @NonNull TextView tvServicesCount, @NonNull TextView viewedCount) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.categories = categories;
    this.companyAddress = companyAddress;
    this.companyButton = companyButton;
    this.companyIcon = companyIcon;
    this.companyName = companyName;
    this.date = date;
    this.dateCard = dateCard;
    this.discountCard = discountCard;
    this.discountLayout = discountLayout;
    this.discountName = discountName;
    this.discountPager = discountPager;
    this.discountValue = discountValue;
    this.halfGradient = halfGradient;
    this.halfGuideline = halfGuideline;
    this.halfGuideline2 = halfGuideline2;
    this.icon = icon;
    this.ivWw = ivWw;
    this.progressBar = progressBar;
    this.recordButton = recordButton;
    this.servicesButton = servicesButton;
    this.singleIcon = singleIcon;
    this.titleDescription = titleDescription;
    this.tvDescription = tvDescription;
    this.tvServicesCount = tvServicesCount;
    this.viewedCount = viewedCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout params are created for that parent,
   * and always with attach set to false.
   */
  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discount, parent, false);
    // The root is added by hand here, so parent must be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Searches the views below rootView for each required id; a null result for any id stops the
   * search and throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentDiscountBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, which the error message reports.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below,
    // so only a full pass reaches the constructor.
    missingId: {
      id = R.id.arrow;
      // The result is cast to the declared local type, so a view of another class under this id
      // throws ClassCastException here rather than the missing-view error.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.categories;
      TextView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.company_address;
      TextView companyAddress = ViewBindings.findChildViewById(rootView, id);
      if (companyAddress == null) {
        break missingId;
      }

      id = R.id.company_button;
      RelativeLayout companyButton = ViewBindings.findChildViewById(rootView, id);
      if (companyButton == null) {
        break missingId;
      }

      id = R.id.company_icon;
      ImageView companyIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyIcon == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_card;
      CardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.discount_card;
      CardView discountCard = ViewBindings.findChildViewById(rootView, id);
      if (discountCard == null) {
        break missingId;
      }

      id = R.id.discount_layout;
      ScrollView discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discount_name;
      TextView discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      id = R.id.discount_pager;
      AutoScrollViewPager discountPager = ViewBindings.findChildViewById(rootView, id);
      if (discountPager == null) {
        break missingId;
      }

      id = R.id.discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.half_gradient;
      View halfGradient = ViewBindings.findChildViewById(rootView, id);
      if (halfGradient == null) {
        break missingId;
      }

      id = R.id.half_guideline;
      Guideline halfGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfGuideline == null) {
        break missingId;
      }

      id = R.id.half_guideline_2;
      Guideline halfGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (halfGuideline2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_ww;
      ImageView ivWw = ViewBindings.findChildViewById(rootView, id);
      if (ivWw == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SegmentedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.services_button;
      RelativeLayout servicesButton = ViewBindings.findChildViewById(rootView, id);
      if (servicesButton == null) {
        break missingId;
      }

      id = R.id.single_icon;
      ImageView singleIcon = ViewBindings.findChildViewById(rootView, id);
      if (singleIcon == null) {
        break missingId;
      }

      id = R.id.title_description;
      TextView titleDescription = ViewBindings.findChildViewById(rootView, id);
      if (titleDescription == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvServicesCount;
      TextView tvServicesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvServicesCount == null) {
        break missingId;
      }

      id = R.id.viewed_count;
      TextView viewedCount = ViewBindings.findChildViewById(rootView, id);
      if (viewedCount == null) {
        break missingId;
      }

      // The cast assumes the root of the tree is a RelativeLayout; any other root type fails here
      // with ClassCastException even when every child view is present.
      return new FragmentDiscountBinding((RelativeLayout) rootView, arrow, categories,
          companyAddress, companyButton, companyIcon, companyName, date, dateCard, discountCard,
          discountLayout, discountName, discountPager, discountValue, halfGradient, halfGuideline,
          halfGuideline2, icon, ivWw, progressBar, recordButton, servicesButton, singleIcon,
          titleDescription, tvDescription, tvServicesCount, viewedCount);
    }
    // Example: if every view up to company_name is found but date is missing, id still equals
    // R.id.date, getResourceName gives a name of the form package:id/date, and the message ends
    // with that name. Only the first missing id is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
