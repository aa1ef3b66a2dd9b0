/*
 * Wraps the views of the dialog_password layout. inflate builds the layout and hands its root to
 * bind. bind finds the send button, the two password inputs and the two input layouts around them
 * by id, then returns them with the root. When any lookup fails it throws instead, naming the
 * first view not found.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.garnetix.R;

/**
 * Views of dialog_password: the new password, its repeat and the send button.
 */
public final class DialogPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final TextInputEditText etNew;

  @NonNull
  public final TextInputEditText etRepeat;

  /**
   * etNew and etRepeat are the text inputs themselves. newPasswordField and repeatPasswordField
   * are the TextInputLayout containers around them, which can show a hint or an error.
   */
  @NonNull
  public final TextInputLayout newPasswordField;

  @NonNull
  public final TextInputLayout repeatPasswordField;

  private DialogPasswordBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnSend,
      @NonNull TextInputEditText etNew, @NonNull TextInputEditText etRepeat,
      @NonNull TextInputLayout newPasswordField, @NonNull TextInputLayout repeatPasswordField) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etNew = etNew;
    this.etRepeat = etRepeat;
    this.newPasswordField = newPasswordField;
    this.repeatPasswordField = repeatPasswordField;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params here because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params without adding the root. Passing attachToParent
    // true with a null parent throws on the addView below.
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // The five lookups run in the order btnSend, etNew, etRepeat, then the two layouts. id is
    // reassigned before each one, so the block exits with the id of the first missing view.
    missingId: {
      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etNew;
      TextInputEditText etNew = ViewBindings.findChildViewById(rootView, id);
      if (etNew == null) {
        break missingId;
      }

      id = R.id.etRepeat;
      TextInputEditText etRepeat = ViewBindings.findChildViewById(rootView, id);
      if (etRepeat == null) {
        break missingId;
      }

      // The layout ids are in snake case, while the fields use camel case.
      id = R.id.new_password_field;
      TextInputLayout newPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }

      id = R.id.repeat_password_field;
      TextInputLayout repeatPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordField == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed.
      return new DialogPasswordBinding((NestedScrollView) rootView, btnSend, etNew, etRepeat,
          newPasswordField, repeatPasswordField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
