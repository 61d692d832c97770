/*
 * Closes AddCommentActivity once its save future succeeds, or keeps it open with an error dialog
 * showing the throwable's message when the future fails. In both cases the progress dialog passed
 * in is dismissed first.
 */
package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.model.db.Activity;
import project.com.krak.c.DialogFactory;

class AddCommentCallback implements FutureCallback {

    final AddCommentActivity activity;
    final MaterialDialog dialog;

    AddCommentCallback(AddCommentActivity activity, MaterialDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The parameter shadows the field, so this.activity is needed to reach the screen. RESULT_OK
     * with no data is the result TipActivity checks before it reloads tips.
     */
    public void finishWithResult(Activity activity) {

        dialog.dismiss();
        this.activity.setResult(android.app.Activity.RESULT_OK, null);
        this.activity.finish();
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        DialogFactory.createMessageDialog(this.activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        finishWithResult((Activity) result);
    }
}
