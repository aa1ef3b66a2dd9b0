package ru.garnetix.adapter.discount;

import java.util.ArrayList;

import ru.garnetix.model.Discount;

/**
 * Implemented by both discount adapters. setDiscounts replaces the list and addDiscounts appends
 * to it.
 */
public interface DiscountsAdapter {
    void setDiscounts(ArrayList<Discount> discounts);

    void addDiscounts(ArrayList<Discount> discounts);
}
