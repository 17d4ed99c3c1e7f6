/*
 * Base for AsyncTasks that take string parameters and can block the given activity with a
 * ProgressDialog while they run. The dialog is built in onPreExecute, shown only when
 * displayLoading is set, and dismissed in onPostExecute or onCancelled. When the task is
 * cancelable, backing out of the dialog cancels the task. Subclasses supply doInBackground, and if
 * they override onPostExecute they must call super, or the dialog stays on screen.
 */
package com.ixvitro.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

public abstract class BaseLoadingTask<Result> extends AsyncTask<String, Integer, Result>{

    Activity activity;
    boolean cancelable;
    ProgressDialog progress;
    boolean displayLoading;
    
    public BaseLoadingTask(final Activity activity, boolean cancelable, boolean displayLoading) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.displayLoading = displayLoading;
    }
    
    @Override
    protected void onPreExecute() {    
        try {
            // The dialog is created even when displayLoading is false. In that case the later
            // isShowing checks find nothing to dismiss.
            progress = new ProgressDialog(activity);
            progress.setCancelable(cancelable);
            progress.setCanceledOnTouchOutside(false);
            
            progress.setMessage("Please wait.");
            if(cancelable){
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(true) may interrupt doInBackground. onCancelled then runs instead
                        // of onPostExecute and dismisses the dialog.
                        BaseLoadingTask.this.cancel(true);
                    }
                });  
            }
            
            if(displayLoading){
                progress.show();
            }
            
        } catch (Exception ex) {
            // Any failure while building or showing the dialog is only logged, and the task still
            // goes on to doInBackground.
            ex.printStackTrace();
        }
    }
    
    @Override
    protected void onPostExecute(Result result) {
        try {
            if (progress != null && progress.isShowing()){
                progress.dismiss();
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    protected void onCancelled() {
        if (progress != null && progress.isShowing()){
            progress.dismiss();
        }
        super.onCancelled();
    }
    
    public Activity getActivity() {
        return activity;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public boolean isCancelable() {
        return cancelable;
    }
    /**
     * The dialog is configured in onPreExecute, so calling this or setActivity after execute has
     * no effect on the dialog already built.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected abstract Result doInBackground(String... params);
}
