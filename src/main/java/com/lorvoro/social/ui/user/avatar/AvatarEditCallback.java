/*
 * Receives avatar grid taps: the add cell with its remaining slot count, or an avatar's position.
 */
package com.lorvoro.social.ui.user.avatar;

public interface AvatarEditCallback {

    void onAddAvatar(int morePicCount);

    void onAvatarClick(int position);

}
