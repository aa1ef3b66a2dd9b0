/*
 * Binds the view_company_certificates layout, a LinearLayout root with four required children: a
 * ViewPager and three TextViews. inflate creates the root and passes it to bind. bind finds each
 * child in the order certificates_pager, count, more_button, title, and the first child not found
 * ends the search with an exception naming it, so any binding it returns holds all four views.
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
import androidx.viewpager.widget.ViewPager;

import ru.garnetix.R;

public final class ViewCompanyCertificatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager certificatesPager;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView title;

  private ViewCompanyCertificatesBinding(@NonNull final LinearLayout rootView,
      @NonNull final ViewPager certificatesPager, @NonNull final TextView count,
      @NonNull final TextView moreButton, @NonNull final TextView title) {
    this.rootView = rootView;
    this.certificatesPager = certificatesPager;
    this.count = count;
    this.moreButton = moreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyCertificatesBinding inflate(@NonNull final LayoutInflater inflater) {
    return ViewCompanyCertificatesBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyCertificatesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent lets the inflater pick matching layout params while attachToRoot false keeps the
    // view detached; the view is attached below only on request, and attaching needs a non-null
    // parent.
    final View root = inflater.inflate(R.layout.view_company_certificates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewCompanyCertificatesBinding.bind(root);
  }

  @NonNull
  public static ViewCompanyCertificatesBinding bind(@NonNull final View rootView) {
    // id is reassigned before every lookup, so it always holds the ID of the last view searched.
    int id;
    missingId: {
      id = R.id.certificates_pager;
      // A null pager skips the three lookups that follow, and the error then names
      // certificates_pager.
      final ViewPager certificatesPager = ViewBindings.findChildViewById(rootView, id);
      if (certificatesPager != null) {
        id = R.id.count;
        final TextView count = ViewBindings.findChildViewById(rootView, id);
        if (count != null) {
          id = R.id.more_button;
          final TextView moreButton = ViewBindings.findChildViewById(rootView, id);
          if (moreButton != null) {
            id = R.id.title;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
              // Reached only when all four views are found; the cast throws ClassCastException for
              // a root that is not a LinearLayout.
              return new ViewCompanyCertificatesBinding((LinearLayout) rootView, certificatesPager, count, moreButton, title);
            }
          }
        }
      }
      // All failed checks leave the labeled block here, and the statements after it build the
      // error.
      break missingId;
    }
    // For example, if more_button is absent, id is R.id.more_button and the exception message ends
    // with its resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
