/*
 * Wraps the dialog_rules_cancel layout, whose root is a scroll container. Either inflate overload
 * creates the tree and hands the root to bind. bind finds four children in a fixed order: the two
 * buttons, the message text and its separator. It stores them with the root in final fields, so
 * code that shows the dialog reaches each view directly. If any child is absent, no binding is
 * built.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

/**
 * Views of dialog_rules_cancel: the rules message with its separator, the cancel or move button
 * and the close button.
 */
public final class DialogRulesCancelBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind casts the incoming view to NestedScrollView, so a layout
   * whose root is another class fails with ClassCastException after all four children are found.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnChangeAppointment;

  @NonNull
  public final TextView tvMessage;

  /**
   * The separator is typed as a plain View, so any view class carrying that id passes the lookup.
   */
  @NonNull
  public final View tvMessageSeparator;

  private DialogRulesCancelBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnChangeAppointment, @NonNull TextView tvMessage,
      @NonNull View tvMessageSeparator) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChangeAppointment = btnChangeAppointment;
    this.tvMessage = tvMessage;
    this.tvMessageSeparator = tvMessageSeparator;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRulesCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRulesCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens in the next step. Passing
    // true with a null parent therefore needs a non-null parent to work.
    View root = inflater.inflate(R.layout.dialog_rules_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRulesCancelBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // id is updated before each search, so a break carries the id of the first absent child out of
    // the block. For example, if btnCancel and btnChangeAppointment exist but tvMessage does not,
    // the message names tvMessage and the separator is never searched.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChangeAppointment;
      TextView btnChangeAppointment = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAppointment == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageSeparator;
      View tvMessageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageSeparator == null) {
        break missingId;
      }

      // The cast runs only here, after every child lookup has succeeded.
      return new DialogRulesCancelBinding((NestedScrollView) rootView, btnCancel,
          btnChangeAppointment, tvMessage, tvMessageSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
