/*
 * Binds the view_company_discounts layout, a LinearLayout root holding three required TextViews
 * and a required FixedViewPager. inflate creates the root and passes it to bind. bind finds count,
 * discounts_pager, more_button and title in that order, throws at the first one missing with its
 * resource name, and otherwise builds the binding from all of them.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.pager.FixedViewPager;

public final class ViewCompanyDiscountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final FixedViewPager discountsPager;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView title;

  private ViewCompanyDiscountsBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView count, @NonNull final FixedViewPager discountsPager,
      @NonNull final TextView moreButton, @NonNull final TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.discountsPager = discountsPager;
    this.moreButton = moreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyDiscountsBinding inflate(@NonNull final LayoutInflater inflater) {
    return ViewCompanyDiscountsBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyDiscountsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Only the layout params come from the parent at this point; the view joins the parent below
    // only when attachToParent is true, and a null parent in that case throws
    // NullPointerException.
    final View root = inflater.inflate(R.layout.view_company_discounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewCompanyDiscountsBinding.bind(root);
  }

  @NonNull
  public static ViewCompanyDiscountsBinding bind(@NonNull final View rootView) {
    // id is overwritten before each lookup and read after the block to name the missing view.
    int id;
    missingId: {
      id = R.id.count;
      final TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count != null) {
        id = R.id.discounts_pager;
        // The view found under discounts_pager is returned as FixedViewPager, so a view of another
        // type under that ID would fail with ClassCastException rather than the missing-view
        // error.
        final FixedViewPager discountsPager = ViewBindings.findChildViewById(rootView, id);
        if (discountsPager != null) {
          id = R.id.more_button;
          final TextView moreButton = ViewBindings.findChildViewById(rootView, id);
          if (moreButton != null) {
            id = R.id.title;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
              // Reached only when every lookup succeeds; the unchecked root cast throws
              // ClassCastException for a root that is not a LinearLayout.
              return new ViewCompanyDiscountsBinding((LinearLayout) rootView, count, discountsPager, moreButton, title);
            }
          }
        }
      }
      // A null result anywhere in the nested ifs leads here, leaving id at the failed lookup.
      break missingId;
    }
    // For example, a missing title leaves id as R.id.title, and the message ends with that
    // resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
