package com.prinotro.kihmarl.activities.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.DashBoardActivity;

/**
 * The app lock shown at launch when the user chose it: the dashboard opens only after a
 * recognised fingerprint. On a device without a fingerprint reader or without an enrolled
 * finger the lock cannot ask, so the dashboard opens directly.
 */
public class FingerPrintActivitySignUp extends Activity {

    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_lock);
        final TextView txtFingerStatus = (TextView) findViewById(R.id.txtFingerStatus);
        FingerprintManager fingerprintManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getSystemService(FingerprintManager.class) : null;
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            openDashboard();
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                openDashboard();
            }

            @Override
            public void onAuthenticationFailed() {
                txtFingerStatus.setText(getResources().getString(R.string.finger_not_recognised));
            }
        }, null);
    }

    private void openDashboard() {
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
