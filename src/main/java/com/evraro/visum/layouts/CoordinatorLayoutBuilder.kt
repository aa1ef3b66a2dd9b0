/*
 * A CoordinatorLayout that is also a ViewBuilder, so code that builds a view tree can add children
 * to it through addChild. Each child goes to a ViewBuilderDelegate owned by the layout. The
 * delegate receives a factory for CoordinatorLayout.LayoutParams and a reference back to this
 * layout. The one-argument constructor picks a default style attribute by matching a class against
 * a table, and it passes zero as the default style resource.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.MultiAutoCompleteTextView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial

import unnamed.StyleAttrs
import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

/**
 * The layout is built with a null attribute set, so no XML attributes apply and the defStyleAttr
 * value supplies its default styling.
 */
class CoordinatorLayoutBuilder(context: Context, defStyleAttr: Int, defStyleRes: Int
) : CoordinatorLayout(context, /* attrs = */ null, defStyleAttr), ViewBuilder {

    override val ctx: Context
        get() = context

    /**
     * The field is exposed to Java callers without a getter. The lambda lets the delegate make
     * CoordinatorLayout.LayoutParams from a width and height without knowing the container type.
     */
    @JvmField
    val delegate = ViewBuilderDelegate(context, { w, h -> LayoutParams(w, h) }).also {
        // This is set inside also, during construction and after the superclass constructor has
        // run, so the delegate points back at this layout before any child can be added.
        it.builder = this
    }

    /**
     * Every child is routed through the delegate rather than being added with ViewGroup.addView
     * directly.
     */
    override fun addChild(view: View) {
        delegate.addView(view)
    }

    /**
     * The subject of when is always CoordinatorLayout's class, so of the listed cases only the
     * CoordinatorLayout line matches, and its constant becomes defStyleAttr. The cast to Class<*>
     * lets that subject be compared with class literals of other types. An unmatched class would
     * give 0, which the platform reads as no default style attribute.
     */
    constructor(ctx: Context) : this(ctx, when (CoordinatorLayout::class.java as Class<*>) {
          TextView::class.java,
          AppCompatTextView::class.java -> android.R.attr.textViewStyle
          Button::class.java -> android.R.attr.buttonStyle
          EditText::class.java -> android.R.attr.editTextStyle
          AppCompatEditText::class.java -> 2130969090
          Spinner::class.java -> android.R.attr.spinnerStyle
          ImageButton::class.java -> android.R.attr.imageButtonStyle
          AppCompatImageButton::class.java -> 2130969307
          CheckBox::class.java -> android.R.attr.checkboxStyle
          AppCompatCheckBox::class.java -> 2130968785
          RadioButton::class.java -> android.R.attr.radioButtonStyle
          AppCompatRadioButton::class.java -> 2130969823
          CheckedTextView::class.java -> android.R.attr.checkedTextViewStyle
          AutoCompleteTextView::class.java,
          MultiAutoCompleteTextView::class.java -> android.R.attr.autoCompleteTextViewStyle
          RatingBar::class.java -> android.R.attr.ratingBarStyle
          AppCompatRatingBar::class.java -> 2130969826
          SeekBar::class.java -> android.R.attr.seekBarStyle
          AppCompatSeekBar::class.java -> 2130969868
          ProgressBar::class.java -> android.R.attr.progressBarStyle
          RecyclerView::class.java -> 2130969834
          CoordinatorLayout::class.java -> 2130968989
          Toolbar::class.java -> 2130970208
          FloatingActionButton::class.java -> 2130969196
          SwitchCompat::class.java,
          SwitchMaterial::class.java -> StyleAttrs.switchStyle
          else -> 0
    }, // default style id
    0  // default style resource
    )
}
