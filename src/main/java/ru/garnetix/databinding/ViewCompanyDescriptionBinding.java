/*
 * Binds the view_company_description layout, a LinearLayout root holding four required TextViews.
 * inflate creates the root and passes it to bind. bind searches for count, detailed_button, title
 * and tvDescription in that order; the first one missing stops the search and throws with its
 * resource name, so the private constructor only ever receives views that were all found.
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

public final class ViewCompanyDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView detailedButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDescription;

  private ViewCompanyDescriptionBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView count, @NonNull final TextView detailedButton,
      @NonNull final TextView title, @NonNull final TextView tvDescription) {
    this.rootView = rootView;
    this.count = count;
    this.detailedButton = detailedButton;
    this.title = title;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyDescriptionBinding inflate(@NonNull final LayoutInflater inflater) {
    return ViewCompanyDescriptionBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyDescriptionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the view the parent's layout params without
    // adding it; attachToParent true adds it next and needs a non-null parent.
    final View root = inflater.inflate(R.layout.view_company_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewCompanyDescriptionBinding.bind(root);
  }

  @NonNull
  public static ViewCompanyDescriptionBinding bind(@NonNull final View rootView) {
    // Holds the ID being searched, so the code after the block can report which view was not
    // found.
    int id;
    missingId: {
      id = R.id.count;
      // If count is missing, no further lookups run and the error names count.
      final TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count != null) {
        id = R.id.detailed_button;
        final TextView detailedButton = ViewBindings.findChildViewById(rootView, id);
        if (detailedButton != null) {
          id = R.id.title;
          final TextView title = ViewBindings.findChildViewById(rootView, id);
          if (title != null) {
            id = R.id.tvDescription;
            final TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription != null) {
              // The root is cast without a check, so a root that is not a LinearLayout throws
              // ClassCastException instead of the missing-view error.
              return new ViewCompanyDescriptionBinding((LinearLayout) rootView, count, detailedButton, title, tvDescription);
            }
          }
        }
      }
      // Any lookup that returns null falls through the nested ifs to this break.
      break missingId;
    }
    // id still holds the failed lookup's ID, so the message names that view rather than the last
    // one in the list.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
