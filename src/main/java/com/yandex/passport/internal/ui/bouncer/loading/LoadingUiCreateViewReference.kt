/*
 * Creates a Button for a Context and a pair of default style values, packaged as a function
 * reference so it can be passed wherever a (Context, Int, Int) -> Button function is expected. The
 * shared INSTANCE carries reflection metadata naming createView in CreateViewKt, while invoke does
 * the construction. When both style values are zero it uses the one-argument constructor.
 * Otherwise it passes the attribute and resource to a styled constructor. Both paths end in a cast
 * to Button.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Space
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evraro.slab.SlotView
import kotlin.jvm.internal.FunctionReferenceImpl
import unnamed.CreateViewKt
import unnamed.ViewInstantiator

/**
 * Extends FunctionReferenceImpl so that Kotlin reflection sees the owner, name and JVM signature
 * given at construction, and implements Function3 so the object can be called directly.
 */
class LoadingUiCreateViewReference(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Context, Int, Int, Button> {
    companion object {
        /**
         * One shared reference whose arity of 3 matches the three invoke parameters. The signature
         * string describes a createView that takes a Context and two ints and returns a View.
         */
        val INSTANCE: LoadingUiCreateViewReference =
            LoadingUiCreateViewReference(3, CreateViewKt::class.java, "createView", "createView(Landroid/content/Context;II)Landroid/view/View;", 1)
    }

    /**
     * Following Android's View constructor convention, defStyleAttr is a theme attribute and
     * defStyleRes is a style resource, and zero for either means none is applied.
     */
    override fun invoke(context: Context, defStyleAttr: Int, defStyleRes: Int): Button {
        // Only both values being zero selects the plain constructor: invoke(ctx, 0, 0) returns
        // Button(ctx), while a non-zero attribute with a zero resource still takes the styled path
        // below.
        if (defStyleAttr == 0 && defStyleRes == 0) {
            // Each condition compares fixed classes, so the result depends only on the target type
            // Button, which selects Button(context). For other targets, framework classes map to
            // their AppCompat counterparts.
            return when {
                Button::class.java == TextView::class.java || Button::class.java == AppCompatTextView::class.java ->
                    AppCompatTextView(context)
                Button::class.java == Button::class.java -> Button(context)
                Button::class.java == ImageView::class.java || Button::class.java == AppCompatImageView::class.java ->
                    AppCompatImageView(context)
                Button::class.java == EditText::class.java || Button::class.java == AppCompatEditText::class.java ->
                    AppCompatEditText(context)
                Button::class.java == Spinner::class.java -> Spinner(context)
                Button::class.java == ImageButton::class.java || Button::class.java == AppCompatImageButton::class.java ->
                    AppCompatImageButton(context)
                Button::class.java == CheckBox::class.java || Button::class.java == AppCompatCheckBox::class.java ->
                    AppCompatCheckBox(context)
                Button::class.java == RadioButton::class.java || Button::class.java == AppCompatRadioButton::class.java ->
                    AppCompatRadioButton(context)
                Button::class.java == RadioGroup::class.java -> RadioGroup(context)
                Button::class.java == CheckedTextView::class.java -> CheckedTextView(context)
                Button::class.java == AutoCompleteTextView::class.java -> AutoCompleteTextView(context)
                Button::class.java == MultiAutoCompleteTextView::class.java -> MultiAutoCompleteTextView(context)
                Button::class.java == RatingBar::class.java || Button::class.java == AppCompatRatingBar::class.java ->
                    AppCompatRatingBar(context)
                Button::class.java == SeekBar::class.java || Button::class.java == AppCompatSeekBar::class.java ->
                    AppCompatSeekBar(context)
                Button::class.java == ProgressBar::class.java -> ProgressBar(context)
                Button::class.java == Space::class.java -> Space(context)
                Button::class.java == RecyclerView::class.java -> RecyclerView(context)
                Button::class.java == View::class.java -> View(context)
                Button::class.java == Toolbar::class.java -> Toolbar(context)
                Button::class.java == FloatingActionButton::class.java -> FloatingActionButton(context)
                // A SwitchCompat target yields SwitchMaterial, the Material subclass of
                // SwitchCompat.
                Button::class.java == SwitchCompat::class.java -> SwitchMaterial(context)
                else -> ViewInstantiator.instantiate(context, Button::class.java)
            } as Button
        }
        // The styled path gives framework classes the four-argument constructor with both values.
        // The AppCompat classes, RecyclerView, Toolbar, FloatingActionButton and SwitchMaterial
        // get the three-argument form, so defStyleRes is dropped for them. Here TextView stays a
        // framework TextView rather than becoming AppCompatTextView.
        val view: View = when {
            Button::class.java == TextView::class.java -> TextView(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatTextView::class.java -> AppCompatTextView(context, null, defStyleAttr)
            // This branch is chosen for the Button target. The attribute set is null, so styling
            // comes only from the theme, the style attribute and the style resource.
            Button::class.java == Button::class.java -> Button(context, null, defStyleAttr, defStyleRes)
            Button::class.java == ImageView::class.java -> ImageView(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatImageView::class.java -> AppCompatImageView(context, null, defStyleAttr)
            Button::class.java == EditText::class.java -> EditText(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatEditText::class.java -> AppCompatEditText(context, null, defStyleAttr)
            Button::class.java == Spinner::class.java -> Spinner(context, null, defStyleAttr, defStyleRes)
            Button::class.java == ImageButton::class.java -> ImageButton(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatImageButton::class.java -> AppCompatImageButton(context, null, defStyleAttr)
            Button::class.java == CheckBox::class.java -> CheckBox(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatCheckBox::class.java -> AppCompatCheckBox(context, null, defStyleAttr)
            Button::class.java == RadioButton::class.java -> RadioButton(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatRadioButton::class.java -> AppCompatRadioButton(context, null, defStyleAttr)
            Button::class.java == CheckedTextView::class.java ->
                CheckedTextView(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AutoCompleteTextView::class.java ->
                AutoCompleteTextView(context, null, defStyleAttr, defStyleRes)
            Button::class.java == MultiAutoCompleteTextView::class.java ->
                MultiAutoCompleteTextView(context, null, defStyleAttr, defStyleRes)
            Button::class.java == RatingBar::class.java -> RatingBar(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatRatingBar::class.java -> AppCompatRatingBar(context, null, defStyleAttr)
            Button::class.java == SeekBar::class.java -> SeekBar(context, null, defStyleAttr, defStyleRes)
            Button::class.java == AppCompatSeekBar::class.java -> AppCompatSeekBar(context, null, defStyleAttr)
            Button::class.java == ProgressBar::class.java -> ProgressBar(context, null, defStyleAttr, defStyleRes)
            Button::class.java == Space::class.java -> Space(context, null, defStyleAttr, defStyleRes)
            Button::class.java == RecyclerView::class.java -> RecyclerView(context, null, defStyleAttr)
            Button::class.java == Toolbar::class.java -> Toolbar(context, null, defStyleAttr)
            Button::class.java == View::class.java -> View(context, null, defStyleAttr, defStyleRes)
            Button::class.java == FloatingActionButton::class.java -> FloatingActionButton(context, null, defStyleAttr)
            Button::class.java == SwitchCompat::class.java -> SwitchMaterial(context, null, defStyleAttr)
            // SlotView has a branch only on the styled path. On the plain path it falls to
            // ViewInstantiator.instantiate.
            Button::class.java == SlotView::class.java -> SlotView(context, null, defStyleAttr, defStyleRes)
            else -> ViewInstantiator.instantiateStyled(Button::class.java, context, defStyleAttr, defStyleRes)
        }
        // The cast throws ClassCastException for a non-Button view, but the Button branch above
        // yields a Button.
        return view as Button
    }
}
