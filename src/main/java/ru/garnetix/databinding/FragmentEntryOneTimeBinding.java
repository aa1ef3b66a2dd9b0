/*
 * Binds the fragment_entry_one_time layout, whose root is a NestedScrollView rather than a
 * RelativeLayout, so getRoot and the constructor use that type. bind finds three child views by id
 * and throws with the resource name of the first missing id. Either inflate overload builds the
 * tree before calling bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentEntryOneTimeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout hintArea;

  @NonNull
  public final RecyclerView timesList;

  private FragmentEntryOneTimeBinding(@NonNull NestedScrollView rootView, @NonNull TextView hint,
      @NonNull LinearLayout hintArea, @NonNull RecyclerView timesList) {
    this.rootView = rootView;
    this.hint = hint;
    this.hintArea = hintArea;
    this.timesList = timesList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryOneTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryOneTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_entry_one_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryOneTimeBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out to the throw with id left on that view, so only a full pass
    // returns a binding.
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hint_area;
      LinearLayout hintArea = ViewBindings.findChildViewById(rootView, id);
      if (hintArea == null) {
        break missingId;
      }

      id = R.id.times_list;
      RecyclerView timesList = ViewBindings.findChildViewById(rootView, id);
      if (timesList == null) {
        break missingId;
      }

      // The cast requires the bound root to be a NestedScrollView; passing the root of another
      // layout throws ClassCastException even if hint, hint_area and times_list all exist under
      // it.
      return new FragmentEntryOneTimeBinding((NestedScrollView) rootView, hint, hintArea, timesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
