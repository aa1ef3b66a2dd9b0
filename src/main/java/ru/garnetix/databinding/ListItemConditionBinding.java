/*
 * Binds the condition list item, whose root is a LinearLayoutCompat. Each inflate overload creates
 * the views from the layout resource and calls bind. bind checks for a RecyclerView and two text
 * views in that order and returns a holder exposing them.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemConditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A RecyclerView; whoever uses this holder still has to give it an adapter and layout manager,
   * which this class never sets.
   */
  @NonNull
  public final RecyclerView rvPositions;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Private, so every instance comes from bind with all three children already checked.
   */
  private ListItemConditionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView rvPositions, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.rvPositions = rvPositions;
    this.tvDescription = tvDescription;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no params from a container, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching later through addView keeps one code path; attachToParent true with a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.list_item_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConditionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Order decides the report: with rvPositions present and tvDescription and tvTitle1 both
    // missing, only tvDescription is named.
    missingId: {
      RecyclerView rvPositions = ViewBindings.findChildViewById(rootView, R.id.rvPositions);
      if (rvPositions == null) {
        id = R.id.rvPositions;
        break missingId;
      }
      TextView tvDescription = ViewBindings.findChildViewById(rootView, R.id.tvDescription);
      if (tvDescription == null) {
        id = R.id.tvDescription;
        break missingId;
      }
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, R.id.tvTitle1);
      if (tvTitle1 == null) {
        id = R.id.tvTitle1;
        break missingId;
      }
      // A root of any other class makes this cast throw ClassCastException.
      return new ListItemConditionBinding((LinearLayoutCompat) rootView, rvPositions, tvDescription,
          tvTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
