/*
 * Holds an image button and its text label together so both views can be kept as one unit.
 */
package project.com.krak.activity;

import android.widget.ImageButton;
import android.widget.TextView;

class ActionViewHolder
{
    ImageButton button;
    TextView label;

    public ActionViewHolder(ImageButton button, TextView label)
    {
        this.button = button;
        this.label = label;
    }
}
