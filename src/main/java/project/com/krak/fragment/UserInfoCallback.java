/*
 * Fills the profile fragment's views from a loaded UserInfo and shows a dialog when loading fails.
 * On success it stores the user on the fragment and sets the counts and the name. It fills city,
 * description and avatar only when each is present. Last, it registers the fragment as click
 * listener of the tags and map buttons.
 */
package project.com.krak.fragment;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.CaptionFormatter;
import project.com.krak.c.DialogFactory;
import project.com.krak.model.result.UserInfo;

class UserInfoCallback implements FutureCallback<UserInfo>{

    final MyProfileFragment profileFragment;
    UserInfoCallback(MyProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    /**
     * Populates views with the user's data
     * Sets listeners to tags and map buttons
     *
     * @param userInfo object that holds information about user
     * @see MyProfileFragment#onClick(android.view.View)
     */
    void showUser(UserInfo userInfo) {
        // Stored first because the lines below read the user back through the fragment.
        profileFragment.user = userInfo.getUser();

        profileFragment.followingsButton.setText(userInfo.getFollowingsNumber());
        profileFragment.followersButton.setText(userInfo.getFollowersNumber());
        // The count is joined to the label with no space, so 12 posts shows as "12POSTS".
        profileFragment.postsButton.setText(userInfo.getPostsNumber() + "POSTS");
        profileFragment.nameView.setText(profileFragment.user.getUsername());

        // The location view is made visible only when a city exists; otherwise its visibility is
        // left as it was.
        if (profileFragment.user.getCity() != null) {
            profileFragment.locationView.setText(profileFragment.user.getCity());
            profileFragment.locationView.setVisibility(View.VISIBLE);
        }

        // Hashtags, then mentions, then links are formatted before apply is called.
        if (profileFragment.user.getDescription() != null)
            new CaptionFormatter(profileFragment.getActivity(),
                    profileFragment.descriptionView,
                    profileFragment.user.getDescription()).formatHashtags().formatMentions().formatLinks().apply();

        // Without a picture URL the avatar view is left untouched. fit and centerCrop scale the
        // image to fill the view's bounds.
        if (profileFragment.user.getProfilePictureURL() != null)
            Picasso.with(profileFragment.getActivity())
                    .load(profileFragment.user.getProfilePictureURL())
                    .fit()
                    .centerCrop()
                    .into(profileFragment.avatarView);

        profileFragment.tagsButton.setOnClickListener(profileFragment);
        profileFragment.mapButton.setOnClickListener(profileFragment);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Only the throwable's message is shown, under the title "Error", and the profile views
        // keep their previous contents.
        DialogFactory.createMessageDialog(profileFragment.getActivity(),
                "Error", throwable.getMessage()).show();
    }

    @Override
    public void onSuccess(UserInfo result) {
        showUser(result);
    }
}
