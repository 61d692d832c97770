/*
 * Finishes AddMediaActivity when the dialog's positive button is pressed; other buttons keep the
 * base behaviour.
 */
package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class AddMediaDialogCallback extends MaterialDialog.ButtonCallback {

    final AddMediaActivity activity;

    AddMediaDialogCallback(AddMediaActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

        super.onPositive(dialog);
        activity.finish();
    }
}
