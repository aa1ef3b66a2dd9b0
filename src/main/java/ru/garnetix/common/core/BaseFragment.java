package ru.garnetix.common.core;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import ru.garnetix.common.R;
import ru.garnetix.common.base.ErrorView;

/**
 * Fragment hosted by a BaseActivity. Each screen states whether the activity shows the toolbar,
 * the bottom navigation and a collapsing header; the activity is set up that way whenever the
 * screen resumes (parents resume before their children, so the innermost screen wins).
 */
public abstract class BaseFragment extends Fragment {

    private boolean toolbarEnabled = true;
    private boolean bottomNavigationEnabled = false;
    private boolean collapsible = false;

    @Override
    public BaseActivity getContext() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyToolbar();
        applyBottomNavigation();
        applyCollapsing();
    }

    public void setToolbarEnabled(boolean enabled) {
        toolbarEnabled = enabled;
        if (isResumed()) applyToolbar();
    }

    public void setBottomNavigationEnabled(boolean enabled) {
        bottomNavigationEnabled = enabled;
        if (isResumed()) applyBottomNavigation();
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * A collapsible screen gets getInsertCollapsingLayout inflated into the activity's collapsing
     * header and the header expanded; any other screen gets a pinned toolbar.
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        if (isResumed()) applyCollapsing();
    }

    /**
     * Layout put into the collapsing header; 0 means none.
     */
    public int getInsertCollapsingLayout() {
        return 0;
    }

    /**
     * Sets the activity toolbar's navigation icon; null removes it.
     */
    public void setNavigationIcon(Drawable icon) {
        BaseActivity activity = host();
        if (activity != null && activity.getToolbar() != null) activity.getToolbar().setNavigationIcon(icon);
    }

    /**
     * Progress and the error view belong to the host activity; these calls do nothing when the
     * fragment is detached or hosted elsewhere.
     */
    public void showProgressBar() {
        if (getActivity() instanceof BaseActivity) getContext().showProgressBar();
    }

    public void hideProgressBar() {
        if (getActivity() instanceof BaseActivity) getContext().hideProgressBar();
    }

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) getContext().showProgressDialog();
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) getContext().hideProgressDialog();
    }

    /**
     * Shows the activity's error view; its retry reloads this screen when it is an
     * ErrorView.ErrorListener.
     */
    public void showErrorView() {
        if (!(getActivity() instanceof BaseActivity)) return;
        if (this instanceof ErrorView.ErrorListener) getContext().setOnErrorClick((ErrorView.ErrorListener) this);
        getContext().showErrorView();
    }

    public void hideErrorView() {
        if (getActivity() instanceof BaseActivity) getContext().hideErrorView();
    }

    public boolean isUserVisible() {
        return getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }

    /**
     * The activity whose chrome this screen controls; null inside a dialog, which must leave the
     * screen under it as it is.
     */
    private BaseActivity host() {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof DialogFragment) return null;
        }
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    private void applyToolbar() {
        BaseActivity activity = host();
        // setToolbarVisibility needs the content view of the activity layout.
        if (activity != null && activity.findViewById(R.id.rl_activity_view) != null) {
            activity.setToolbarVisibility(toolbarEnabled);
        }
    }

    private void applyBottomNavigation() {
        BaseActivity activity = host();
        if (activity != null) activity.setBottomNavigationEnabled(bottomNavigationEnabled);
    }

    private void applyCollapsing() {
        BaseActivity activity = host();
        if (activity == null) return;
        activity.removeCollapsingLayout();
        if (collapsible) {
            activity.inflateCollapsingLayout(getInsertCollapsingLayout());
            activity.enableCollapsing(true);
        } else {
            activity.disableCollapsing();
        }
    }
}
