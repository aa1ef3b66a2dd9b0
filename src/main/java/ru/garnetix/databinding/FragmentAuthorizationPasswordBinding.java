/*
 * Gives typed access to the views of the fragment_authorization_password layout, which has a
 * LinearLayout root. Either inflate overload inflates the layout and calls bind. bind resolves
 * four required children in a fixed order and builds the binding from them and the root. Any
 * missing child aborts the binding with a NullPointerException naming its resource ID.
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

import ru.garnetix.R;

public final class FragmentAuthorizationPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final TextView phoneHint;

  @NonNull
  public final TextView remindPassword;

  /**
   * Private; only bind creates instances, after confirming every view is present.
   */
  private FragmentAuthorizationPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginButton, @NonNull EditText passwordText,
      @NonNull TextView phoneHint, @NonNull TextView remindPassword) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.passwordText = passwordText;
    this.phoneHint = phoneHint;
    this.remindPassword = remindPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the manual addView below means attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_authorization_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationPasswordBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can name the view that was missing.
    int id;
    missingId: {
      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_text;
      // passwordText is typed as EditText; a view with this ID that is not an EditText fails the
      // assignment with ClassCastException.
      EditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.phone_hint;
      TextView phoneHint = ViewBindings.findChildViewById(rootView, id);
      if (phoneHint == null) {
        break missingId;
      }

      id = R.id.remind_password;
      TextView remindPassword = ViewBindings.findChildViewById(rootView, id);
      if (remindPassword == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null; the root must be a LinearLayout or the
      // cast throws.
      return new FragmentAuthorizationPasswordBinding((LinearLayout) rootView, loginButton,
          passwordText, phoneHint, remindPassword);
    }
    // Only the first miss in order is reported: with login_button and remind_password both absent,
    // the message names login_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
