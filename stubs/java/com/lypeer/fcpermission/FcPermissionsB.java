/* Stand-in for the FcPermissions library (not served by the Maven registry here): runtime
 * permission requests for an Activity. requestPermissions reports at once through the granted
 * listener when ContextCompat.checkSelfPermission says all are held. Otherwise, if the system
 * advises a rationale, a dialog with rationale4ReqPer and the positive/negative button texts is
 * shown first (negative = denied); then ActivityCompat.requestPermissions asks with requestCode.
 * The activity must forward onRequestPermissionsResult here: all granted goes to the granted
 * listener, otherwise the denied ones go to the denied listener (the never-ask-again texts are
 * only kept: the app shows its own settings dialog from the denied listener). */
package com.lypeer.fcpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lypeer.fcpermission.impl.OnPermissionsDeniedListener;
import com.lypeer.fcpermission.impl.OnPermissionsGrantedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FcPermissionsB {
    private final Builder mB;

    private FcPermissionsB(Builder builder) {
        mB = builder;
    }

    public void requestPermissions(String... perms) {
        final List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mB.activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mB.activity, perm);
            }
        }
        if (missing.isEmpty()) {
            if (mB.grantedListener != null) {
                mB.grantedListener.onPermissionsGranted(mB.requestCode, new ArrayList<>(Arrays.asList(perms)));
            }
            return;
        }
        final String[] toAsk = missing.toArray(new String[0]);
        if (rationale && mB.rationale4ReqPer != null) {
            new AlertDialog.Builder(mB.activity)
                    .setMessage(mB.rationale4ReqPer)
                    .setPositiveButton(mB.positiveReqPer, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mB.activity, toAsk, mB.requestCode);
                        }
                    })
                    .setNegativeButton(mB.negativeReqPer, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mB.deniedListener != null) {
                                mB.deniedListener.onPermissionsDenied(mB.requestCode, missing);
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ActivityCompat.requestPermissions(mB.activity, toAsk, mB.requestCode);
        }
    }

    /** To be called from the activity's onRequestPermissionsResult; other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (requestCode != mB.requestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            if (mB.grantedListener != null) {
                mB.grantedListener.onPermissionsGranted(requestCode, granted);
            }
        } else if (mB.deniedListener != null) {
            mB.deniedListener.onPermissionsDenied(requestCode, denied);
        }
    }

    public static class Builder {
        private final Activity activity;
        private OnPermissionsGrantedListener grantedListener;
        private OnPermissionsDeniedListener deniedListener;
        private int positiveReqPer = android.R.string.ok;
        private int negativeReqPer = android.R.string.cancel;
        private int positiveNeverAsk = android.R.string.ok;
        private int negativeNeverAsk = android.R.string.cancel;
        private String rationale4ReqPer;
        private String rationale4NeverAskAgain;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder onGrantedListener(OnPermissionsGrantedListener listener) {
            grantedListener = listener;
            return this;
        }

        public Builder onDeniedListener(OnPermissionsDeniedListener listener) {
            deniedListener = listener;
            return this;
        }

        public Builder positiveBtn4ReqPer(int resId) {
            positiveReqPer = resId;
            return this;
        }

        public Builder negativeBtn4ReqPer(int resId) {
            negativeReqPer = resId;
            return this;
        }

        public Builder positiveBtn4NeverAskAgain(int resId) {
            positiveNeverAsk = resId;
            return this;
        }

        public Builder negativeBtn4NeverAskAgain(int resId) {
            negativeNeverAsk = resId;
            return this;
        }

        public Builder rationale4ReqPer(String text) {
            rationale4ReqPer = text;
            return this;
        }

        public Builder rationale4NeverAskAgain(String text) {
            rationale4NeverAskAgain = text;
            return this;
        }

        public Builder requestCode(int code) {
            requestCode = code;
            return this;
        }

        public FcPermissionsB build() {
            return new FcPermissionsB(this);
        }
    }
}
