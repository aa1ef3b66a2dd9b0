/*
 * Binds the view_awards_popup layout, a RelativeLayout root holding a RecyclerView and two
 * TextViews, all required. inflate creates the root and passes it to bind. bind searches for the
 * views in the order rvYears, tvBody, tvHeader and either returns a binding holding all of them or
 * throws, naming the first one it could not find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewAwardsPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvYears;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  private ViewAwardsPopupBinding(@NonNull final RelativeLayout rootView,
      @NonNull final RecyclerView rvYears, @NonNull final TextView tvBody,
      @NonNull final TextView tvHeader) {
    this.rootView = rootView;
    this.rvYears = rvYears;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAwardsPopupBinding inflate(@NonNull final LayoutInflater inflater) {
    return ViewAwardsPopupBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAwardsPopupBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params at this step; adding it to the parent is left to the
    // attachToParent branch, which throws NullPointerException when the parent is null.
    final View root = inflater.inflate(R.layout.view_awards_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewAwardsPopupBinding.bind(root);
  }

  @NonNull
  public static ViewAwardsPopupBinding bind(@NonNull final View rootView) {
    // id tracks the current lookup so that the failure message after the block reports the right
    // view.
    int id;
    missingId: {
      id = R.id.rvYears;
      // When rvYears is absent, tvBody and tvHeader are not searched at all and the error names
      // rvYears.
      final RecyclerView rvYears = ViewBindings.findChildViewById(rootView, id);
      if (rvYears != null) {
        id = R.id.tvBody;
        final TextView tvBody = ViewBindings.findChildViewById(rootView, id);
        if (tvBody != null) {
          id = R.id.tvHeader;
          final TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
          if (tvHeader != null) {
            // The unchecked cast throws ClassCastException if the root is not a RelativeLayout.
            return new ViewAwardsPopupBinding((RelativeLayout) rootView, rvYears, tvBody, tvHeader);
          }
        }
      }
      // Every failed check in the nested ifs ends up here with id still holding the missing view's
      // ID.
      break missingId;
    }
    // getResourceName turns the numeric ID into its full name for the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
