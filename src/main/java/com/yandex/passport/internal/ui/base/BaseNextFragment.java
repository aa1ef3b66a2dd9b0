/*
 * Abstract fragment base that owns a view model. X resolves the global component and obtains the
 * view model through the subclass's createComponent. n0 routes the view model's error and progress
 * streams to the subclass's onError and showProgress. k0 and o0 save and restore the view model's
 * state. b0 dismisses any tracked dialogs still alive.
 */
package com.yandex.passport.internal.ui.base;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.yandex.passport.internal.ViewModelUtil;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.ui.EventError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.StringsHelper;

public abstract class BaseNextFragment<V extends BaseViewModel> extends androidx.fragment.app.b {
    /**
     * Weak references let dismissed or discarded dialogs be collected; b0 dismisses the ones still
     * reachable and then empties the list.
     */
    public final ArrayList<WeakReference<Dialog>> dialogs = new ArrayList<>();
    public BaseViewModel viewModel;
    public boolean isCancelable() {
        return false;
    }

    public PassportProcessGlobalComponent globalComponent;
    public abstract BaseViewModel createComponent(@NonNull PassportProcessGlobalComponent globalComponent);
    public abstract void onError(@NonNull EventError eventError);
    public abstract void showProgress(boolean show);

    @CallSuper
    @Override
    public void X(Bundle savedInstanceState) {
        super.X(savedInstanceState);
        // The component is looked up only when none was assigned before, so an earlier assignment
        // is kept.
        if (globalComponent == null) {
            globalComponent = com.yandex.passport.internal.di.ComponentHolder.getGlobalComponent();
        }
        // The factory lambda ignores its argument and builds the model from createComponent with
        // the resolved component.
        viewModel = ViewModelUtil.obtain(this, known -> createComponent(globalComponent));
    }


    @CallSuper
    @Override
    public void b0() {
        H = true;
        for (WeakReference<Dialog> dialog : dialogs) {
            Dialog d = dialog.get();
            if (d != null) {
                d.dismiss();
            }
        }
        dialogs.clear();
    }

    @CallSuper
    @Override
    public void k0(@NonNull Bundle outState) {
        // viewModel is assigned in X, so this relies on X having run first.
        viewModel.saveState(outState);
    }

    @CallSuper
    @Override
    public void n0(@NonNull View view, Bundle savedInstanceState) {
        StringsHelper.areEqual(Build.MANUFACTURER, "meizu", true);
        // Both observers are bound to the owner returned by L(), so they follow that owner's
        // lifecycle.
        this.viewModel.errorEvents.observe(L(), eventError -> BaseNextFragment.this.onError(eventError));
        // Progress values arrive untyped and are cast to Boolean before reaching showProgress.
        this.viewModel.showProgressData.observeValue(L(), v -> BaseNextFragment.this.showProgress((Boolean)v));
    }

    @CallSuper
    @Override
    public void o0(Bundle savedInstanceState) {
        H = true;
        this.viewModel.restoreState(savedInstanceState);
    }


}
