/*
 * Binds a reduced service row from `list_item_service_simple`: a ConstraintLayout root with seven
 * child views for name, time, current cost, and old cost with its cross line and areas. It uses
 * the same ids as the full service row but has no discount, icon or separator views. `inflate`
 * creates the tree and defers to `bind`. `bind` resolves each id in turn and either returns a
 * fully populated binding or throws a NullPointerException naming the first id that is absent.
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

public final class ListItemServiceSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View crossLine;

  @NonNull
  public final TextView oldCost;

  @NonNull
  public final ConstraintLayout oldCostArea;

  @NonNull
  public final ConstraintLayout priceArea;

  @NonNull
  public final TextView serviceCost;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final TextView tvName;

  /**
   * Private; `bind` is the only caller and passes views it has already checked for null.
   */
  private ListItemServiceSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View crossLine, @NonNull TextView oldCost, @NonNull ConstraintLayout oldCostArea,
      @NonNull ConstraintLayout priceArea, @NonNull TextView serviceCost,
      @NonNull TextView serviceTime, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.crossLine = crossLine;
    this.oldCost = oldCost;
    this.oldCostArea = oldCostArea;
    this.priceArea = priceArea;
    this.serviceCost = serviceCost;
    this.serviceTime = serviceTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout params; the inflater never attaches it.
    View root = inflater.inflate(R.layout.list_item_service_simple, parent, false);
    // Attachment happens only when requested; a true flag with a null parent throws a
    // NullPointerException from `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step overwrites `id` before the lookup, so at a break it names exactly the view that
      // failed. With `old_cost` missing, the later ids are never searched.
      id = R.id.cross_line;
      View crossLine = ViewBindings.findChildViewById(rootView, id);
      if (crossLine == null) {
        break missingId;
      }

      id = R.id.old_cost;
      TextView oldCost = ViewBindings.findChildViewById(rootView, id);
      if (oldCost == null) {
        break missingId;
      }

      id = R.id.old_cost_area;
      ConstraintLayout oldCostArea = ViewBindings.findChildViewById(rootView, id);
      if (oldCostArea == null) {
        break missingId;
      }

      id = R.id.price_area;
      ConstraintLayout priceArea = ViewBindings.findChildViewById(rootView, id);
      if (priceArea == null) {
        break missingId;
      }

      id = R.id.service_cost;
      TextView serviceCost = ViewBindings.findChildViewById(rootView, id);
      if (serviceCost == null) {
        break missingId;
      }

      id = R.id.service_time;
      TextView serviceTime = ViewBindings.findChildViewById(rootView, id);
      if (serviceTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views. Casting the root to ConstraintLayout
      // throws ClassCastException if the layout's top element is another class.
      return new ListItemServiceSimpleBinding((ConstraintLayout) rootView, crossLine, oldCost,
          oldCostArea, priceArea, serviceCost, serviceTime, tvName);
    }
    // The error names the failed id through `getResourceName`, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
