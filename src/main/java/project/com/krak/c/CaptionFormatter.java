/*
 * Marks #tags and @names with ClickableSpans and web links with URL spans, all on one
 * SpannableString copy of the text. Each format call adds its spans to that copy and returns this,
 * so the calls chain in any order. apply() must come last. It also installs LinkMovementMethod,
 * without which the view never passes taps to the spans.
 */
package project.com.krak.c;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import project.com.krak.activity.ProfileActivity;
import project.com.krak.activity.TagsActivity;

/**
 * Makes the #tags, @names and links of a text clickable: a #tag opens TagsActivity with the
 * "hashtags" extra, an @name opens ProfileActivity with "user_username" and a link opens the
 * browser. Nothing shows until apply() writes the text into the view.
 */
public class CaptionFormatter {
    private final Context context;
    private final TextView view;
    private final SpannableString text;

    public CaptionFormatter(Context context, TextView view, String text) {
        this.context = context;
        this.view = view;
        this.text = new SpannableString(text);
    }

    /**
     * A #tag opens the tag page; the extra keeps the #.
     */
    public CaptionFormatter formatHashtags() {
        return link("#", TagsActivity.class, "hashtags", 0);
    }

    /**
     * An @name opens that user's profile; the extra is the name without the @.
     */
    public CaptionFormatter formatMentions() {
        return link("@", ProfileActivity.class, "user_username", 1);
    }

    public CaptionFormatter formatLinks() {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        return this;
    }

    public void apply() {
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each word starting with the mark (up to its first punctuation) opens the screen with the
     * word, from the given offset, as the extra.
     */
    private CaptionFormatter link(String mark, final Class<?> screen, final String extra, final int skip) {
        // (?<!\S) lets a match start only at the text's start or after whitespace, so "a#b" and
        // "mail@host" are skipped, and \w+ stops at the first non-word character. Example: in
        // "first try #kickflip!" the match is "#kickflip" over 10 to 19, and with skip 1 the word
        // "@bob's" gives the extra "bob". The mark goes into the pattern unquoted, so it has to be
        // a character with no regex meaning, as # and @ are.
        Matcher word = Pattern.compile("(?<!\\S)" + mark + "\\w+").matcher(text);
        while (word.find()) {
            // Captured per match, so every span opens its own word rather than the last one found.
            final String value = word.group().substring(skip);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its edges.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, screen).putExtra(extra, value));
                }
            }, word.start(), word.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
