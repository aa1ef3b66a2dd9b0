/*
 * Binds the dialog_complaint_add layout, rooted at a NestedScrollView, to seven typed child views.
 * inflate builds the tree from that layout and hands it to bind, which can also wrap a tree
 * inflated elsewhere. bind looks up each id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so a binding that is returned never has a null field.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.garnetix.R;

public final class DialogComplaintAddBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout btnSend;

  @NonNull
  public final RelativeLayout clNew;

  @NonNull
  public final EditText complaintText;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextInputLayout newPasswordField;

  @NonNull
  public final TextView remain;

  @NonNull
  public final TextView tvTitle;

  private DialogComplaintAddBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout btnSend, @NonNull RelativeLayout clNew,
      @NonNull EditText complaintText, @NonNull TextView hint,
      @NonNull TextInputLayout newPasswordField, @NonNull TextView remain,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.clNew = clNew;
    this.complaintText = complaintText;
    this.hint = hint;
    this.newPasswordField = newPasswordField;
    this.remain = remain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplaintAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree stays detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplaintAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater; the parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.dialog_complaint_add, parent, false);
    // Attaching by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplaintAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is updated before every lookup so a break leaves it holding the view that was missing.
      id = R.id.btnSend;
      ConstraintLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.clNew;
      RelativeLayout clNew = ViewBindings.findChildViewById(rootView, id);
      if (clNew == null) {
        break missingId;
      }

      // The resource id is complaint_text while the field is complaintText, so a failure message
      // shows the resource name, not the field name.
      id = R.id.complaint_text;
      EditText complaintText = ViewBindings.findChildViewById(rootView, id);
      if (complaintText == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.new_password_field;
      TextInputLayout newPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }

      id = R.id.remain;
      TextView remain = ViewBindings.findChildViewById(rootView, id);
      if (remain == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups have succeeded; a root of another class than
      // NestedScrollView throws ClassCastException here.
      return new DialogComplaintAddBinding((NestedScrollView) rootView, btnSend, clNew,
          complaintText, hint, newPasswordField, remain, tvTitle);
    }
    // Reached only through a break. getResourceName gives the readable name of the missing id for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
