/*
 * Binds the view_company_examples layout, a LinearLayout root holding three required TextViews and
 * a required RecyclerView. inflate creates the root and passes it to bind. bind looks up count,
 * more_button, rvExamples and title in that order, stops at the first missing view and throws with
 * its resource name; otherwise it returns a binding holding every view.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewCompanyExamplesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final RecyclerView rvExamples;

  @NonNull
  public final TextView title;

  private ViewCompanyExamplesBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView count, @NonNull final TextView moreButton,
      @NonNull final RecyclerView rvExamples, @NonNull final TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.moreButton = moreButton;
    this.rvExamples = rvExamples;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyExamplesBinding inflate(@NonNull final LayoutInflater inflater) {
    return ViewCompanyExamplesBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyExamplesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only shapes the layout params because attachToRoot is false; the optional addView
    // below does the attaching and needs a non-null parent.
    final View root = inflater.inflate(R.layout.view_company_examples, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewCompanyExamplesBinding.bind(root);
  }

  @NonNull
  public static ViewCompanyExamplesBinding bind(@NonNull final View rootView) {
    // id keeps the ID of the current lookup so that the failure path can report it.
    int id;
    missingId: {
      id = R.id.count;
      final TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count != null) {
        id = R.id.more_button;
        final TextView moreButton = ViewBindings.findChildViewById(rootView, id);
        if (moreButton != null) {
          id = R.id.rvExamples;
          // If rvExamples is missing, title is never searched and the error names rvExamples.
          final RecyclerView rvExamples = ViewBindings.findChildViewById(rootView, id);
          if (rvExamples != null) {
            id = R.id.title;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
              // The cast throws ClassCastException when the root is not a LinearLayout; all four
              // children are non-null at this point.
              return new ViewCompanyExamplesBinding((LinearLayout) rootView, count, moreButton, rvExamples, title);
            }
          }
        }
      }
      // Each failed null check in the nested ifs falls through to this break.
      break missingId;
    }
    // The numeric ID still in id is converted to its resource name for the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
