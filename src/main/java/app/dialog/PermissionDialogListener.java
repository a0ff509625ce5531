package app.dialog;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import alnedor.association.base.BaseActivity;

/**
 * The location permission dialog's OK: asks for fine and coarse location with request code 1.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public PermissionDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }
}
