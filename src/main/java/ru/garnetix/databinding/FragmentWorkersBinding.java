/*
 * Gives typed access to the views of the fragment_workers layout, whose root is a RelativeLayout.
 * The inflate overloads create the tree and delegate to bind. bind resolves six required children
 * in a fixed order. The first child it cannot find ends the search, and bind then throws a
 * NullPointerException naming that id. A binding is returned only when all six are present.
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
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentWorkersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView workerList;

  @NonNull
  public final LinearLayout workersArea;

  private FragmentWorkersBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hintImage,
      @NonNull TextView message, @NonNull LinearLayout messageLayout,
      @NonNull SearchView searchView, @NonNull RecyclerView workerList,
      @NonNull LinearLayout workersArea) {
    this.rootView = rootView;
    this.hintImage = hintImage;
    this.message = message;
    this.messageLayout = messageLayout;
    this.searchView = searchView;
    this.workerList = workerList;
    this.workersArea = workersArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and its XML
    // layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workers, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block makes each missing view jump straight to the error path below, leaving id
    // set to the one that failed.
    missingId: {
      id = R.id.hint_image;
      ImageView hintImage = ViewBindings.findChildViewById(rootView, id);
      if (hintImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      // SearchView here is the AppCompat class, so a platform SearchView with this id would not
      // match the type and would fail the assignment.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.worker_list;
      RecyclerView workerList = ViewBindings.findChildViewById(rootView, id);
      if (workerList == null) {
        break missingId;
      }

      id = R.id.workers_area;
      LinearLayout workersArea = ViewBindings.findChildViewById(rootView, id);
      if (workersArea == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new FragmentWorkersBinding((RelativeLayout) rootView, hintImage, message,
          messageLayout, searchView, workerList, workersArea);
    }
    // Reached only through a break, so id is always the id of a child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
