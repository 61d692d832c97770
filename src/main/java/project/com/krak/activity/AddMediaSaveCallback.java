/*
 * Ends AddMediaActivity after the media save future succeeds. On failure the progress dialog
 * closes and an error dialog shows the throwable's message, while the screen stays open.
 */
package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.model.db.Media;
import project.com.krak.c.DialogFactory;

class AddMediaSaveCallback implements FutureCallback {

    final AddMediaActivity activity;
    final MaterialDialog dialog;

    AddMediaSaveCallback(AddMediaActivity activity, MaterialDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The saved Media is not used, and the screen finishes with no result set.
     */
    public void onMediaSaved(Media media) {

        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        onMediaSaved((Media) result);
    }
}
