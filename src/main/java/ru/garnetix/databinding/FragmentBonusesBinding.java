/*
 * Holds typed references to the views of the fragment_bonuses layout: a FrameLayout root, the
 * RecyclerView rv_bonuses and the TextView tv_empty. Both inflate overloads build the view tree
 * and hand it to bind. bind looks up each child by id and returns a filled instance, or throws if
 * a required child is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentBonusesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvBonuses;

  @NonNull
  public final TextView tvEmpty;

  private FragmentBonusesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvBonuses,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvBonuses = rvBonuses;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout parameters, and the
    // attach, if requested, happens just below. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment_bonuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonusesBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip the constructor. id keeps the last id tried,
    // so the exception names the first missing view: a layout lacking tv_empty yields a message
    // ending in id/tv_empty.
    missingId: {
      id = R.id.rv_bonuses;
      RecyclerView rvBonuses = ViewBindings.findChildViewById(rootView, id);
      if (rvBonuses == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentBonusesBinding((FrameLayout) rootView, rvBonuses, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
