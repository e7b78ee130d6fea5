/*
 * Acts on EditUserInfo's photo-source dialog by item index: 0 opens the camera, 1 starts the
 * system image picker, and any other index does nothing.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

class EditUserInfoDialogClickListener implements DialogInterface.OnClickListener {
    final EditUserInfo activity;

    EditUserInfoDialogClickListener(EditUserInfo editUserInfo) {
        activity = editUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                String state = Environment.getExternalStorageState();
                // The camera opens only when external storage is mounted; otherwise the tap does
                // nothing and shows no message.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    activity.openCamera();
                }
                break;
            case 1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back to the activity's onActivityResult with request code
                // 5.
                activity.startActivityForResult(intent, 5);
                break;

            default:
                break;
        }
    }
}
