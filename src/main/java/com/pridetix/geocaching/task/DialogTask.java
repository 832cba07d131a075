/*
 * Runs a subclass's work() on an AsyncTask background thread while an optional spinner dialog is
 * shown, then reports a single error code to a TaskListener. showProgress only builds the dialog,
 * onPreExecute shows it and onPostExecute dismisses it, so showProgress must be called before
 * execute for the spinner to appear. Subclasses flag failure from work() through setErrorMessage
 * or showIoError. These set the code the listener receives: 0 if neither was called, otherwise 1.
 */
package com.pridetix.geocaching.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pridetix.geocaching.R;

@Deprecated
public abstract class DialogTask extends AsyncTask<Object, Long, Object> {

    protected final Context context;
    private ProgressDialog progressDialog;
    private TaskListener listener;
    private int errorCode;
    private String errorMessage;

    public DialogTask(Context c) {
        context = c;
    }

    public final void showProgress(Context context, int resid) {
        showProgress(context, context.getString(resid));
    }

    public final void showProgress(Context context, String s) {
        progressDialog = new ProgressDialog(context);
        // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(
                R.drawable.progress_custom_anim));
        progressDialog.setMessage(s);
    }

    public final void setListener(TaskListener taskListener) {
        listener = taskListener;
    }

    /**
     * The task's work, run on the background thread.
     */
    public abstract void work();

    public final void setErrorMessage(String msg) {
        // Any message, even an empty one, turns the code to 1, and nothing in this class sets it
        // back to 0.
        errorCode = 1;
        errorMessage = msg;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void showIoError() {
        setErrorMessage(context.getString(R.string.Global_error_io));
    }

    @Override
    protected Object doInBackground(Object... args) {
        work();
        return null;
    }

    @Override
    protected void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        int rtn = errorCode;
        if (listener != null) {
            listener.onTaskComplete(this, rtn);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        // Only the first value is used, truncated to an int.
        progressDialog.setProgress(values[0].intValue());
    }
}
