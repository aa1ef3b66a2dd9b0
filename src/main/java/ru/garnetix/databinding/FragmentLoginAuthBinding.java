/*
 * Binds the fragment_login_auth layout, giving typed access to its top-level LinearLayout and four
 * children: a continue TextView, a check-area LinearLayout, a description TextView and a
 * PhoneField. Instances come from either inflate overload or from bind, because the constructor is
 * private. bind finds the four children by ID, one after another, and throws naming the first one
 * it cannot find.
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

import ru.garnetix.R;
import ru.garnetix.common.view.phone.PhoneField;

public final class FragmentLoginAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final LinearLayout checkArea;

  @NonNull
  public final TextView description;

  @NonNull
  public final PhoneField phoneInput;

  /**
   * Holds the same object as rootView, exposed publicly under the layout's own root ID.
   */
  @NonNull
  public final LinearLayout root;

  private FragmentLoginAuthBinding(@NonNull LinearLayout rootView, @NonNull TextView btnContinue,
      @NonNull LinearLayout checkArea, @NonNull TextView description,
      @NonNull PhoneField phoneInput, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.checkArea = checkArea;
    this.description = description;
    this.phoneInput = phoneInput;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_login_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every search, so after a break it still holds the ID that failed, e.g.
    // R.id.phone_input when only the PhoneField is missing.
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.check_area;
      LinearLayout checkArea = ViewBindings.findChildViewById(rootView, id);
      if (checkArea == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.phone_input;
      PhoneField phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // Not looked up by ID: the passed view is itself the root, so there is no null check, and a
      // non-LinearLayout fails here with ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new FragmentLoginAuthBinding((LinearLayout) rootView, btnContinue, checkArea,
          description, phoneInput, root);
    }
    // Runs only after a break and reports the resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
