/*
 * Binds the toolbar_chat layout, a RelativeLayout root with nine required descendant views: icons,
 * text labels and two inner RelativeLayout areas. inflate creates the root and passes it to bind.
 * bind looks up each child in turn with ViewBindings and stops at the first that is missing,
 * throwing an exception that names it. The root is also exposed as the public chatToolbar field,
 * so getRoot and chatToolbar return the same object.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ToolbarChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addFavourite;

  @NonNull
  public final ImageView chatIcon;

  /**
   * Holds the root view itself, not a child looked up by ID; bind fills it by casting rootView.
   */
  @NonNull
  public final RelativeLayout chatToolbar;

  @NonNull
  public final TextView countMembers;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final ImageView exitDialog;

  @NonNull
  public final RelativeLayout iconArea;

  @NonNull
  public final RelativeLayout nameArea;

  @NonNull
  public final TextView shortName;

  @NonNull
  public final TextView titleAction;

  /**
   * The constructor is private, so bind is the only place that creates an instance, and only after
   * every child view has been found.
   */
  private ToolbarChatBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView addFavourite, @NonNull final ImageView chatIcon,
      @NonNull final RelativeLayout chatToolbar, @NonNull final TextView countMembers,
      @NonNull final ImageView dialogIcon, @NonNull final ImageView exitDialog,
      @NonNull final RelativeLayout iconArea, @NonNull final RelativeLayout nameArea,
      @NonNull final TextView shortName, @NonNull final TextView titleAction) {
    this.rootView = rootView;
    this.addFavourite = addFavourite;
    this.chatIcon = chatIcon;
    this.chatToolbar = chatToolbar;
    this.countMembers = countMembers;
    this.dialogIcon = dialogIcon;
    this.exitDialog = exitDialog;
    this.iconArea = iconArea;
    this.nameArea = nameArea;
    this.shortName = shortName;
    this.titleAction = titleAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarChatBinding inflate(@NonNull final LayoutInflater inflater) {
    return ToolbarChatBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarChatBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create layout params for that
    // parent type without adding the view; the attachToParent branch adds it, and it needs a
    // non-null parent.
    final View root = inflater.inflate(R.layout.toolbar_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ToolbarChatBinding.bind(root);
  }

  @NonNull
  public static ToolbarChatBinding bind(@NonNull final View rootView) {
    // id is overwritten before each lookup, so when a lookup fails it still holds that view's ID
    // and the message names the first missing view in this order.
    int id;
    missingId: {
      id = R.id.add_favourite;
      // A null result means no view with this ID exists under rootView, and every deeper lookup is
      // skipped.
      final ImageView addFavourite = ViewBindings.findChildViewById(rootView, id);
      if (addFavourite != null) {
        id = R.id.chat_icon;
        final ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
        if (chatIcon != null) {
          // The root is cast directly rather than looked up, so a root that is not a
          // RelativeLayout throws ClassCastException here, before count_members is searched.
          final RelativeLayout chatToolbar = (RelativeLayout) rootView;
          id = R.id.count_members;
          final TextView countMembers = ViewBindings.findChildViewById(rootView, id);
          if (countMembers != null) {
            id = R.id.dialog_icon;
            final ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
            if (dialogIcon != null) {
              id = R.id.exit_dialog;
              final ImageView exitDialog = ViewBindings.findChildViewById(rootView, id);
              if (exitDialog != null) {
                id = R.id.icon_area;
                final RelativeLayout iconArea = ViewBindings.findChildViewById(rootView, id);
                if (iconArea != null) {
                  id = R.id.name_area;
                  final RelativeLayout nameArea = ViewBindings.findChildViewById(rootView, id);
                  if (nameArea != null) {
                    id = R.id.short_name;
                    final TextView shortName = ViewBindings.findChildViewById(rootView, id);
                    if (shortName != null) {
                      id = R.id.title_action;
                      final TextView titleAction = ViewBindings.findChildViewById(rootView, id);
                      if (titleAction != null) {
                        // Only reached when all nine lookups succeed, so the constructor never
                        // gets a null child.
                        return new ToolbarChatBinding((RelativeLayout) rootView, addFavourite, chatIcon, chatToolbar, countMembers, dialogIcon, exitDialog, iconArea, nameArea, shortName, titleAction);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Any failed null check in the nested ifs falls through to here, leaving id at the failed
      // ID.
      break missingId;
    }
    // For example, if dialog_icon is absent, id holds R.id.dialog_icon and the message ends with
    // its full resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
