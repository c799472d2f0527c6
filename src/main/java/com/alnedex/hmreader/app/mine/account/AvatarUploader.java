/*
 * Uploads an avatar file through a UserRepository created with the uploader. Each call routes its
 * outcome to the SimpleActionCallback view through a new AvatarUploadCallback.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.UserRepository;
import com.alnedex.hmreader.app.mine.view.SimpleActionCallback;

import java.io.File;

public class AvatarUploader {

    SimpleActionCallback view;

    UserRepository repository;

    public AvatarUploader(SimpleActionCallback view) {
        this.view = view;
        repository = new UserRepository();
    }

    public void uploadAvatar(File avatar) {
        repository.uploadAvatar(avatar, new AvatarUploadCallback(this));
    }


}
