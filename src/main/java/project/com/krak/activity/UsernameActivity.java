/*
 * Lets the user pick a username. The Change button checks the trimmed text locally, then sends it
 * to the "UserChangeUsername" API behind a progress dialog. UsernameChangeCallback then closes the
 * screen with the new name as its result.
 */
package project.com.krak.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.model.request.UsernameRequest;
import project.com.krak.c.DialogFactory;

public class UsernameActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText usernameEditText;
    private Button changeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username);

        usernameEditText = (EditText) findViewById(R.id.editTextUsername);
        changeButton = (Button) findViewById(R.id.buttonChange);

        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        String username = usernameEditText.getText().toString().trim();

        // Only ASCII letters and digits pass, and at least one is needed. For example, " abc12 "
        // is trimmed to "abc12" and passes, while "abc_1" or an empty field shows the error and
        // nothing is sent.
        if(!username.matches("^[a-zA-Z0-9]+$")) {

            DialogFactory.createMessageDialog(this, "Error", "This username contains specials characters").show();
            return;
        }

        // The dialog is handed to the callback, which dismisses it on either outcome.
        MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Check username");
        dialog.show();

        UsernameRequest request = new UsernameRequest(username);
        ListenableFuture<Void> future = KrakApp.getMobileService().invokeApi("UserChangeUsername", request, Void.class);
        Futures.addCallback(future, new UsernameChangeCallback(this, dialog, username));
    }
}
