/*
 * Binds the fragment_new_password layout, whose root is a LinearLayout, to typed fields for two
 * password inputs, their text fields and a save button. The inflate overloads build the view tree
 * and pass it to bind. bind either returns a binding with every field set or throws, naming the
 * first id it could not find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.garnetix.R;

public final class FragmentNewPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout confirmPasswordField;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordField;

  @NonNull
  public final TextView saveButton;

  private FragmentNewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout confirmPasswordField, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText newPassword, @NonNull TextInputLayout newPasswordField,
      @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.confirmPasswordField = confirmPasswordField;
    this.etPassword = etPassword;
    this.newPassword = newPassword;
    this.newPasswordField = newPasswordField;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with parent only supplying layout parameters; attachment happens below,
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPasswordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Breaking out of this block leaves id at the failed lookup and skips the constructor.
    missingId: {
      id = R.id.confirm_password_field;
      TextInputLayout confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }

      // etPassword and new_password are both password inputs of the same type, so their ids in the
      // layout must not be swapped, since bind cannot tell them apart by class.
      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_field;
      TextInputLayout newPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout; any other class
      // throws a ClassCastException here.
      return new FragmentNewPasswordBinding((LinearLayout) rootView, confirmPasswordField,
          etPassword, newPassword, newPasswordField, saveButton);
    }
    // For example, if save_button is absent, id equals R.id.save_button and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
