/*
 * A dialog shown for booked or moved entries that offers two actions: open the entries list in the
 * host activity, or write the entries to the device calendar. The calendar path first makes sure
 * an account name is stored in RepositoryImpl, launching an account picker if needed. Then
 * changeCalendar updates the single moved entry or adds every entry in the list. Before it writes,
 * it checks READ and then WRITE calendar permission, requesting only the first one missing.
 * onRequestPermissionsResult then calls changeCalendar again, so granting both permissions takes
 * two rounds. A refusal, a cancelled picker or a missing picker activity dismisses the dialog.
 */
package ru.garnetix.legacy.dialog

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.AccountPicker
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.base.dialog.EntryAddedToCalendarDialog
import ru.garnetix.common.core.BaseAlertDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.CalendarHelper
import ru.garnetix.common.utils.PermissionUtils
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.DialogGotoEntryBinding

class GoToEntryDialog : BaseAlertDialog() {

	override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
	var entries = ArrayList<Entry>()
	var movedEntry: Entry? = null
	var company: Company? = null
	var binding: DialogGotoEntryBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Keys that are missing give an empty list and null values, so code below never sees a
		// null list.
		entries = arguments?.getParcelableArrayList<Entry>(ARG_ENTRY) ?: ArrayList()
		company = arguments?.getParcelable(ARG_COMPANY)
		movedEntry = arguments?.getParcelable(ARG_MOVED_ENTRY)
	}


	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DialogGotoEntryBinding.inflate(LayoutInflater.from(context))
		val inflater = LayoutInflater.from(activity)
		inflater.inflate(R.layout.dialog_goto_entry, null)
		val dialogBuilder = AlertDialog.Builder(activity).setView(binding?.root)

		setupDialogView()

		return dialogBuilder.create().apply {
			setCancelable(true)
			setCanceledOnTouchOutside(true)
			window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
		}
	}


	private fun setupDialogView() {
		binding?.positiveButton?.setOnClickListener {
			(activity as BaseActivity?)?.onActivityResult(AppConstants.NAVIG_RC_OPEN_ENTRIES, Activity.RESULT_OK, Intent())
			dismiss()
		}
		binding?.cancelButton?.setOnClickListener { closeDialog() }
		binding?.btnAddEventToCalendar?.setOnClickListener {
			// The calendar needs a stored account name, so the picker runs first when that name is
			// empty.
			if (TextUtils.isEmpty(RepositoryImpl.instance.accountName))
				pickUserAccount()
			else {
				changeCalendar()
			}
		}
	}

	override fun closeDialog(code: Int) {
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only the account picker result is handled here. On success the name is stored and the
		// calendar flow resumes from where it stopped.
		if (requestCode == REQUEST_CODE_ADD_EVENT_ACCOUNT) {
			if (resultCode == Activity.RESULT_OK) {
				RepositoryImpl.instance.accountName = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
				changeCalendar()
			} else
				dismiss()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == REQUEST_CODE_ADD_EVENT_WRITE_PERMISSION) {
			// Granting READ leads back into changeCalendar, and the WRITE check there may then
			// trigger a second request.
			if (!PermissionUtils.isMissing(context as AppCompatActivity, Manifest.permission.WRITE_CALENDAR)) {
				changeCalendar()
			} else
				dismiss()
		}
		if (requestCode == REQUEST_CODE_ADD_EVENT_READ_PERMISSION) {
			if (!PermissionUtils.isMissing(context as AppCompatActivity, Manifest.permission.READ_CALENDAR)) {
				changeCalendar()
			} else
				dismiss()
		}
	}

	private fun changeCalendar() {
		// The moved entry exists only when the single-entry newInstance was used, so the factory
		// chosen decides update versus add.
		if (movedEntry != null)
			updateEventInCalendar()
		else
			addEventToCalendar()

	}

	private fun updateEventInCalendar() {
		if (checkCalendarPermissions()) {
			movedEntry?.let {
				// For example, services costing 500 and 300 give 800.0. The event text is then the
				// service name, a blank line, the worker name, and "800.0" followed by the
				// currency abbreviation.
				val cost = it.services.sumByDouble { service -> service.cost.toDouble() }
				CalendarHelper.updateEvent(it.id, company?.name ?: "", it.serviceName + "\n\n" + it.workerName + "\n" + cost + " " + (company?.currency?.abbr ?: "") + "  ", it.millisStart, it.millisEnd)
				val dialog = EntryAddedToCalendarDialog()
				dialog.show((context as AppCompatActivity).supportFragmentManager, "EntryAddedToCalendarDialog")
			}
			// The dialog is dismissed only once the permissions are held. While a request is
			// pending it stays open to receive the result.
			dismiss()
		}
	}

	private fun addEventToCalendar() {
		if (checkCalendarPermissions()) {
			// Both factories put this key. An empty list therefore still shows the confirmation
			// dialog, even though it adds no events.
			if (arguments != null && arguments!!.containsKey(ARG_ENTRY)) {
				entries.forEach { entry ->
					val cost = entry.services.sumByDouble { service -> service.cost.toDouble() }
					CalendarHelper.addEvent(entry.id, company?.name ?: "", entry.serviceName + "\n\n" + entry.workerName + "\n" + cost + " " + (company?.currency?.abbr ?: "") + "  ", entry.millisStart, entry.millisEnd)
				}
				val dialog = EntryAddedToCalendarDialog()
				dialog.show((context as AppCompatActivity).supportFragmentManager, "EntryAddedToCalendarDialog")
			}
			dismiss()
		}
	}

	/**
	 * Returns true only when both permissions are held. Each call requests at most one permission,
	 * READ before WRITE, and returns false.
	 */
	private fun checkCalendarPermissions(): Boolean {
		if (PermissionUtils.isMissing(context as AppCompatActivity, Manifest.permission.READ_CALENDAR))
			PermissionUtils.requestPermission(context as AppCompatActivity, REQUEST_CODE_ADD_EVENT_READ_PERMISSION, Manifest.permission.READ_CALENDAR, Garnetix.getStr(R.string.calendar_permission))
		else if (PermissionUtils.isMissing(context as AppCompatActivity, Manifest.permission.WRITE_CALENDAR))
			PermissionUtils.requestPermission(context as AppCompatActivity, REQUEST_CODE_ADD_EVENT_WRITE_PERMISSION, Manifest.permission.WRITE_CALENDAR, Garnetix.getStr(R.string.calendar_permission))
		else
			return true

		return false

	}


	private fun pickUserAccount() {
		// The picker offers only accounts of the two listed types.
		val intent = AccountPicker.newChooseAccountIntent(
			AccountPicker.AccountChooserOptions.Builder()
				.setAllowableAccountsTypes(listOf("com.google", "com.huawei"))
				.build()
		)
		try {
			startActivityForResult(
				intent,
				REQUEST_CODE_ADD_EVENT_ACCOUNT
			)
		} catch (e: ActivityNotFoundException) {
			// If no activity can show the picker, the dialog closes instead of crashing.
			dismiss()
		}
	}

	companion object {
		private const val ARG_ENTRY = "entries"
		private const val ARG_MOVED_ENTRY = "entry"

		private const val ARG_COMPANY = "beauty_shop"

		/**
		 * Separate codes let onRequestPermissionsResult tell which permission was asked for.
		 */
		private const val REQUEST_CODE_ADD_EVENT_READ_PERMISSION = 409
		private const val REQUEST_CODE_ADD_EVENT_WRITE_PERMISSION = 410
		private const val REQUEST_CODE_ADD_EVENT_ACCOUNT = 411

		/**
		 * Builds the add flow for a list of entries. The company, when given, supplies the event
		 * title and currency.
		 */
		fun newInstance(entries: ArrayList<Entry> = ArrayList(), company: Company? = null) = GoToEntryDialog().apply {
			arguments = Bundle().apply {
				putParcelableArrayList(ARG_ENTRY, entries)
				putParcelable(ARG_COMPANY, company)
			}
		}

		/**
		 * Builds the update flow for a single moved entry.
		 */
		fun newInstance(entry: Entry, company: Company? = null) = GoToEntryDialog().apply {
			arguments = Bundle().apply {
				putParcelable(ARG_MOVED_ENTRY, entry)
				putParcelable(ARG_COMPANY, company)
			}
		}
	}
}
