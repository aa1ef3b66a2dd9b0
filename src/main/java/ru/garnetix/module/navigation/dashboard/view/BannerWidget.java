/*
 * Shows the first banner of its model as a tappable image loaded with Glide. A tap forwards the
 * banner link to each BannerClickListener in the shared event list. setModel must supply a banner
 * before onBindView or onClick run, because both use it without a check. The widget has an empty
 * title and a count of 0.
 */
package ru.garnetix.module.navigation.dashboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.common.entity.Banner;
import ru.garnetix.legacy.listener.dashboard.BannerClickListener;
import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

public class BannerWidget extends DashboardWidget<Banner> implements View.OnClickListener {

    private Banner banner;

    public BannerWidget(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Attaching to the widget itself makes the returned view the widget. The base constructor
        // calls this method and keeps the result as the container.
        return layoutInflater.inflate(R.layout.view_dashboard_banner, viewGroup, true);
    }

    @Override
    public void onBindView() {
        ImageView imageView = getContainerView().findViewById(R.id.iv_banner);
        imageView.setOnClickListener(this);
        // The image view is also the click target, so a tap anywhere on the banner goes to
        // onClick.
        Glide
                .with(imageView.getContext())
                .load(banner.getFile())
                .fitCenter()
                .override(Target.SIZE_ORIGINAL, imageView.getHeight())
                .override(Target.SIZE_ORIGINAL, imageView.getWidth())
                .into(imageView);
    }

    @Override
    public void setModel(@Nullable ArrayList<Banner> models) {
        // Only index 0 is used: with three banners, the first is shown. An empty list keeps the
        // banner from the previous call.
        if (!models.isEmpty()) {
            this.banner = models.get(0);
        }
    }

    @NonNull
    @Override
    public String getTitle() {
        // The base constructor reads this before this class's fields are set, so a constant is
        // what the title view gets.
        return "";
    }

    @NonNull
    @Override
    public String getTag() {
        // Every instance returns "BannerWidget", so the tag identifies the type, not the instance.
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // A banner without a link ignores taps. Events of other types in the list are skipped.
        if (banner.getLink() != null) {
            for (DashboardEvent event : events) {
                if (event instanceof BannerClickListener) {
                    ((BannerClickListener) event).onBannerClicked(banner.getLink());
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 no matter what setCount stored.
        return 0;
    }

    /**
     * Nothing to set up, because onClick scans events at tap time.
     */
    @Override
    public void initCallbacks() {
    }
}
