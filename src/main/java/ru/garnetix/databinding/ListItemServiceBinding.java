/*
 * Binds the service list item layout, whose root is a ConstraintLayout, to typed references for
 * thirteen child views. These cover the name, time and cost texts, the old-cost area with its
 * cross line, the discount block, the info and add icons, and a separator. `inflate` creates the
 * tree from `list_item_service` and always finishes in `bind`, which resolves the ids one by one.
 * `bind` either returns a binding with every field set or throws a NullPointerException naming the
 * first id it could not find.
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

public final class ListItemServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View crossLine;

  @NonNull
  public final LinearLayout discountInfo;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final TextView oldCost;

  @NonNull
  public final ConstraintLayout oldCostArea;

  @NonNull
  public final ConstraintLayout priceArea;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView serviceCost;

  @NonNull
  public final LinearLayout serviceInfoContainer;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final TextView tvName;

  /**
   * Private so that instances come only from `bind`; each argument has already been checked for
   * null there.
   */
  private ListItemServiceBinding(@NonNull ConstraintLayout rootView, @NonNull View crossLine,
      @NonNull LinearLayout discountInfo, @NonNull TextView discountText,
      @NonNull ImageView infoIcon, @NonNull ImageView ivAddIcon, @NonNull TextView oldCost,
      @NonNull ConstraintLayout oldCostArea, @NonNull ConstraintLayout priceArea,
      @NonNull View separator, @NonNull TextView serviceCost,
      @NonNull LinearLayout serviceInfoContainer, @NonNull TextView serviceTime,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.crossLine = crossLine;
    this.discountInfo = discountInfo;
    this.discountText = discountText;
    this.infoIcon = infoIcon;
    this.ivAddIcon = ivAddIcon;
    this.oldCost = oldCost;
    this.oldCostArea = oldCostArea;
    this.priceArea = priceArea;
    this.separator = separator;
    this.serviceCost = serviceCost;
    this.serviceInfoContainer = serviceInfoContainer;
    this.serviceTime = serviceTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, which leaves the root without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused inside the inflater call. This keeps the returned root the
    // inflated row itself, which `bind` needs as its starting point.
    View root = inflater.inflate(R.layout.list_item_service, parent, false);
    // Only this flag adds the view; true with a null parent throws a NullPointerException at
    // `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Ids are tried in this fixed order, and the first null breaks out with `id` set to it. A
      // layout lacking both `price_area` and `tvName` is reported as missing `price_area`.
      id = R.id.cross_line;
      // Declared as plain View, so any widget class under `cross_line` is accepted with no type
      // check beyond View.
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

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // The ids `ivAddIcon` and `tvName` are written in camel case, unlike the others, and must
      // match the layout exactly as written here.
      id = R.id.ivAddIcon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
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

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.service_cost;
      TextView serviceCost = ViewBindings.findChildViewById(rootView, id);
      if (serviceCost == null) {
        break missingId;
      }

      id = R.id.service_info_container;
      LinearLayout serviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfoContainer == null) {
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

      // The ConstraintLayout cast comes last, after all thirteen lookups. A root of another class
      // throws ClassCastException even when every child exists.
      return new ListItemServiceBinding((ConstraintLayout) rootView, crossLine, discountInfo,
          discountText, infoIcon, ivAddIcon, oldCost, oldCostArea, priceArea, separator,
          serviceCost, serviceInfoContainer, serviceTime, tvName);
    }
    // Only the break path reaches here. The resource name of the failed id is appended to the
    // message, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
