/*
 * Wraps one private AsyncTask so subclasses implement doInBackground and may override onPreExecute
 * and onPostExecute. The inner task forwards each of those callbacks to the matching UserTask
 * method, and execute, cancel, isCancelled and getStatus delegate to it. Since there is one
 * AsyncTask per UserTask, each UserTask can be executed once.
 */
package com.galvitor.autoloancalc;

import android.os.AsyncTask;

/**
 * Runs doInBackground off the UI thread and onPreExecute and onPostExecute on it, handing the
 * work on to an AsyncTask.
 */
public abstract class UserTask<Params, Progress, Result> {

	public enum Status {PENDING, RUNNING, FINISHED}

	private final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {
		@Override
		protected void onPreExecute() {
			UserTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return UserTask.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			UserTask.this.onPostExecute(result);
		}
	};

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final UserTask<Params, Progress, Result> execute(Params... params) {
		task.execute(params);
		// Returns this so that a call can be chained onto execute.
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return task.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return task.isCancelled();
	}

	public final Status getStatus() {
		// Maps by constant name, so these three names must match AsyncTask.Status exactly, or
		// valueOf throws IllegalArgumentException.
		return Status.valueOf(task.getStatus().name());
	}
}
