/*
 * Shows a full-screen splash, asks for camera, storage, phone-state and fine-location permissions,
 * and then opens WebActivity and closes itself. The jump happens whatever the user decides. Both
 * EasyPermissions callbacks schedule it after one second, and onResume schedules it after two
 * seconds when every permission is already held. delayJump lets only the first of these calls take
 * effect, so the web screen is started once.
 */
package cn.belravio.marshome;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import cn.belravio.marshome.util.ThreadUtils;
import cn.belravio.marshome.web.WebActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {


    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Set by the first delayJump call and never reset, so later calls return early.
     */
    private boolean jumpScheduled;

    private void delayJump(long delay) {
        if (jumpScheduled) {
            return;
        }
        jumpScheduled = true;
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, WebActivity.class));
                SplashActivity.this.finish();
            }
        }, delay);
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS);
    }

    /**
     * Does nothing when all permissions are held, and onResume then does the jump. The request
     * code is only passed back to the callbacks, which ignore it.
     */
    public void askPermissions() {
        if (!hasPermissions()) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission),
                    255,
                    PERMISSIONS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
        askPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when the system will no longer prompt for some permission; the app
            // continues either way.
            Toast.makeText(this, "请前往设置页面赋予应用所有权限", Toast.LENGTH_SHORT).show();
        }
        delayJump(1000);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        delayJump(1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermissions()) {
            delayJump(2000);
        }
    }
}
