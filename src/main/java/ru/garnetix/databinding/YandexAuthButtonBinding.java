/*
 * Binds R.layout.yandex_auth_button, whose root is a CardView holding one ImageView. inflate
 * creates the tree and calls bind. bind looks up the single required id and either returns a
 * binding with the root and icon or throws NullPointerException naming that id.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class YandexAuthButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView yandexAuthIcon;

  private YandexAuthButtonBinding(@NonNull CardView rootView, @NonNull ImageView yandexAuthIcon) {
    this.rootView = rootView;
    this.yandexAuthIcon = yandexAuthIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexAuthButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YandexAuthButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.yandex_auth_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YandexAuthButtonBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // With only one lookup, the block is left only when yandex_auth_icon is absent, so the message
    // always names that id.
    missingId: {
      id = R.id.yandex_auth_icon;
      ImageView yandexAuthIcon = ViewBindings.findChildViewById(rootView, id);
      if (yandexAuthIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, even when the icon was
      // found.
      return new YandexAuthButtonBinding((CardView) rootView, yandexAuthIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
