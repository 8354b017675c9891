/*
 * Requests the single runtime permission named by the "permissionType" extra and finishes with
 * result 1 when it is granted, or 2 when it is denied, the extras are missing, the results are
 * empty, or the back key is pressed. Three states follow the resume that comes after the request:
 * the first onResume moves idle to requested, the permission callback moves to finished, and a
 * resume while still requested finishes with 2.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

/*
 * Activity used to request a runtime permission; the result is 1 when granted and 2 otherwise
 *
 */
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    
    private final int stateIdle = 1;
    private final int stateRequested = 2;
    private final int stateFinished = 3;
    
    /**
     * Starts idle so that the first onResume after onCreate only marks the request as pending.
     */
    private int currentState = stateIdle;

	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);        
    	
		Bundle extras = getIntent().getExtras();
		
		if(extras != null)
		{
			// 701 is the request code that onRequestPermissionsResult matches before reading the
			// grant.
			ActivityCompat.requestPermissions(this, new String[]{extras.getString("permissionType")}, 701);
			currentState = stateIdle;
		}
		else
		{
			setResult(2);
			finish();
		}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        
        currentState = stateFinished;
        
        // An empty grant array, as with a cancelled request, is treated as denied.
        if(grantResults.length < 1)
        {
            setResult(2);
            finish();
        }
        else
        {
            switch (requestCode) {
                case 701:
                    if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Only the first grant entry is checked, since exactly one permission is
                        // requested.
                        setResult(1);
                    } else {
                        setResult(2);
                    }
    
                    finish();
                    break;
            }
        }
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
    	boolean handled = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
            // Back is reported as a denial so the caller always receives a result code.
            setResult(2);
    		finish();
    		handled = true;
    	}
    	else
    	{				
    		handled = super.onKeyDown(keyCode, event);
    	}
    	
    	return handled;
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	if(currentState == stateIdle)
    	{
    		currentState = stateRequested;
    	}
    	else if(currentState == stateRequested)
    	{
            // A resume while still requested means the callback did not run first, so the request
            // counts as denied.
            setResult(2);
    		finish();
    	}
    }  
}
