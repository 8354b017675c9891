/*
 * Wraps a GoogleApiClient for Play Games sign-in and reports each sign-in state change through
 * JNIBridge. Callers set options first, then call setRequestedClients, which builds the client
 * once and marks setup done. onStart and onStop follow the activity lifecycle, while connect and
 * disconnect are the explicit user actions. A connection failure arrives in onConnectionFailed,
 * which may start a resolution screen with request code 9001; its result must be passed back
 * through onActivityResult. A cancellation count kept in SharedPreferences, together with
 * autoSignIn and userCancelledSignIn, decides whether automatic sign-ins keep prompting the user.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

public class GPClientHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static String tag;
    /**
     * Set once by setRequestedClients. After that, the lifecycle methods pass requireSetup, and a
     * second setup or a late builder request throws.
     */
    private boolean isSetUp;
    /**
     * True from the start of a connect attempt until it succeeds, fails for good, is cancelled or
     * is suspended. While it is true, connect ignores a second request and onActivityResult acts
     * on a resolution result.
     */
    private boolean isConnecting;
    /**
     * Keeps resolveConnectionFailure from launching a second resolution screen while one is
     * already showing.
     */
    private boolean isResolving;
    /**
     * Set when the user cancels the resolution screen. Failures not asked for through connect then
     * stop prompting until connect clears this flag.
     */
    private boolean userCancelledSignIn;
    /**
     * Replaced on each onStart and set to null in onStop. Resolutions and every SharedPreferences
     * access need it non-null.
     */
    Activity activity;
    View popupView;
    GoogleApiClient.Builder clientBuilder;
    Games.GamesOptions gamesOptions;
    public GoogleApiClient apiClient;
    int apiFlags;
    /**
     * Whether onStart connects by itself. It is turned off by disconnect, a cancelled resolution
     * or a failed sign-in, and turned back on by connect or a successful sign-in.
     */
    boolean autoSignIn;
    /**
     * Marks an explicit connect in progress. Its outcome is then also reported through
     * NativePlayGamesOnConnectFinished, and a failure is always resolved regardless of the
     * cancellation count.
     */
    boolean signInRequested;
    /**
     * The last failure, kept so a later connect can resolve it without reconnecting first. It is
     * cleared on success, or when it has no resolution.
     */
    ConnectionResult connectionResult;
    /**
     * Failures that were not explicitly requested stop prompting once the stored count reaches
     * this value. For example, a stored count of 20 makes the check 20 < 20 false.
     */
    int maxSignInCancellations;
    private final String prefsName = "GOOGLE_CLIENT_HELPER_SHARED_PREFS";
    private final String cancellationsKey = "SIGN_IN_CANCELLATIONS_KEY";
    
    public GPClientHelper(final Activity activity, final View popupView) {
        this.isSetUp = false;
        this.isConnecting = false;
        this.isResolving = false;
        this.userCancelledSignIn = false;
        this.activity = null;
        this.popupView = null;
        this.clientBuilder = null;
        // Default options. setGamesOptions can replace them only while no builder exists.
        this.gamesOptions = Games.GamesOptions.builder().build();
        this.apiClient = null;
        this.apiFlags = 0;
        this.autoSignIn = true;
        this.signInRequested = false;
        this.connectionResult = null;
        this.maxSignInCancellations = 20;
        this.activity = activity;
        this.popupView = popupView;
    }
    
    void requireSetup(final String operation) {
        if (!this.isSetUp) {
            throw new IllegalStateException("ClientHelper error: Operation attempted without setup: " + operation + ". The setup() method " + "must be called before attempting any other operation.");
        }
    }
    
    private void ensureBuilderNotCreated() {
        if (this.clientBuilder != null) {
            throw new IllegalStateException("ClientHelper: you cannot call set*ApiOptions after the client builder has been created. Call it before calling createApiClientBuilder() or setup().");
        }
    }
    
    public void setGamesOptions(final Games.GamesOptions gamesOptions) {
        this.ensureBuilderNotCreated();
        this.gamesOptions = gamesOptions;
    }
    
    /**
     * Creates a builder with this object as both the connection callback and the failure callback.
     * It keeps the builder in clientBuilder so setRequestedClients reuses it, and returns it so a
     * caller can add more APIs. When this is called directly before setRequestedClients, apiFlags
     * still holds its earlier value, 0 at first, so the Games API is not added at that point.
     */
    public GoogleApiClient.Builder createApiClientBuilder2() {
        if (this.isSetUp) {
            throw new IllegalStateException("ClientHelper: you called ClientHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
        }
        final GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this.activity, this, this);
        // Bit 0x1 selects the Games API and scope. Flags 1 or 3 add them; flags 2 does not.
        if ((this.apiFlags & 0x1) != 0x0) {
            clientBuilder.addApi(Games.API, this.gamesOptions);
            clientBuilder.addScope(Games.SCOPE_GAMES);
        }
        clientBuilder.setViewForPopups(this.popupView);
        this.clientBuilder = clientBuilder;
        return this.clientBuilder;
    }
    
    /**
     * Stores the flags, builds the client from the builder (made now or earlier), drops the
     * builder and marks setup done. After that, any further call throws.
     */
    public void setRequestedClients(final int generalFlags) {
        if (this.isSetUp) {
            throw new IllegalStateException("ClientHelper: you cannot call ClientHelper.setup() more than once!");
        }
        this.apiFlags = generalFlags;
        if (this.clientBuilder == null) {
            this.createApiClientBuilder2();
        }
        this.apiClient = this.clientBuilder.build();
        this.clientBuilder = null;
        this.isSetUp = true;
    }
    
    public GoogleApiClient getApiClient() {
        if (this.apiClient == null) {
            throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
        }
        return this.apiClient;
    }
    
    /**
     * Returns false before setup instead of throwing, and also whenever the client is not
     * connected.
     */
    public boolean isSignedIn() {
        return this.apiClient != null && this.apiClient.isConnected();
    }
    
    /**
     * Takes the new activity and view before anything else, because onStop cleared the previous
     * activity. With autoSignIn on, it connects unless the client is already connected; otherwise
     * it reports signed-out at once.
     */
    public void onStart(final Activity activity, final View popupView) {
        this.activity = activity;
        this.popupView = popupView;
        this.requireSetup("onStart");
        if (this.autoSignIn) {
            if (!this.apiClient.isConnected()) {
                this.isConnecting = true;
                this.apiClient.connect();
            }
        }
        else {
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
        }
    }
    
    /**
     * Drops the connection and clears the pending flags. autoSignIn is kept, so the next onStart
     * reconnects if it was on.
     */
    public void onStop() {
        this.requireSetup("onStop");
        if (this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }
        this.isConnecting = false;
        this.isResolving = false;
        this.activity = null;
    }
    
    /**
     * When the client is not connected, this only sends the two reports. Otherwise it raises the
     * stored cancellation count and signs out of Games if bit 0x1 is set. It then turns autoSignIn
     * off so onStart no longer connects, and sends both reports after the disconnect.
     */
    public void disconnect() {
        if (!this.apiClient.isConnected()) {
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
            JNIBridge.NativePlayGamesOnDisconnectFinished(true);
            return;
        }
        this.incrementSignInCancellations();
        if ((this.apiFlags & 0x1) != 0x0) {
            Games.signOut(this.apiClient);
        }
        this.autoSignIn = false;
        this.isConnecting = false;
        this.apiClient.disconnect();
        JNIBridge.NativePlayGamesOnSignStateChanged(false);
        JNIBridge.NativePlayGamesOnDisconnectFinished(true);
    }
    
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Any other request code returns false so the caller can pass the result on to another
        // handler.
        if (requestCode != 9001) {
            return false;
        }
        // The resolution has ended, whatever its result.
        this.isResolving = false;
        // A result that arrives with no connect pending is consumed without further action.
        if (!this.isConnecting) {
            return true;
        }
        // RESULT_OK and RESULT_RECONNECT_REQUIRED both start a fresh connect.
        if (resultCode == Activity.RESULT_OK) {
            this.connectClient();
            return true;
        }
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            this.connectClient();
            return true;
        }
        // On cancel, the code reports signed-out, and also connect-finished false when the attempt
        // was explicit. It then stops automatic sign-in, marks the cancellation and adds one to
        // the stored count.
        if (resultCode == Activity.RESULT_CANCELED) {
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
            if (this.signInRequested) {
                JNIBridge.NativePlayGamesOnConnectFinished(false);
            }
            this.userCancelledSignIn = true;
            this.autoSignIn = false;
            this.signInRequested = false;
            this.isConnecting = false;
            this.apiClient.disconnect();
            this.getSignInCancellations();
            this.incrementSignInCancellations();
            return true;
        }
        else {
            // Any other result code counts as a failed sign-in.
            this.handleSignInFailure();
            return true;
        }
    }
    
    /**
     * Clears the stored count and the cancelled flag so later failures may prompt again. If
     * already connected, it reports signed-in at once; a running attempt is left alone. A stored
     * failure is resolved directly; otherwise a fresh connect starts.
     */
    public void connect() {
        this.resetSignInCancellations();
        this.userCancelledSignIn = false;
        this.autoSignIn = true;
        if (this.apiClient.isConnected()) {
            JNIBridge.NativePlayGamesOnSignStateChanged(true);
            return;
        }
        if (this.isConnecting) {
            return;
        }
        this.signInRequested = true;
        if (this.connectionResult != null) {
            this.isConnecting = true;
            this.resolveConnectionFailure();
            return;
        }
        this.connectClient();
    }
    
    /**
     * Uses the connect overload that takes an int, with 1, whereas onStart calls plain connect().
     */
    void connectClient() {
        if (!this.apiClient.isConnected()) {
            this.isConnecting = true;
            this.apiClient.connect(1);
        }
    }
    
    @Override
    public void onConnected(final Bundle hint) {
        // A successful resolution also ends here, so the pending-resolution flag is cleared before
        // the sign-in is reported.
        this.isResolving = false;
        this.notifySignedIn();
    }
    
    /**
     * Reports connect-finished only for an explicit request. It then resets the attempt state,
     * including the stored failure, so a later connect does not try to resolve it again.
     */
    void notifySignedIn() {
        JNIBridge.NativePlayGamesOnSignStateChanged(true);
        if (this.signInRequested) {
            JNIBridge.NativePlayGamesOnConnectFinished(true);
        }
        this.autoSignIn = true;
        this.signInRequested = false;
        this.isConnecting = false;
        this.connectionResult = null;
    }
    
    int getSignInCancellations() {
        // Returns 0 when the key is absent. Needs a non-null activity, so it cannot run after
        // onStop.
        return this.activity.getApplicationContext().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).getInt("SIGN_IN_CANCELLATIONS_KEY", 0);
    }
    
    /**
     * Reads the count, adds one and writes it with commit, which writes synchronously. For
     * example, a stored 3 becomes 4, and 4 is returned.
     */
    int incrementSignInCancellations() {
        final int signInCancellations = this.getSignInCancellations();
        final SharedPreferences.Editor edit = this.activity.getApplicationContext().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit();
        edit.putInt("SIGN_IN_CANCELLATIONS_KEY", signInCancellations + 1);
        edit.commit();
        return signInCancellations + 1;
    }
    
    void resetSignInCancellations() {
        final SharedPreferences.Editor edit = this.activity.getApplicationContext().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit();
        edit.putInt("SIGN_IN_CANCELLATIONS_KEY", 0);
        edit.commit();
    }
    
    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        // The result is kept even when no prompt follows, so a later connect can resolve it. For
        // example, with no explicit request and a stored count of 20, only signed-out is reported.
        this.connectionResult = connectionResult;
        final boolean belowCancellationLimit = this.getSignInCancellations() < this.maxSignInCancellations;
        // An explicit sign-in request always tries to resolve; automatic ones only while the user has not cancelled too often
        boolean shouldResolve = true;
        if (!this.signInRequested) {
            if (this.userCancelledSignIn) {
                shouldResolve = false;
            }
            else if (!belowCancellationLimit) {
                shouldResolve = false;
            }
        }
        if (!shouldResolve) {
            this.connectionResult = connectionResult;
            this.isConnecting = false;
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
            return;
        }
        this.resolveConnectionFailure();
    }
    
    /**
     * Returns early while a resolution is pending (isResolving is cleared in onConnected, when the
     * resolution's result comes back, or when its intent cannot be sent), or when no activity is
     * attached. If the resolution intent cannot be sent, a plain reconnect is tried.
     */
    void resolveConnectionFailure() {
        if (this.isResolving || this.activity == null) {
            return;
        }
        // Without a resolution the failure is final: automatic sign-in stops, and the stored
        // result is dropped so the next connect starts fresh.
        if (this.connectionResult.hasResolution()) {
            try {
                this.isResolving = true;
                // The outcome comes back through onActivityResult with request code 9001.
                this.connectionResult.startResolutionForResult(this.activity, 9001);
                return;
            }
            catch (IntentSender.SendIntentException ex) {
                this.isResolving = false;
                this.connectClient();
                return;
            }
        }
        this.handleSignInFailure();
        this.connectionResult = null;
    }
    
    /**
     * Unlike disconnect, this only drops the connection: there is no sign-out, no count change and
     * no report.
     */
    public void disconnectClient() {
        if (this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }
    }
    
    /**
     * Turns autoSignIn off so onStart does not retry on its own, drops the connection and reports
     * signed-out.
     */
    void handleSignInFailure() {
        this.autoSignIn = false;
        this.disconnectClient();
        this.isConnecting = false;
        JNIBridge.NativePlayGamesOnSignStateChanged(false);
    }
    
    @Override
    public void onConnectionSuspended(final int cause) {
        // Only clears the flag and reports signed-out; autoSignIn keeps its value.
        this.isConnecting = false;
        JNIBridge.NativePlayGamesOnSignStateChanged(false);
    }
    
    static {
        GPClientHelper.tag = "GooglePlayGames";
    }
}
