package project.com.krak.activity;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Spot;

/**
 * Completes the create-spot flow. On success it opens SpotActivity with the saved spot, which has
 * its id. On failure it shows the error and leaves the form open.
 */
class CreateSpotCallback implements FutureCallback
{
    final CreateSpotActivity activity;
    final MaterialDialog dialog;
    final Spot spot;

    CreateSpotCallback(CreateSpotActivity activity, MaterialDialog dialog, Spot spot)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.spot = spot;
    }

    public void navigateToSpot(Spot spot)
    {
        dialog.dismiss();
        Intent intent = new Intent(activity, SpotActivity.class);
        intent.putExtra("spot", spot);
        activity.startActivity(intent);
        // Finishing after startActivity takes the form off the back stack, so Back from the spot
        // does not return to it.
        activity.finish();
    }

    @Override
    public void onFailure(Throwable e)
    {
        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", e.getMessage()).show();
    }

    @Override
    public void onSuccess(Object o)
    {
        navigateToSpot((Spot)o);
    }
}
