/*
 * Binds the dialog settings layout: a LinearLayout root with a chat name text, an edit-name image,
 * an exit text, favorites and notification MaterialSwitches, participants button and count texts,
 * two RelativeLayouts, a plain View named typeShadow and a user icon. bind resolves all eleven
 * children by ID in order and stops at the first one that is missing, throwing a
 * NullPointerException that carries its resource name. Otherwise the private constructor stores
 * them in public final fields. Both inflate overloads go through bind, so they share that check.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import ru.garnetix.R;

public final class FragmentDialogSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final ImageView editName;

  @NonNull
  public final TextView exit;

  /**
   * Typed as MaterialSwitch, so a layout that puts another widget type under favorites_switch
   * fails with ClassCastException at the typed assignment in bind.
   */
  @NonNull
  public final MaterialSwitch favoritesSwitch;

  @NonNull
  public final MaterialSwitch notificationSwitch;

  @NonNull
  public final TextView participantsButton;

  @NonNull
  public final TextView participantsCount;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Declared as a plain View, so only View methods are available without a cast, and any widget
   * with the type_shadow ID satisfies the lookup.
   */
  @NonNull
  public final View typeShadow;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final RelativeLayout userInfoContainer;

  /**
   * Arguments map to fields by position. Swapping two parameters of the same type, such as the
   * four TextViews or the two switches, would compile but bind the wrong views.
   */
  private FragmentDialogSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chatName, @NonNull ImageView editName, @NonNull TextView exit,
      @NonNull MaterialSwitch favoritesSwitch, @NonNull MaterialSwitch notificationSwitch,
      @NonNull TextView participantsButton, @NonNull TextView participantsCount,
      @NonNull RelativeLayout relativeLayout2, @NonNull View typeShadow,
      @NonNull ImageView userIcon, @NonNull RelativeLayout userInfoContainer) {
    this.rootView = rootView;
    this.chatName = chatName;
    this.editName = editName;
    this.exit = exit;
    this.favoritesSwitch = favoritesSwitch;
    this.notificationSwitch = notificationSwitch;
    this.participantsButton = participantsButton;
    this.participantsCount = participantsCount;
    this.relativeLayout2 = relativeLayout2;
    this.typeShadow = typeShadow;
    this.userIcon = userIcon;
    this.userInfoContainer = userInfoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout parameters from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; the optional attach happens next
    // and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_dialog_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break reports the earliest missing view in this order. For
    // example, if favorites_switch and user_icon are both absent, only favorites_switch is named,
    // and the lookups after it never run.
    missingId: {
      id = R.id.chat_name;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.edit_name;
      ImageView editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.favorites_switch;
      MaterialSwitch favoritesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSwitch == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      MaterialSwitch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.participants_button;
      TextView participantsButton = ViewBindings.findChildViewById(rootView, id);
      if (participantsButton == null) {
        break missingId;
      }

      id = R.id.participants_count;
      TextView participantsCount = ViewBindings.findChildViewById(rootView, id);
      if (participantsCount == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.type_shadow;
      View typeShadow = ViewBindings.findChildViewById(rootView, id);
      if (typeShadow == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      RelativeLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new FragmentDialogSettingsBinding((LinearLayout) rootView, chatName, editName, exit,
          favoritesSwitch, notificationSwitch, participantsButton, participantsCount,
          relativeLayout2, typeShadow, userIcon, userInfoContainer);
    }
    // Converts the failing numeric ID into its resource name so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
