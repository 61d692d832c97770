/*
 * Builds light-themed dialogs that the user cannot cancel: an indeterminate progress dialog, and
 * message dialogs with a single Ok button, one of which also takes a button callback.
 */
package project.com.krak.c;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class DialogFactory {

    public static MaterialDialog createProgressDialog(Context context, String title){
        // progress(true, 0) makes the progress indeterminate. Each method only builds the dialog,
        // so callers must call show() on the result.
        return new MaterialDialog.Builder(context).theme(Theme.LIGHT).title(title).content("Please wait...").progress(true,0).cancelable(false).build();
    }

    public static MaterialDialog createMessageDialog(Context context, String title, String msg){
        return new MaterialDialog.Builder(context).theme(Theme.LIGHT).title(title).content(msg).positiveText("Ok").cancelable(false).build();
    }

    public static MaterialDialog createMessageDialogWithCallback(Context context, String title, String msg, MaterialDialog.ButtonCallback buttonCallback){
        return new MaterialDialog.Builder(context).theme(Theme.LIGHT).title(title).content(msg).positiveText("Ok").cancelable(false).callback(buttonCallback).build();
    }
}
