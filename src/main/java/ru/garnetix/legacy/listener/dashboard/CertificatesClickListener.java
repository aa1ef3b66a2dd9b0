/*
 * Dashboard widget callback that opens the certificates and takes no arguments.
 */
package ru.garnetix.legacy.listener.dashboard;

public interface CertificatesClickListener extends DashboardEvent {
    void onCertificatesClick();
}
