/*
 * Reads the worker_list and entries arguments in onCreate. It builds one row for each entry and
 * worker pair whose ids match, and hands the workers and per-row flags to ChooseWorkerAdapter.
 * Three index-aligned lists describe the rows, and the OK handler maps checked flags back to
 * entries through them.
 */
package ru.garnetix.dialog.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.common.entity.Entry;
import ru.garnetix.common.entity.Worker;
import ru.garnetix.common.utils.AppConstants;
import ru.garnetix.legacy.adapter.ChooseWorkerAdapter;

/**
 * Lets the user pick among the entries' workers; the picked entries go back to the parent fragment
 * through onActivityResult with request code ADD_COPY_CODE.
 */
public class ChooseWorkerDialog extends DialogFragment implements View.OnClickListener {

	private View dialogView;
	private ChooseWorkerAdapter adapter;
	private ArrayList<Entry> entries;
	private ArrayList<Worker> workers;
	/**
	 * adapterWorkers, adapterEntries and checkedItemsPositions are parallel: index i of each
	 * describes the same row, so they are only ever appended together.
	 */
	private final ArrayList<Worker> adapterWorkers = new ArrayList<>();
	private final ArrayList<Entry> adapterEntries = new ArrayList<>();
	/**
	 * Holds one flag per row, all starting false; onClick reads the selection only from this list.
	 */
	private final ArrayList<Boolean> checkedItemsPositions = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ChooseWorkerAdapter();
		// Both argument lists must be present; a null list makes the for-each loops in
		// setupRecyclerViews throw NullPointerException.
		workers = getArguments().getParcelableArrayList("worker_list");
		entries = getArguments().getParcelableArrayList("entries");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_worker, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogView);
		dialogView.findViewById(R.id.ok_button).setOnClickListener(this);
		dialogView.findViewById(R.id.cancel_button).setOnClickListener(this);
		// The row lists are never cleared, so each call appends rows to whatever they already
		// hold.
		setupRecyclerViews();
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	private void setupRecyclerViews() {
		// For entries A (worker 5) and B (worker 7) with workers 5 and 7, the rows become (5, A)
		// and (7, B). An entry whose worker id matches no worker gets no row. An entry matching
		// two workers with the same id gets two rows, which the OK handler merges again.
		for (Entry entry : entries) {
			for (Worker worker : workers) {
				if (entry.getWorkerId() == worker.getId()) {
					adapterWorkers.add(worker);
					adapterEntries.add(entry);
					checkedItemsPositions.add(false);
				}
			}
		}
		adapter.setVisibilities(checkedItemsPositions);
		adapter.setWorkers(adapterWorkers);
		RecyclerView recyclerView = dialogView.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ok_button) {
			ArrayList<Entry> result = new ArrayList<>();
			// Flags are read by row index and mapped back to the entry of that row; an entry is
			// added once even if several of its rows are checked.
			for (int position = 0; position < checkedItemsPositions.size(); position++) {
				if (checkedItemsPositions.get(position) && !result.contains(adapterEntries.get(position))) {
					result.add(adapterEntries.get(position));
				}
			}
			Intent in = new Intent();
			in.putParcelableArrayListExtra("entries", result);
			// The result goes to the parent fragment's onActivityResult by a direct call, so a
			// parent must exist. With nothing checked, an empty list is still sent with RESULT_OK.
			getParentFragment().onActivityResult(AppConstants.ADD_COPY_CODE, Activity.RESULT_OK, in);
			dismissAllowingStateLoss();
		}
		if (view.getId() == R.id.cancel_button) {
			dismissAllowingStateLoss();
		}
	}

}
