/*
 * Links the selection state of a RecyclerView list adapter to an AppCompat action mode. The action
 * mode's custom view opens and closes a drop-down list over a dimmed background. Subclasses supply
 * the list adapter, built once in onCreate, and a new drop-down adapter each time the drop-down
 * opens. They also supply the title text, the button text and the next-button handler.
 * showActionMode starts the mode once something is selected, toggleSelection keeps the title
 * current or ends the mode at zero, and onDestroyActionMode clears the selection. The flags
 * actionClicked, performDestroyCallback and destroyDisabled decide whether ending the mode pops
 * the fragment, runs the subclass hook, or happens on pause.
 */
package ru.garnetix.common.base

import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment

abstract class ActionModeSelection<A : RecyclerArrayAdapter<*, *>, D : RecyclerView.Adapter<out RecyclerView.ViewHolder>> : BaseAppFragment(), View.OnClickListener, ActionMode.Callback {

    /**
     * Filled from onCreateAdapter in onCreate, so it is null before then.
     */
    var listAdapter: A? = null
    /**
     * Replaced by a new adapter on each onCreateDropDown; onViewCreated attaches whatever value it
     * holds at that moment.
     */
    var dropDownAdapter: D? = null

    protected var actionMode: ActionMode? = null
    protected var actionModeList: RecyclerView? = null
    /**
     * Shared by every setAnimation method; each one resets it to -1 before returning, so a call
     * with a position of 0 or more always starts its animation.
     */
    protected var lastPosition = -1
    protected var darkBackground: LinearLayout? = null
    /**
     * Set true once the user taps the action mode's custom view; onDestroyActionMode pops the back
     * stack only while it is false.
     */
    protected var actionClicked: Boolean = false
    protected var spinnerImage: ImageView? = null
    protected var title: TextView? = null

    /**
     * True whenever a mode is created; onPause or destroyManually(false) clears it so the subclass
     * onDestroyActionMode() hook is skipped.
     */
    private var performDestroyCallback = true
    /**
     * While true, onPause leaves a running action mode alive.
     */
    private var destroyDisabled: Boolean = false

    /**
     * Receives the current selected count; the result becomes the action mode title.
     */
    protected abstract fun createActionText(nSelected: Int): Spannable

    protected abstract fun onCreateAdapter(): A

    protected abstract fun onCreateDropDownAdapter(): D

    abstract fun getActionButtonText(): String

    /**
     * Called by onCreateDropDown after the new drop-down adapter is attached, with the selected
     * count at that moment.
     */
    abstract fun setupAdapter(selectedCount: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listAdapter = onCreateAdapter()
    }

    override fun onClick(view: View) {
        // Both the dimmed background and the next button use this fragment as their click
        // listener, so the view id tells them apart.
        if (view.id == R.id.dark_layout) {
            goneView()
        }
        if (view.id == R.id.action_next) {
            onNextClick()
        }
    }

    protected abstract fun onNextClick()

    protected fun showActionMode() {
        if (actionMode == null) {
            // A mode starts only if none is running and at least one item is selected; a null
            // adapter or item list counts as zero.
            if (listAdapter?.getSelectedItems()?.size ?: 0 > 0) {

                // Starting the mode runs onCreateActionMode, which writes a fixed title, so the
                // count-based title is set afterwards.
                actionMode = (context as BaseActivity?)?.startSupportActionMode(this)
                title?.text = createActionText(listAdapter?.getSelectedCount() ?: 0)
                actionMode?.invalidate()
            }
        }
    }

    private fun goneView() {
        // Closing happens only while the drop-down is on screen: it slides the list down, fades
        // the background and rotates the spinner back.
        if (actionModeList?.isShown == true) {
            setAnimationDown(actionModeList, listAdapter?.getSelectedCount() ?: 0)
            setAnimationBackgroundOut(
                darkBackground,
                listAdapter?.getSelectedCount() ?: 0
            )
            setAnimationRotate(spinnerImage, listAdapter?.getSelectedCount() ?: 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset for each new view, so a mode ended before any tap on its custom view pops this
        // fragment.
        actionClicked = false

        darkBackground = view.findViewById<View>(R.id.dark_layout) as LinearLayout?
        darkBackground?.setOnClickListener(this)
        actionModeList = view.findViewById<View>(R.id.action_list_content) as RecyclerView?
        actionModeList?.layoutManager = LinearLayoutManager(context)
        actionModeList?.adapter = dropDownAdapter
    }

    protected fun setAnimationBackground(viewToAnimate: View?, position: Int) {
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(Garnetix.appContext, R.anim.fadein)
            viewToAnimate?.startAnimation(animation)
            lastPosition = position
        }
        lastPosition = -1
    }

    protected fun setAnimationBackgroundOut(viewToAnimate: View?, position: Int) {
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(Garnetix.appContext, R.anim.fadeout)
            viewToAnimate?.startAnimation(animation)
            lastPosition = position
        }
        // The background becomes INVISIBLE in the same call, whether or not the fade-out was
        // started.
        darkBackground?.visibility = View.INVISIBLE
        lastPosition = -1
    }

    /**
     * Toggles one item; if that leaves zero selected, finishing the mode runs onDestroyActionMode,
     * otherwise only the title and the mode are refreshed.
     */
    protected fun toggleSelection(position: Int) {
        listAdapter?.toggleSelection(position)
        val checkedItemCount = listAdapter?.getSelectedCount() ?: 0

        if (checkedItemCount == 0) {
            actionMode?.finish()
        } else {
            title?.text = createActionText(checkedItemCount)
            actionMode?.invalidate()
        }
    }

