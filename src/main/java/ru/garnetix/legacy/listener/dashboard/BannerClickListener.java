package ru.garnetix.legacy.listener.dashboard;

/**
 * A tap on a banner, with the banner's link.
 */
public interface BannerClickListener extends DashboardEvent {
    void onBannerClicked(String url);
}
