/*
 * Binds the list_item_total_services layout to typed fields for its cost and time views. The root
 * LinearLayout also serves as contentLayout. inflate builds the view tree and defers to bind,
 * which looks up each of the six child ids in turn. It either returns a binding holding all of
 * them or throws, naming the first id not found. Fields are final and set once, so a binding
 * reflects a single inflated tree for its whole life.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemTotalServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View crossLine;

  @NonNull
  public final TextView oldCost;

  @NonNull
  public final ConstraintLayout oldCostArea;

  @NonNull
  public final TextView overallCost;

  @NonNull
  public final ConstraintLayout priceArea;

  @NonNull
  public final TextView time;

  private ListItemTotalServicesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View crossLine, @NonNull TextView oldCost,
      @NonNull ConstraintLayout oldCostArea, @NonNull TextView overallCost,
      @NonNull ConstraintLayout priceArea, @NonNull TextView time) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.crossLine = crossLine;
    this.oldCost = oldCost;
    this.oldCostArea = oldCostArea;
    this.overallCost = overallCost;
    this.priceArea = priceArea;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTotalServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTotalServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params suited to the
    // parent without adding the view; the add happens below only on request.
    View root = inflater.inflate(R.layout.list_item_total_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTotalServicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // The labelled block is a single exit for failed lookups. Any break skips the return and jumps
    // to the code that turns the last assigned id into a resource name.
    missingId: {
      // contentLayout is the root itself, so it needs no lookup and cannot be missing. A root that
      // is not a LinearLayout fails here with ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.cross_line;
      // findChildViewById is generic, so each result is cast to the variable's type on assignment.
      // A view of the wrong class under an id fails with ClassCastException rather than the
      // missing-id message.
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

      id = R.id.overall_cost;
      TextView overallCost = ViewBindings.findChildViewById(rootView, id);
      if (overallCost == null) {
        break missingId;
      }

      id = R.id.price_area;
      ConstraintLayout priceArea = ViewBindings.findChildViewById(rootView, id);
      if (priceArea == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null. The root is passed twice, as rootView
      // and as contentLayout.
      return new ListItemTotalServicesBinding((LinearLayout) rootView, contentLayout, crossLine,
          oldCost, oldCostArea, overallCost, priceArea, time);
    }
    // id still holds the value of the lookup that failed. For example, if old_cost is absent, the
    // break happens right after id = R.id.old_cost, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
