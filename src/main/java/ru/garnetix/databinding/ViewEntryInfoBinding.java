/*
 * Binds R.layout.view_entry_info, a RelativeLayout holding a CardView, a date TextView and two
 * RecyclerViews, to typed fields. inflate produces the tree and calls bind. bind requires
 * cardWarning, date, rvWarnings and workers, checked in that order. It throws NullPointerException
 * on the first absent id, so a binding is never built with a null field.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewEntryInfoBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout because bind casts the root to that type. A layout whose root is
   * something else passes the id checks and then fails the cast with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardWarning;

  @NonNull
  public final TextView date;

  @NonNull
  public final RecyclerView rvWarnings;

  @NonNull
  public final RecyclerView workers;

  private ViewEntryInfoBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardWarning,
      @NonNull TextView date, @NonNull RecyclerView rvWarnings, @NonNull RecyclerView workers) {
    this.rootView = rootView;
    this.cardWarning = cardWarning;
    this.date = date;
    this.rvWarnings = rvWarnings;
    this.workers = workers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEntryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEntryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_entry_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEntryInfoBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // Each step overwrites id before its lookup, so on break it holds exactly the id that failed.
    // For example, with cardWarning present and date missing, the message names the date id.
    missingId: {
      id = R.id.cardWarning;
      CardView cardWarning = ViewBindings.findChildViewById(rootView, id);
      if (cardWarning == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.rvWarnings;
      RecyclerView rvWarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvWarnings == null) {
        break missingId;
      }

      id = R.id.workers;
      RecyclerView workers = ViewBindings.findChildViewById(rootView, id);
      if (workers == null) {
        break missingId;
      }

      // workers is the fourth and last lookup, so reaching this line means all four children were
      // non-null.
      return new ViewEntryInfoBinding((RelativeLayout) rootView, cardWarning, date, rvWarnings,
          workers);
    }
    // Reports the id that ended the checks, e.g. "ru.garnetix:id/cardWarning".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
