package ru.garnetix.common.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. The host is a BaseActivity; progress calls go to it, the error view
 * stays the activity's own business.
 */
public abstract class BaseDialog extends DialogFragment {

    @NonNull
    @Override
    public BaseActivity getContext() {
        return (BaseActivity) getActivity();
    }

    /**
     * The fragment that showed this dialog, when it is a BaseAppFragment.
     */
    public BaseAppFragment getParent() {
        Fragment parent = getParentFragment();
        return parent instanceof BaseAppFragment ? (BaseAppFragment) parent : null;
    }

    /**
     * Shows the dialog tagged with its class name.
     */
    public void show(@NonNull FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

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

    public void showErrorView() {
    }

    public void hideErrorView() {
    }
}
