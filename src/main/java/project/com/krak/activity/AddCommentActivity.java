package project.com.krak.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.UserSearchAdapter;
import project.com.krak.c.DialogFactory;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Activity;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.Spot;

/**
 * Screen for writing a comment on the media and/or spot passed in the intent. It is also its own
 * tokenizer, so text typed after an '@' is matched against user suggestions.
 */
public class AddCommentActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, MultiAutoCompleteTextView.Tokenizer {
    private Media media;
    private Spot spot;
    private MultiAutoCompleteTextView commentInput;
    private ImageButton sendButton;
    private UserSearchAdapter suggestionAdapter;


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * method to know where is the limit of our token
     *
     * @param text   the string we will apply the tokenizer
     * @param cursor the current position of the cursor
     * @return the limit of a token
     */
    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // The token ends at the first space at or after the cursor, or at the end of the text.
        // Example: "hi @bob x" with the cursor at 4 gives 7.
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    /**
     * method to know where is the begining of our token
     *
     * @param text   the string we will apply the tokenizer
     * @param cursor the current position of the cursor
     * @return the beginning of a token
     */
    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks left until the character before i is '@'. Example: "hi @bob" with the cursor at 7
        // gives 4, so the token is "bob". Spaces don't stop the walk, so the token reaches back to
        // the nearest '@'.
        int i = cursor;

        while (i > 0 && text.charAt(i - 1) != '@') {
            i--;
        }
        // With no '@' before the cursor, the token is empty. That is shorter than the threshold of
        // 1, so no suggestions are shown.
        if (i < 1 || text.charAt(i - 1) != '@') {
            return cursor;
        }

        return i;
    }

    /**
     * onclick event for the send button.
     *
     * @param v View has been clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonSend:
                createComment();
                break;
            default:
        }
    }

    /**
     * Send that comment to the DB.
     */
    private void createComment() {
        // Only an exactly empty text is rejected. Text made only of spaces still goes through.
        if (commentInput.getText().toString().equals("")) {
            DialogFactory.createMessageDialog(this, "Error", "A comment cannot be void.")
                    .show();
        } else {
            MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Save comment");
            dialog.show();

            Activity activity = new Activity()
                    .setFromUserID(KrakApp.getCurrentUserId())
                    .setContent(commentInput.getText().toString())
                            .setType("comment")
                            .setToUserID(media != null ? media.getAddedByID() : null);
            // Either id, both or neither may be set, depending on which extras the caller passed.
            if (media != null) {
                activity.setMediaID(media.getId());
            }
            if (spot != null) {
                activity.setSpotID(spot.getId());
            }

            // The insert runs asynchronously. AddCommentCallback gets the result along with the
            // dialog shown above.
            ListenableFuture<Activity> futureActivity = Activity.getTable().insert(activity);
            Futures.addCallback(
                    futureActivity,
                    new AddCommentCallback(this, dialog)
            );

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        media = (Media) getIntent().getSerializableExtra("media");
        spot = (Spot) getIntent().getSerializableExtra("spot");

        //Input
        this.sendButton = (ImageButton) findViewById(R.id.imageButtonSend);
        this.sendButton.setOnClickListener(this);
        this.commentInput = (MultiAutoCompleteTextView) findViewById(R.id.comment);
        this.suggestionAdapter = new UserSearchAdapter(this);
        this.commentInput.setAdapter(this.suggestionAdapter);
        // One character of token is enough to start filtering suggestions.
        this.commentInput.setThreshold(1);
        this.commentInput.setTokenizer(this);
        // Registered as a text watcher so onTextChanged can move the popup whenever the cursor
        // moves.
        this.commentInput.addTextChangedListener(this);

    }

    /**
     * moves the suggestion popup to the line of the cursor.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Calculate the vertical offset of the suggestion popup
        Layout layout = this.commentInput.getLayout();
        // The layout is null until the view has been laid out, so no offset can be worked out
        // before then.
        if (layout != null) {
            int pos = this.commentInput.getSelectionStart();
            int line = layout.getLineForOffset(pos);
            int baseline = layout.getLineBaseline(line);
            int textHeight = this.commentInput.getHeight();

            // NOTE: may need to also multiply by text view's vertical scale factor
            int offset = baseline + (int) this.commentInput.getTextSize() - textHeight;
            this.commentInput.setDropDownVerticalOffset(offset);
        }
    }

    /**
     * appending a space after the chosen suggestion.
     *
     * @param text the chosen suggestion
     * @return the suggestion followed by a space
     */
    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        } else {
            // The spans are copied so the suggestion keeps its styling once the space is appended.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            } else {
                return text + " ";
            }
        }
    }
}
