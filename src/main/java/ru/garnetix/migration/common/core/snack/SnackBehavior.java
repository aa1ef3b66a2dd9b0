/*
 * Shows long-duration Snackbar messages attached to the root view held by AbsSnackBehavior. There
 * are plain, action and string-resource variants; the resource variant resolves the text and then
 * delegates to the plain one.
 */
package ru.garnetix.migration.common.core.snack;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import ru.garnetix.common.Garnetix;
import ru.garnetix.R;

public class SnackBehavior extends AbsSnackBehavior {

    public SnackBehavior(View root) {
        super(root);
    }

    @Override
    public void showSnack(String message) {
        // Each call creates and shows a new Snackbar, so repeated calls queue separate bars.
        final Snackbar snackbar = Snackbar.make(getRoot(), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void showSnack(String message, String actionText, View.OnClickListener listener) {
        final Snackbar snackbar = Snackbar.make(getRoot(), message, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionText, listener);
        snackbar.show();
    }

    @Override
    public void showSnack(int res) {
        // Garnetix.getStr turns the resource id into text first.
        showSnack(Garnetix.getStr(res));
    }

    private void setupSnack(Snackbar snackbar) {
        snackbar.setActionTextColor(Garnetix.getClr(R.color.theme_accent_2));
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(Integer.MAX_VALUE);
        TextView button = snackbar.getView().findViewById(R.id.snackbar_action);
        button.setAllCaps(false);
    }
}
