/*
 * Binds the fragment_login_registration layout, holding typed references to its top-level
 * LinearLayout and to seven children: an EditText and two TextInputEditTexts, the three
 * TextInputLayouts that wrap fields, and a registration TextView. Callers get an instance from
 * either inflate overload, which both end in bind, or by calling bind on an existing view. bind
 * looks up the seven IDs in a fixed order and, on the first one that is absent, throws with that
 * ID's resource name instead of returning a partly filled binding.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.garnetix.R;

public final class FragmentLoginRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailField;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout nameField;

  @NonNull
  public final TextInputLayout passwordField;

  @NonNull
  public final TextView registrationButton;

  @NonNull
  public final TextInputEditText tvName;

  /**
   * Private; every argument has already been checked for null by bind.
   */
  private FragmentLoginRegistrationBinding(@NonNull LinearLayout rootView, @NonNull EditText email,
      @NonNull TextInputLayout emailField, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout nameField, @NonNull TextInputLayout passwordField,
      @NonNull TextView registrationButton, @NonNull TextInputEditText tvName) {
    this.rootView = rootView;
    this.email = email;
    this.emailField = emailField;
    this.etPassword = etPassword;
    this.nameField = nameField;
    this.passwordField = passwordField;
    this.registrationButton = registrationButton;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is not attached anywhere until the caller adds getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView call below; a true value with a null parent throws
    // a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_login_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, from email through tvName, and id is overwritten before each one, so
    // the break reports the earliest absent view: if both name_field and tvName are missing, the
    // message names name_field.
    missingId: {
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_field;
      TextInputLayout emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.name_field;
      TextInputLayout nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.password_field;
      TextInputLayout passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.registration_button;
      TextView registrationButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationButton == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextInputEditText tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout, otherwise
      // ClassCastException is thrown after all seven lookups succeed.
      return new FragmentLoginRegistrationBinding((LinearLayout) rootView, email, emailField,
          etPassword, nameField, passwordField, registrationButton, tvName);
    }
    // getResourceName maps the failing numeric ID back to its package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
