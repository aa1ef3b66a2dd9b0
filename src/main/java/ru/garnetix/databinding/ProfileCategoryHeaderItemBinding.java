/*
 * Binds the profile_category_header_item layout, a ConstraintLayout root holding one required
 * TextView found by the header_name ID. inflate creates the root and passes it to bind. bind
 * either returns a binding that holds both views or throws when the TextView is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ProfileCategoryHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerName;

  private ProfileCategoryHeaderItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView headerName) {
    this.rootView = rootView;
    this.headerName = headerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCategoryHeaderItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return ProfileCategoryHeaderItemBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCategoryHeaderItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false the parent only shapes the layout params; the view is added to the
    // parent below only when attachToParent is true, which then needs a non-null parent.
    final View root = inflater.inflate(R.layout.profile_category_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ProfileCategoryHeaderItemBinding.bind(root);
  }

  @NonNull
  public static ProfileCategoryHeaderItemBinding bind(@NonNull final View rootView) {
    // id keeps the ID being searched so that the code after the labeled block can name the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.header_name;
      final TextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName != null) {
        // The root is cast unchecked, so a root that is not a ConstraintLayout throws
        // ClassCastException.
        return new ProfileCategoryHeaderItemBinding((ConstraintLayout) rootView, headerName);
      }
      // Leaving the block is the only way to reach the throw below; a found header returns above.
      break missingId;
    }
    // The ID is turned into its full resource name so the exception message names the missing
    // view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
