/*
 * Wraps the fragment_confirm_group_service_entry layout, a LinearLayout holding a continue button,
 * a warning card, its warning text and the list of entries to confirm. inflate creates the tree
 * and delegates to bind, which looks up the four views in a fixed order. It either returns a
 * binding with every field set or throws naming the first ID it could not find.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_confirm_group_service_entry layout, the confirmation of chosen group sessions.
 */
public final class FragmentConfirmGroupServiceEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CardView cardWarning;

  @NonNull
  public final RecyclerView rvConfirmEntries;

  @NonNull
  public final TextView warning;

  private FragmentConfirmGroupServiceEntryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull CardView cardWarning,
      @NonNull RecyclerView rvConfirmEntries, @NonNull TextView warning) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cardWarning = cardWarning;
    this.rvConfirmEntries = rvConfirmEntries;
    this.warning = warning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmGroupServiceEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's own layout attributes until the caller adds
    // the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmGroupServiceEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards means the returned view is the inflated
    // root rather than the parent, which is what bind needs to search.
    View root = inflater.inflate(R.layout.fragment_confirm_group_service_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentConfirmGroupServiceEntryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. id is updated
    // before each lookup, so if btn_continue is present but card_warning is not, the message names
    // card_warning even when later views are also missing.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.card_warning;
      CardView cardWarning = ViewBindings.findChildViewById(rootView, id);
      if (cardWarning == null) {
        break missingId;
      }

      id = R.id.rv_confirm_entries;
      RecyclerView rvConfirmEntries = ViewBindings.findChildViewById(rootView, id);
      if (rvConfirmEntries == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new FragmentConfirmGroupServiceEntryBinding((LinearLayout) rootView, btnContinue,
          cardWarning, rvConfirmEntries, warning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
