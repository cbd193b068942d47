/*
 * Shows a maintenance screen that the back button cannot leave. Any touch on the root view spins
 * the reload icon and asks the server for the configuration again. When the reply says maintenance
 * is over, the network layer's maintenance flag is cleared and the screen finishes. While
 * maintenance goes on nothing changes, and the user can touch again.
 */
package com.evverel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evverel.R;
import com.evverel.models.ConfigurationResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FetchConfigurationRequest;
import com.evverel.network.utils.ResponseWrapper;

public class MaintenanceActivity extends Activity implements View.OnTouchListener, NetworkActionCallback<ConfigurationResponse> {

    private ImageView mImageView;
    private Animation mRotate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_maintenance);
        View view = findViewById(R.id.root);
        mImageView = (ImageView) findViewById(R.id.maintenance_reload);
        mRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_centre);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch event restarts the rotation and sends a new request. Returning true consumes
        // the event.
        mImageView.startAnimation(mRotate);
        pokeServer();
        return true;
    }

    private void pokeServer() {
        NetworkActionMaker.MAKE.networkRequest(new FetchConfigurationRequest(), this);
    }

    @Override
    public void onBackPressed() {
        // do not allow user to get out of maintenance mode.
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ConfigurationResponse> result) {
        // The flag is reset before finishing. A reply that still reports maintenance keeps the
        // screen open.
        if (!result.getData().isSystemMaintenance()) {
            NetworkActionMaker.MAKE.maintenanceShown(false);
            finish();
        }
    }
}
