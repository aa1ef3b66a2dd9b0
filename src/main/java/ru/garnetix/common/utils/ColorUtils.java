/*
 * Builds oval or rounded-rectangle GradientDrawable backgrounds filled from a fixed palette of
 * seven resource colors. getRandomMarkerID turns an id into a palette index by seeding a new
 * Random with it. Because of that seeding, the same id always yields the same color. The palette
 * is loaded once when the class initializes and is shared by every method.
 */
package ru.garnetix.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Random;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;

/*
 * Класс для создания и генерации цветов
 */
public final class ColorUtils {
    /**
     * Filled when the class first loads, so Garnetix must already resolve colors at that moment.
     * getEntryColor and the marker ids refer to indices in this order.
     */
    private static final ArrayList<Integer> ENTRY_COLORS = new ArrayList<Integer>() {{
        // An exception thrown by getClr here fails class initialization with
        // ExceptionInInitializerError. Any later use of ColorUtils then fails with
        // NoClassDefFoundError.
        add(Garnetix.getClr(R.color.marker_0));
        add(Garnetix.getClr(R.color.marker_1));
        add(Garnetix.getClr(R.color.marker_2));
        add(Garnetix.getClr(R.color.marker_3));
        add(Garnetix.getClr(R.color.marker_4));
        add(Garnetix.getClr(R.color.marker_5));
        add(Garnetix.getClr(R.color.marker_6));
    }};

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ColorUtils() {
    }

    /**
     * A Random created with a given seed always produces the same sequence. Seeding with 42, for
     * example, yields the same index on every call. The result lies in 0 to 5 inclusive.
     */
    public static int getRandomMarkerID(final long supplier) {
        final Random random = new Random(supplier);
        return random.nextInt(6);
    }

    /**
     * Result lies in 0 to Integer.MAX_VALUE minus 1, so it is never negative. The seed is the
     * current time in milliseconds.
     */
    public static int createRandomID() {
        final Random random = new Random(System.currentTimeMillis());
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * The int id widens to long before seeding. An int 42 therefore gives the same color as
     * createFixedBackground(42L).
     */
    public static Drawable createFixedBackground(final int id) {
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(ENTRY_COLORS.get(getRandomMarkerID(id)));
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    public static Drawable createFixedBackgroundStroke(final int id) {
        final GradientDrawable gd = new GradientDrawable();
        // Fill is palette entry 3; setStroke adds a 4-pixel white outline around the oval.
        gd.setColor(ENTRY_COLORS.get(3));
        gd.setStroke(4, Garnetix.getClr(R.color.white));
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    public static Drawable createRoundedBackground(final long id) {
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(ENTRY_COLORS.get(getRandomMarkerID(id)));
        gd.setShape(GradientDrawable.RECTANGLE);
        // Corner radius is twice the value returned by Garnetix.getDensity().
        gd.setCornerRadius(Garnetix.getDensity() * 2);
        return gd;
    }

    public static Drawable createFixedBackground(final long id) {
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(ENTRY_COLORS.get(getRandomMarkerID(id)));
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    /**
     * i must be in 0 to 6, the palette's seven entries; other values throw
     * IndexOutOfBoundsException.
     */
    public static int getEntryColor(final int i) {
        return ENTRY_COLORS.get(i);
    }

    /**
     * Returns the shared list itself, so changes made by a caller are seen by every later
     * getEntryColor and background call.
     */
    public static ArrayList<Integer> getEntryColors() {
        return ENTRY_COLORS;
    }
}
