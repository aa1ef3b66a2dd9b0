/*
 * Binds the schedule-slider layout, rooted at a RelativeLayout, to typed references for twenty-one
 * child views, among them a ViewPager, a DaysTabLayout, a CardView and a ComposeView. Both inflate
 * overloads inflate the layout and hand the root to bind. bind looks up the children one by one in
 * a fixed order and stops at the first absent ID. The private constructor only stores what bind
 * found, so every instance holds non-null references into one view tree. Callers reach the root
 * through getRoot and the children through the public final fields.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.garnetix.R;
import ru.garnetix.common.view.DaysTabLayout;

public final class FragmentScheduleSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView calendarButton;

  @NonNull
  public final CardView cardWarning;

  /**
   * Declared as plain View, so whatever class the layout uses under cross_line is accepted without
   * a narrowing cast.
   */
  @NonNull
  public final View crossLine;

  @NonNull
  public final TextView date;

  @NonNull
  public final ComposeView filterContainer;

  /**
   * DaysTabLayout comes from ru.garnetix.common.view; the layout must declare this class, or a
   * subclass of it, under header.
   */
  @NonNull
  public final DaysTabLayout header;

  @NonNull
  public final RelativeLayout headerArea;

  @NonNull
  public final RelativeLayout moreArea;

  @NonNull
  public final TextView oldCost;

  @NonNull
  public final ConstraintLayout oldCostArea;

  @NonNull
  public final ConstraintLayout priceArea;

  @NonNull
  public final ViewPager schedulePager;

  @NonNull
  public final TextView serviceCost;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final RelativeLayout sliderLayout;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView visibilityButton;

  @NonNull
  public final TextView warning;

  @NonNull
  public final ImageView warningImage;

  @NonNull
  public final LinearLayout workerArea;

  @NonNull
  public final ImageView workerIcon;

  /**
   * Besides the root, seven parameters are TextView, three ImageView, three RelativeLayout and two
   * ConstraintLayout. Swapping two same-typed arguments in the call from bind therefore compiles
   * but wires a field to the wrong view, so this order must match that call.
   */
  private FragmentScheduleSliderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView calendarButton, @NonNull CardView cardWarning, @NonNull View crossLine,
      @NonNull TextView date, @NonNull ComposeView filterContainer, @NonNull DaysTabLayout header,
      @NonNull RelativeLayout headerArea, @NonNull RelativeLayout moreArea,
      @NonNull TextView oldCost, @NonNull ConstraintLayout oldCostArea,
      @NonNull ConstraintLayout priceArea, @NonNull ViewPager schedulePager,
      @NonNull TextView serviceCost, @NonNull TextView serviceTime,
      @NonNull RelativeLayout sliderLayout, @NonNull TextView tvWorkerName,
      @NonNull TextView visibilityButton, @NonNull TextView warning,
      @NonNull ImageView warningImage, @NonNull LinearLayout workerArea,
      @NonNull ImageView workerIcon) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.cardWarning = cardWarning;
    this.crossLine = crossLine;
    this.date = date;
    this.filterContainer = filterContainer;
    this.header = header;
    this.headerArea = headerArea;
    this.moreArea = moreArea;
    this.oldCost = oldCost;
    this.oldCostArea = oldCostArea;
    this.priceArea = priceArea;
    this.schedulePager = schedulePager;
    this.serviceCost = serviceCost;
    this.serviceTime = serviceTime;
    this.sliderLayout = sliderLayout;
    this.tvWorkerName = tvWorkerName;
    this.visibilityButton = visibilityButton;
    this.warning = warning;
    this.warningImage = warningImage;
    this.workerArea = workerArea;
    this.workerIcon = workerIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast.
    return rootView;
  }

  @NonNull
  public static FragmentScheduleSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is passed so the parent only provides layout params. The addView below
    // attaches when asked, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_schedule_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleSliderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The order of lookups decides which ID is reported. With both schedule_pager and worker_icon
    // absent, the first eleven lookups succeed, id stops at R.id.schedule_pager, and worker_icon
    // is never tried.
    missingId: {
      id = R.id.calendar_button;
      // The generic lookup casts to the declared type on assignment. A view of an unrelated class
      // under this ID throws ClassCastException instead of taking the missing-view path.
      ImageView calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.cardWarning;
      CardView cardWarning = ViewBindings.findChildViewById(rootView, id);
      if (cardWarning == null) {
        break missingId;
      }

      id = R.id.cross_line;
      View crossLine = ViewBindings.findChildViewById(rootView, id);
      if (crossLine == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.filter_container;
      ComposeView filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.header;
      DaysTabLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_area;
      RelativeLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.more_area;
      RelativeLayout moreArea = ViewBindings.findChildViewById(rootView, id);
      if (moreArea == null) {
        break missingId;
      }

      id = R.id.old_cost;
      TextView oldCost = ViewBindings.findChildViewById(rootView, id);
      if (oldCost == null) {
        break missingId;
      }

      // old_cost and old_cost_area are separate IDs resolved independently; a view nested deeper
      // in the tree is still found, since the search covers everything below the root.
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

      id = R.id.schedule_pager;
      ViewPager schedulePager = ViewBindings.findChildViewById(rootView, id);
      if (schedulePager == null) {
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

      id = R.id.slider_layout;
      RelativeLayout sliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (sliderLayout == null) {
        break missingId;
      }

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.visibility_button;
      TextView visibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (visibilityButton == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      id = R.id.warningImage;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      id = R.id.worker_area;
      LinearLayout workerArea = ViewBindings.findChildViewById(rootView, id);
      if (workerArea == null) {
        break missingId;
      }

      // worker_icon is the last check; reaching the constructor means all twenty-one lookups
      // returned non-null.
      id = R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout, and the argument order must follow the
      // constructor's parameter list exactly.
      return new FragmentScheduleSliderBinding((RelativeLayout) rootView, calendarButton,
          cardWarning, crossLine, date, filterContainer, header, headerArea, moreArea, oldCost,
          oldCostArea, priceArea, schedulePager, serviceCost, serviceTime, sliderLayout,
          tvWorkerName, visibilityButton, warning, warningImage, workerArea, workerIcon);
    }
    // Runs only after a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