    /**
     * Used when the drop-down closes; setAnimationRotateIn is its counterpart when it opens.
     */
    protected fun setAnimationRotate(
        viewToAnimate: View?,
        position: Int
    ) {
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(Garnetix.appContext, R.anim.rotate)
            viewToAnimate?.startAnimation(animation)
            lastPosition = position
        }
        lastPosition = -1
    }


    protected fun setAnimationRotateIn(viewToAnimate: View?, position: Int) {
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(Garnetix.appContext, R.anim.rotate_in)
            viewToAnimate?.startAnimation(animation)
            lastPosition = position
        }
        lastPosition = -1
    }

    private fun setAnimationDown(viewToAnimate: View?, position: Int) {
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(Garnetix.appContext, R.anim.side_down)
            viewToAnimate?.startAnimation(animation)
            lastPosition = position
        }
        // The list is made INVISIBLE right after the slide-down starts, in every case.
        actionModeList?.visibility = View.INVISIBLE
        lastPosition = -1
    }


    private fun setAnimationUp(viewToAnimate: View?, position: Int) {
        if (position > lastPosition) {
            // Loads from the fragment context, unlike the other animations, which use
            // Garnetix.appContext.
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up)
            viewToAnimate?.startAnimation(animation)
            lastPosition = position
        }
        lastPosition = -1
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater = LayoutInflater.from(context)
        val customView = inflater.inflate(R.layout.action_mode, null)
        mode.customView = customView

        // Each new mode turns the subclass destroy hook back on, even after a pause disabled it.
        performDestroyCallback = true

        title = customView.findViewById<View>(R.id.title_action) as TextView?
        val actionNext = customView.findViewById<View>(R.id.action_next) as TextView
        actionNext.text = getActionButtonText()

        spinnerImage = customView.findViewById<View>(R.id.image_selected) as ImageView?
        title?.text = Garnetix.getStr(R.string.services_selected)

        // A tap anywhere on the custom view opens or closes the drop-down.
        customView.setOnClickListener(createActionModeClick())

        actionNext.setOnClickListener(this)
        return true
    }

    private fun createActionModeClick(): View.OnClickListener {
        return View.OnClickListener {

            actionClicked = true

            // When already shown, it first rebuilds the drop-down and then runs the closing
            // animations, which leave the list and background INVISIBLE; otherwise it opens the
            // drop-down and rotates the spinner in.
            if (actionModeList?.isShown == true) {
                onCreateDropDown(listAdapter?.getSelectedCount() ?: 0)
                setAnimationDown(actionModeList, listAdapter?.getSelectedCount() ?: 0)
                setAnimationBackgroundOut(darkBackground, listAdapter?.getSelectedCount() ?: 0)
                setAnimationRotate(spinnerImage, listAdapter?.getSelectedCount() ?: 0)
            } else {
                onCreateDropDown(listAdapter?.getSelectedCount() ?: 0)
                setAnimationRotateIn(spinnerImage, listAdapter?.getSelectedCount() ?: 0)
            }
        }
    }

    /**
     * Order matters: the views become visible, a fresh adapter is attached and filled by
     * setupAdapter, and only then do the slide-up and fade-in start.
     */
    protected fun onCreateDropDown(selectedCount: Int) {
        actionModeList?.setBackgroundColor(Garnetix.getClr(R.color.transparent))
        actionModeList?.visibility = View.VISIBLE
        darkBackground?.visibility = View.VISIBLE

        dropDownAdapter = onCreateDropDownAdapter()
        actionModeList?.adapter = dropDownAdapter
        setupAdapter(selectedCount)

        setAnimationUp(actionModeList, selectedCount)
        setAnimationBackground(darkBackground, selectedCount)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    /**
     * Returns false because this class inflates no menu items and handles none.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    /**
     * Subclass hook that runs at the end of mode destruction, only while performDestroyCallback is
     * true.
     */
    open fun onDestroyActionMode() {}

    override fun onDestroyActionMode(mode: ActionMode) {

        if (actionModeList?.isShown == true) {
            setAnimationDown(actionModeList, listAdapter?.getSelectedCount() ?: 0)
            setAnimationBackgroundOut(
                darkBackground,
                listAdapter?.getSelectedCount() ?: 0
            )
        }

        listAdapter?.clearSelection()
        actionMode = null
        // If the custom view was never tapped since the view was created, ending the mode also
        // pops this fragment off the back stack.
        if (!actionClicked) {
            popBackStack()
            actionClicked = false
        }

        if (performDestroyCallback) {
            onDestroyActionMode()
        }
    }

    /**
     * Ends the mode if one is running and clears the selection in any case; it always returns
     * true.
     */
    protected fun destroyManually(callDestroy: Boolean): Boolean {
        // Set before finish so that the onDestroyActionMode run by finish sees the caller's
        // choice.
        performDestroyCallback = callDestroy
        if (actionMode != null) {
            actionMode?.finish()
        }
        listAdapter?.clearSelection()
        return true
    }

    protected fun enableDestroySelectionOnPause() {
        destroyDisabled = false
    }

    protected fun disableDestroySelectionOnPause() {
        destroyDisabled = true
    }

    override fun onPause() {
        super.onPause()
        // The flag stays false after resume, even when destroyDisabled kept the mode alive. It
        // changes only when a new mode is created or destroyManually sets it.
        performDestroyCallback = false // disable callback by default on pause
        if (actionMode != null && !destroyDisabled) {
            actionMode?.finish()
        }
    }
}
