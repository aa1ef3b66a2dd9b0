/*
 * Small stateless helpers: the distance between two map points, a linear search of workers by id,
 * text labels for four day-part codes, and a rounded background that changes when pressed.
 */
package ru.garnetix.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.entity.Worker;

public final class GarnetixUtils {
    /**
     * Day-part codes read by getLabel; any other value also yields the evening label.
     */
    public static final int NIGHT = 0, MORNING = 1, DAY = 2, EVENING = 3;

    private GarnetixUtils() {
        //utility
    }

    public static double calculateRange(LatLng from, LatLng to) {
        // Location.distanceBetween writes the distance in metres into results[0].
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude,
                to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Returns the first worker with a matching id; a null list or no match gives null.
     */
    public static Worker findWorkerByID(int id, ArrayList<Worker> workers) {
        if (workers == null) {
            return null;
        }
        for (Worker worker : workers) {
            if (id == worker.getId()) {
                return worker;
            }
        }
        return null;
    }

    public static String getLabel(int labelCode) {
        if (labelCode == GarnetixUtils.NIGHT) {
            return Garnetix.getStr(R.string.night);
        } else if (labelCode == GarnetixUtils.MORNING) {
            return Garnetix.getStr(R.string.morning);
        } else if (labelCode == GarnetixUtils.DAY) {
            return Garnetix.getStr(R.string.afternoon);
        } else {
            return Garnetix.getStr(R.string.evening);
        }
    }

    /**
     * colorPressed and colorDisabled go to setAlpha, so they act as alpha values from 0 to 255,
     * and a colorDisabled of 0 leaves the normal shape's alpha untouched. The corner radius is 4
     * scaled by display density.
     */
    public static StateListDrawable createBackground(int color, int colorPressed, int colorDisabled) {
        StateListDrawable res = new StateListDrawable();

        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadius(4 * Garnetix.getDensity());
        pressed.setColor(color);
        pressed.setAlpha(colorPressed);
        res.addState(new int[]{android.R.attr.state_pressed}, pressed);

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(4 * Garnetix.getDensity());
        normal.setColor(color);
        if (colorDisabled != 0) {
            normal.setAlpha(colorDisabled);
        }
        // The empty state set matches any state, so this entry must stay after the pressed one, or
        // the pressed look would never be chosen.
        res.addState(new int[]{}, normal);

        return res;
    }
}
