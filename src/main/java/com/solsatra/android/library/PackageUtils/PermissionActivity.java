/*
 * Asks for the one runtime permission named by the "permissionType" extra and finishes with result
 * code 1 if it is granted. Every other outcome finishes with 2: missing extras, empty grant
 * results, denial, the back key, or the user leaving the dialog. The request is sent in onCreate,
 * and processStatus tracks the flow: the first onResume moves it to waiting. A second onResume
 * that arrives before onRequestPermissionsResult counts as a cancel and finishes with 2.
 */
package com.solsatra.android.library.PackageUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Steps: request sent but first resume not yet seen, waiting on the dialog, result received.
     */
    private final int STATUS_PRE_WAITING = 1;
    private final int STATUS_WAITING = 2;
    private final int STATUS_COMPLETED = 3;

    private int processStatus;

    public PermissionActivity() {
        this.processStatus = STATUS_PRE_WAITING;
    }
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            /*701 will be returned in onRequestPermissionsResult*/
            ActivityCompat.requestPermissions(this,new String[] {bundle.getString("permissionType")},701);
            this.processStatus = STATUS_PRE_WAITING;
        } else {
            this.setResult(2);
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.processStatus = STATUS_COMPLETED;
        // An empty result array, as when the request is interrupted, counts as denied.
        if( grantResults.length < 1){
            this.setResult(2);
            this.finish();
        } else {
            switch (requestCode) {
                case 701:
                    // Only the first entry is checked, since only one permission was requested.
                    if ( (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        this.setResult(1);
                        //Permission Granted
                    } else {
                        this.setResult(2);
                        //Permission Denied
                    }
                    this.finish();
                    break;
            }
        }
    }

    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event){//Avoid back button
        // Back finishes with code 2 rather than leaving the result unset.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            this.setResult(2);
            this.finish();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        //we may receive onResume() multiple times.
        /*onRequestPermissionsResult will change the status in the normal case*/
        /*So here we know when the flow is canceled*/
        if(this.processStatus == STATUS_PRE_WAITING ){
            this.processStatus = STATUS_WAITING;
        }else if(this.processStatus == STATUS_WAITING){
            this.setResult(2);
            this.finish();
        }

    }

}
