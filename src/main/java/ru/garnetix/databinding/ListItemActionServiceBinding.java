/*
 * Gives typed access to the twelve named children of the action-service list row. These are the
 * name, time and cost texts, a price area, an old-cost area with its old-cost text and cross line,
 * discount info with its text, add and checkbox icons, and a grey card view. Both inflate
 * overloads end in bind, which looks up the twelve ids in a fixed order under a ConstraintLayout
 * root. It stops at the first absent id and otherwise passes all references to the private
 * constructor. The holder only stores references; it has no methods that change the views.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemActionServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View reference, like grayCardView, so only the id is checked for it, not the widget
   * class.
   */
  @NonNull
  public final View crossLine;

  @NonNull
  public final LinearLayout discountInfo;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final View grayCardView;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final TextView oldCost;

  /**
   * oldCostArea and priceArea are both ConstraintLayouts found under the root. If either id
   * belongs to a widget of another class, the assignment in bind throws a ClassCastException.
   */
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

  private ListItemActionServiceBinding(@NonNull ConstraintLayout rootView, @NonNull View crossLine,
      @NonNull LinearLayout discountInfo, @NonNull TextView discountText,
      @NonNull View grayCardView, @NonNull ImageView ivAddIcon, @NonNull ImageView ivCheckbox,
      @NonNull TextView oldCost, @NonNull ConstraintLayout oldCostArea,
      @NonNull ConstraintLayout priceArea, @NonNull TextView serviceCost,
      @NonNull TextView serviceTime, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.crossLine = crossLine;
    this.discountInfo = discountInfo;
    this.discountText = discountText;
    this.grayCardView = grayCardView;
    this.ivAddIcon = ivAddIcon;
    this.ivCheckbox = ivCheckbox;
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
  public static ListItemActionServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only on request. In that case parent
   * must not be null.
   */
  @NonNull
  public static ListItemActionServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_action_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActionServiceBinding bind(@NonNull View rootView) {
    // With twelve lookups, the id left here tells which one broke out. For example, if
    // service_cost and tvName are both missing, service_cost is checked first and is the only one
    // named.
    int id;
    missingId: {
      id = R.id.cross_line;
      View crossLine = ViewBindings.findChildViewById(rootView, id);
      if (crossLine == null) {
        break missingId;
      }

      id = R.id.discount_info;
      LinearLayout discountInfo = ViewBindings.findChildViewById(rootView, id);
      if (discountInfo == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.gray_card_view;
      View grayCardView = ViewBindings.findChildViewById(rootView, id);
      if (grayCardView == null) {
        break missingId;
      }

      id = R.id.ivAddIcon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.ivCheckbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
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

      // Only here is rootView cast to ConstraintLayout, so all id checks run before a wrong root
      // class is detected.
      return new ListItemActionServiceBinding((ConstraintLayout) rootView, crossLine, discountInfo,
          discountText, grayCardView, ivAddIcon, ivCheckbox, oldCost, oldCostArea, priceArea,
          serviceCost, serviceTime, tvName);
    }
    // getResourceName yields the full package:type/entry name, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
