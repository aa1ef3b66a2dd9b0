/*
 * Contract for replacing or appending the deal list an adapter shows.
 */
package ru.garnetix.module.navigation.deal.adapter;

import java.util.ArrayList;

import ru.garnetix.common.entity.Deal;

public interface DiscountsAdapter {
    void setDiscounts(ArrayList<Deal> deals);

    void addDiscounts(ArrayList<Deal> deals);
}
