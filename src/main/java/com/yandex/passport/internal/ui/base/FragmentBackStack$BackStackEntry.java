/*
 * Records one fragment on a custom back stack: tag, name, arguments, animation types, saved view
 * hierarchy and saved fragment state. writeToParcel writes the fields in a fixed order that the
 * Parcel constructor reads back in the same order. The live fragment is never parcelled and comes
 * back as null. As a lifecycle listener, it captures the fragment's state and view hierarchy on
 * ON_DESTROY and replays them on ON_CREATE.
 */
package com.yandex.passport.internal.ui.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.Lifecycle$Event;

import unnamed.LifecycleHook;
import unnamed.LifecycleListener;

public class FragmentBackStack$BackStackEntry implements Parcelable, LifecycleListener {
    public static final Parcelable.Creator<FragmentBackStack$BackStackEntry> CREATOR = new com.yandex.passport.internal.properties.PropertiesCreator(10);
    public final String tag;
    public final String name;
    public Bundle arguments;
    public final ShowFragmentInfo$AnimationType animationType;
    public ShowFragmentInfo$AnimationType enterAnimationType = null;
    public SparseArray hierarchyState = new SparseArray<>();
    public Bundle savedState = null;
    public androidx.fragment.app.b fragment;

    public FragmentBackStack$BackStackEntry(String tag, String name, Bundle arguments, androidx.fragment.app.b fragment, ShowFragmentInfo$AnimationType animationType) {
        this.tag = tag;
        this.name = name;
        this.arguments = arguments;
        this.fragment = fragment;
        this.animationType = animationType;
    }

    public FragmentBackStack$BackStackEntry(Parcel in) {
        tag = in.readString();
        name = in.readString();
        arguments = in.readBundle(getClass().getClassLoader());
        // Enums are stored by ordinal, so reordering ShowFragmentInfo$AnimationType constants
        // changes how saved entries read back.
        animationType = ShowFragmentInfo$AnimationType.values()[in.readInt()];

        final int ordinal = in.readInt();
        // -1 marks a missing enter animation; for example, DIALOG is written as 1 and null as -1,
        // and -1 reads back as null.
        this.enterAnimationType = ordinal >= 0 ? ShowFragmentInfo$AnimationType.values()[ordinal] : null;

        int numViewStates = in.readInt();
        // A count of 0 leaves the empty SparseArray from the field initializer in place.
        if (numViewStates > 0) {
            hierarchyState = new SparseArray<>();
            for (int i = 0; i < numViewStates; i++) {
                // Each view state is a key followed by its Parcelable, in the same order as the
                // loop in writeToParcel.
                hierarchyState.put(in.readInt(), in.readParcelable(getClass().getClassLoader()));
            }
        }

        savedState = in.readBundle(getClass().getClassLoader());

        fragment = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(name);
        dest.writeBundle(arguments);
        dest.writeInt(animationType.ordinal());
        dest.writeInt(enterAnimationType == null ? -1 : enterAnimationType.ordinal());
        // A null hierarchyState is written with count 0, so it reads back as an empty array.
        int numViewStates = hierarchyState == null ? 0 : hierarchyState.size();
        dest.writeInt(numViewStates);
        if (hierarchyState != null) {
            for (int i = 0; i < hierarchyState.size(); i++) {
                dest.writeInt(hierarchyState.keyAt(i));
                dest.writeParcelable((Parcelable) hierarchyState.valueAt(i), flags);
            }
        }
        dest.writeBundle(savedState);
    }

    @LifecycleHook(Lifecycle$Event.ON_CREATE)
    public void onViewCreated() {
        if (fragment != null) {
            // Saved fragment state is handed to o0 first; then the view hierarchy is restored into
            // view J if the fragment has one.
            fragment.o0(savedState);
            View view = fragment.J;
            if (view != null) {
                view.restoreHierarchyState(hierarchyState);
            }
        }
    }

    @LifecycleHook(Lifecycle$Event.ON_DESTROY)
    public void onViewDestroy() {
        if (fragment != null) {
            // A fresh Bundle replaces any earlier one each time, so only the latest save survives.
            savedState = new Bundle();
            fragment.k0(savedState);
            View view = fragment.J;
            if (view != null) {
                // Saves into the existing hierarchyState array, which writeToParcel serializes
                // later.
                view.saveHierarchyState(hierarchyState);
            }
        }
    }

}
