/*
 * Binds the dialog_goto_entry layout, a LinearLayout root with three buttons: add to calendar,
 * cancel and positive. inflate creates the views and bind collects them. If a button is absent,
 * bind throws at that point, naming it, so a layout that lacks one fails on binding and does not
 * leave a null field to fail later.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the dialog_goto_entry layout, shown after a booking is made.
 */
public final class DialogGotoEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddEventToCalendar;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button positiveButton;

  private DialogGotoEntryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddEventToCalendar, @NonNull Button cancelButton,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.btnAddEventToCalendar = btnAddEventToCalendar;
    this.cancelButton = cancelButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGotoEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGotoEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params during inflation. Attaching happens below by
    // hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_goto_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static DialogGotoEntryBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order add-to-calendar, cancel, positive, and the first null one breaks
    // out with id still set to it. For example, if only positive_button is missing, the first two
    // lookups succeed and the message ends in id/positive_button.
    missingId: {
      id = R.id.btn_add_event_to_calendar;
      Button btnAddEventToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddEventToCalendar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's LinearLayout root. The arguments follow the
      // constructor's parameter order.
      return new DialogGotoEntryBinding((LinearLayout) rootView, btnAddEventToCalendar,
          cancelButton, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
