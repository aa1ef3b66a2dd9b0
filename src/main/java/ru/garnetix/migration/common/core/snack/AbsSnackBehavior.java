package ru.garnetix.migration.common.core.snack;

import android.view.View;

import ru.garnetix.common.core.snack.SnackBehaviorInterface;

/**
 * Snack behaviour bound to the view the snackbars are anchored to.
 */
public abstract class AbsSnackBehavior implements SnackBehaviorInterface {

    private final View root;

    protected AbsSnackBehavior(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
