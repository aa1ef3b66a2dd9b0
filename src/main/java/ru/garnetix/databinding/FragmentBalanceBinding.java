/*
 * Gives typed access to the two required children of the fragment_balance layout, a RecyclerView
 * and a TextView under a FrameLayout root. inflate builds the tree and calls bind. bind looks up
 * both children before building the binding, and throws a NullPointerException naming the first
 * one it cannot find.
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

public final class FragmentBalanceBinding implements ViewBinding {
  /**
   * Private; returned by getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvBalance;

  @NonNull
  public final TextView tvEmpty;

  private FragmentBalanceBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvBalance,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvBalance = rvBalance;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true flag adds the root afterwards and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBalanceBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the exception after the block names the missing view.
    int id;
    missingId: {
      id = R.id.rv_balance;
      RecyclerView rvBalance = ViewBindings.findChildViewById(rootView, id);
      if (rvBalance == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Built only when both rv_balance and tv_empty are found; a root that is not a FrameLayout
      // fails this cast.
      return new FragmentBalanceBinding((FrameLayout) rootView, rvBalance, tvEmpty);
    }
    // If both views are missing, rv_balance is checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
