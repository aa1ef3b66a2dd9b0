/*
 * Base for dashboard cards, built as a FrameLayout. The constructor has the subclass inflate its
 * content through onCreateView and writes getTitle() into that content's R.id.title view.
 * Subclasses then get data through setModel and draw it in onBindView. They also share one list of
 * DashboardEvent listeners through setEvents, which calls initCallbacks. setEvents must run before
 * getEventsCount or any code that walks events.
 */
package ru.garnetix.module.navigation.dashboard.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

public abstract class DashboardWidget<T> extends FrameLayout {

    protected int count;
    protected ArrayList<DashboardEvent> events;
    protected String title;

    private final View containerView;

    public DashboardWidget(Context context) {
        super(context);
        // Called from the constructor, so subclass overrides run before the subclass's own fields
        // are initialized.
        containerView = onCreateView(LayoutInflater.from(context), this);

        // A null view skips the title. A non-null view must contain R.id.title.
        if (containerView != null) {
            TextView titleView = containerView.findViewById(R.id.title);
            titleView.setText(getTitle());
        }
    }

    /**
     * Shows the count field from setCount, not getCount(). The container must hold an R.id.count
     * view.
     */
    protected void setupCount() {
        TextView textView = containerView.findViewById(R.id.count);
        // Zero hides the counter. The other branch shows the counter again and sets the text.
        if (count == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(count));
        }
    }

    /**
     * Only stores the value; setupCount has to run for the display to change.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The constructor showed getTitle(), so storing a title here does not change the title view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    protected abstract View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract void onBindView();

    public View getContainerView() {
        return containerView;
    }

    public abstract void setModel(ArrayList<T> models);

    @NonNull
    public abstract String getTitle();

    @NonNull
    @Override
    public abstract String getTag();

    /**
     * The default does nothing; subclasses that wait for results override it.
     */
    public void onActivityResult(int requestCode, Intent data) {
    }

    public void setEvents(ArrayList<DashboardEvent> events) {
        this.events = events;
        // Runs after assignment, so initCallbacks can read events.
        initCallbacks();
    }

    public int getEventsCount() {
        return events.size();
    }

    public abstract int getCount();

    public abstract void initCallbacks();
}
