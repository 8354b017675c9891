/*
 * Bridges a host plugin and a billing helper. getData reads a command number and its arguments
 * from a Bundle into static fields, starts a RequestTask thread for the commands that
 * handleRequest knows, and answers commands 8, 9 and 13 on the caller's thread through
 * processCommand. Bundle keys, reflective class, method and field names, and request values all
 * come from decodeString, which packs an operation and an index into a Bundle for the native
 * nativeSendData. handleRequest runs synchronized on the singleton, creates the helper lazily and
 * routes purchase, query, item and signature commands to it. Pending purchase data is kept as
 * StringEncrypter-encrypted preference strings, while verifyPurchases sets the static lastResult
 * and connectStatus that decide whether a purchase starts or is reported back.
 */
package com.solsatra.android.iab;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.iab.common.DefReader;
import com.solsatra.android.iab.common.StringEncrypter;
import com.solsatra.android.iab.utils.SUtils;
import com.solsatra.car.tycoon.game.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the helper, the server info and the per-session salt, with request arguments
 * shared in static fields between getData and handleRequest.
 */
public class InAppBilling {
    /**
     * Created by the first getInstance call and then reused by every static entry point.
     */
    private static InAppBilling instance;
    /**
     * Stored purchase state number, 0 from the static block; handleRequest reports a pending
     * purchase when it is 1, 2, 3, 5 or 6.
     */
    private static int state;
    private ServerInfo serverInfo;
    private BillingHelper helper;
    /**
     * Cached by gk so the key is decoded at most once after a successful decode.
     */
    private static String publicKey;

    /**
     * Request arguments written by getData on the caller's thread and read by handleRequest on a
     * RequestTask thread; the pending-purchase branch overwrites them from preferences.
     */
    static String signature = null;
    static String productId = null;
    static String purchaseData = null;
    static String orderId = null;
    static String developerPayload = null;
    static String itemId = null;
    private static boolean initialized = false;
    /**
     * Set by command 0 and appended to each task value before hashing in verifyPurchases, so
     * hashes only match once command 0 has run.
     */
    private String salt;
    /**
     * Assigned by sendRequest before buildRequestJson puts it into the request.
     */
    private String sessionId;

    /**
     * Hashes compared by verifyPurchases; while empty, verifyPurchases sends a request instead of
     * scanning and sendRequest posts its request.
     */
    ArrayList<String> knownHashes = new ArrayList<>();

    /**
     * Stores the current product and the given item number as one encrypted record under the IAB_K
     * key, using the A and R key strings.
     */
    public static void saveLastItem(int itemID) {
        StringEncrypter enc = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A),
                StringEncrypter.getString(R.string.IAB_R));

        String[] values = new String[3];
        values[0] = new Boolean(true).toString();
        values[1] = new Boolean(false).toString();

        // The built strings below are discarded; only str1 is stored.
        new StringBuilder().append(values[1]).append(StringEncrypter.getString(R.string.IAB_D))
                .append(enc.generateToken()).append(StringEncrypter.getString(R.string.IAB_D))
                .append(values[0]);
        values[2] = new Boolean(false).toString();
        new StringBuilder().append(values[2]).append(StringEncrypter.getString(R.string.IAB_D))
                .append(enc.generateToken()).append(StringEncrypter.getString(R.string.IAB_D))
                .append(values[1]);

        // With productId "p1", itemID 7 and separator D this builds "p1" + D + "false" + D + "7";
        // a null productId becomes the text "null".
        String str1 = productId + StringEncrypter.getString(R.string.IAB_D) + values[2]
                + StringEncrypter.getString(R.string.IAB_D) + itemID;

        new StringBuilder().append(values[0]).append(StringEncrypter.getString(R.string.IAB_D))
                .append(enc.generateToken()).append(StringEncrypter.getString(R.string.IAB_D))
                .append(values[0]);

        // Like every preference call here, the final argument is the IAB_B string.
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_K), enc.encrypt(str1),
                StringEncrypter.getString(R.string.IAB_B));
    }

    /**
     * Reloads a pending purchase from preferences, decrypting with the A and Q key strings, and
     * returns early unless the first field of the IAB_E record reads true.
     */
    private static void load() {
        StringEncrypter enc = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A),
                StringEncrypter.getString(R.string.IAB_Q));
        String str = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_E),
                StringEncrypter.getString(R.string.IAB_B));
        Boolean pen;

        try {
            // Boolean(String) is true only for "true" ignoring case; a failed decrypt or split
            // leaves pen false, so nothing else is loaded.
            pen = new Boolean(enc.decrypt(str).split(StringEncrypter.getString(R.string.IAB_D))[0]);
        } catch (Exception e) {
            pen = new Boolean(false);
        }

        if (pen.booleanValue() == false) {
            return;
        }

        signature = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_F),
                StringEncrypter.getString(R.string.IAB_B)));
        productId = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_G),
                StringEncrypter.getString(R.string.IAB_B)));
        orderId = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_H),
                StringEncrypter.getString(R.string.IAB_B)));
        developerPayload = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_I),
                StringEncrypter.getString(R.string.IAB_B)));
        // parseInt throws NumberFormatException on a non-numeric stored state, and that exception
        // leaves this method.
        state = Integer.parseInt(enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_L),
                StringEncrypter.getString(R.string.IAB_B))));

        enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_N),
                StringEncrypter.getString(R.string.IAB_B)));

        // serverInfo is created by command 0 or 7, so one of them must have run before this line.
        getInstance().serverInfo.setProductId(productId);
    }

    /**
     * Decrypts the IAB_E record with the A and R key strings and reads its first separator field
     * as a boolean; any exception, including a missing record, yields false.
     */
    private static boolean isPending() {
        String str;

        try {
            StringEncrypter enc = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A),
                    StringEncrypter.getString(R.string.IAB_R));
            str = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_E),
                    StringEncrypter.getString(R.string.IAB_B)));
            str = str.split(StringEncrypter.getString(R.string.IAB_D))[0];
            return (new Boolean(str).booleanValue());
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Resets the stored purchase record; keys pass through StringEncrypter.getString, while the
     * values for IAB_E, F, G and H are plain Context resource strings.
     */
    public static void clear() {
        Boolean pen = new Boolean(false);
        Boolean uok = new Boolean(true);

        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_E),
                SUtils.getContext().getString(R.string.IAB_S), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_F),
                SUtils.getContext().getString(R.string.IAB_AV), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_G),
                SUtils.getContext().getString(R.string.IAB_AV), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_H),
                SUtils.getContext().getString(R.string.IAB_AV), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_I), uok.toString(),
                StringEncrypter.getString(R.string.IAB_B));
        // State is written as the int 0, whereas load and handleRequest later read it back as a
        // decrypted string.
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_L), 0, StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_J), pen.toString(),
                StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_O), pen.toString(),
                StringEncrypter.getString(R.string.IAB_B));
    }

    /**
     * -1 until set elsewhere; handleRequest starts a purchase on 0, reports code 2 on 1 and code 1
     * on 2, and getData posts UiStartTask while it is still -1.
     */
    public static int connectStatus = -1;
    /**
     * Outcome of verifyPurchases; 3 blocks the purchase, and any other value passes connectStatus
     * through.
     */
    public static int lastResult = -1;

    // Hashes the task entries with the salt and compares them with the known hashes.
    public final void verifyPurchases() {
        // With no hashes to compare, a request is sent and the result is 3, so handleRequest does
        // not start a purchase this round.
        if (knownHashes.isEmpty()) {
            sendRequest();
            lastResult = 3;
        } else {
            try {
                // Starts from connectStatus so that a scan with no match hands the connection
                // state on unchanged.
                lastResult = connectStatus;
                Context activityContext = InAppBillingPlugin.getActivityContext();
                // Reflectively fetches a system service from the activity context by the name
                // "activity"; the class and method names come from decodeString.
                Object activityManager = Class.forName(this.decodeString(0, 216))
                        .getMethod(this.decodeString(0, 218), String.class)
                        .invoke(activityContext, "activity");
                // Asks for a task list with Integer.MAX_VALUE as the int argument, so the count is
                // not capped.
                List taskList = (List) activityManager
                        .getClass().getMethod(this.decodeString(0, 219), int.class)
                        .invoke(activityManager, Integer.MAX_VALUE);
                // This first pass runs only on API level 25 and below; newer levels go straight to
                // the second pass.
                if (Build.VERSION.SDK_INT <= 25) {
                    // An empty first list blocks at once and skips the second pass.
                    if ((taskList == null) || taskList.isEmpty()) {
                        lastResult = 3;
                        return;
                    } else {
                        Field f = null;
                        Class c = null;
                        String hash;
                        for (Object taskInfo : taskList) {
                            // The field and class are looked up from the first entry and reused,
                            // so all entries are taken to share one type.
                            if (f == null) {
                                f = taskInfo.getClass().getField(this.decodeString(0, 222));
                            }
                            Object baseIntent = f.get(taskInfo);
                            if (c == null) {
                                c = baseIntent.getClass();
                            }
                            Method m = c.getMethod(this.decodeString(0, 220));
                            // Hashes the text of the invoked method's result with the salt
                            // appended via IABRequestHandler.SHA256; one match anywhere in the
                            // list blocks and stops.
                            hash = IABRequestHandler.getInstance().SHA256(m.invoke(baseIntent) + salt);

                            if (knownHashes.contains(hash)) {
                                lastResult = 3;
                                return;
                            }
                        }
                    }
                }

                Method getRecentTasks = activityManager.getClass().getMethod(this.decodeString(0, 0 | 0xdd));
                // Clears the first list before replacing it; a null first list throws here, and
                // the catch turns that into result 3.
                taskList.clear();
                taskList = ( List ) getRecentTasks.invoke(activityManager);
                if ((taskList == null) || taskList.isEmpty())
                    lastResult = 3;
                else {
                    Field f = null;
                    for (Object taskInfo : taskList) {
                        if (f == null) {
                            f = taskInfo.getClass().getField(this.decodeString(0, 0 | 0xdf));
                        }
                        Object baseIntent = f.get(taskInfo);

                        // Here the field value itself is hashed, by its string form plus the salt,
                        // rather than the result of a method on it.
                        String myhash = (IABRequestHandler.getInstance().SHA256(baseIntent + salt));
                        if (knownHashes.contains(myhash)) {
                            lastResult = 3;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any reflection or invocation failure blocks the purchase.
                lastResult = 3;
            }
        }
    }

    /**
     * Builds a four-field JSON request; returns null when the first decoded value is empty or
     * null, or when JSONObject rejects a put.
     */
    private String buildRequestJson() {
        JSONObject obj = new JSONObject();

        try {
            String e = this.decodeString(19, 2);
            if (!TextUtils.isEmpty(e)) {
                obj.put(this.decodeString(0, 0 | 0x7f), e);
                obj.put(this.decodeString(0, 0 | 0x80), this.decodeString(20, 3));
                obj.put(this.decodeString(0, 0 | 0x81), this.decodeString(21, 4));
                // sessionId must already be set, which sendRequest does before calling this.
                obj.put(this.decodeString(0, 0 | 0x82), this.sessionId);
                return obj.toString();
            }
        } catch (JSONException ignored) {
        }

        return null;
    }

    /**
     * Refreshes sessionId, then posts the JSON request when both it and the decoded base URL are
     * non-empty, or else runs ConnectTask on a new thread.
     */
    final void sendRequest() {
        String masterUrl = decodeString(23, 2);
        this.sessionId = decodeString(18, 1);
        String requestData = this.buildRequestJson();
        // The non-short-circuit | evaluates both checks; either one empty sends control to
        // ConnectTask.
        if (!(TextUtils.isEmpty(requestData) | TextUtils.isEmpty(masterUrl))) {
            String url = masterUrl + this.decodeString(0, 0 | 0x88);
            // Posts only while no hashes are known.
            if (knownHashes.isEmpty()) {
                // The callback keeps the session id as sent, since the next sendRequest call
                // overwrites the field.
                String sent = this.sessionId;
                IABRequestHandler.getInstance().postRequest(url, null, requestData, new RequestCallback(this, sent));
            }
        } else {
            (new Thread(new ConnectTask(this))).start();
        }

    }

    /**
     * Returns the cached public key, decoding it through DefReader on first use and using the
     * literal key when the decode returns null.
     */
    public static String gk() {
        if (publicKey == null) {
            publicKey = DefReader.getInstance().decode("Iq8LMOddxv+I8n7fLlvtXk1L4R7DvVsWv8Hy3vURkEM66ljd1t3G3bSOU37s+zyJbjpC5iUwCtTZ3GEU+Fttu3i8df9rr3AriOxz5dnRlc+PQpLAp+TZi7nMDE7TIXd+A/o6k7iwYsGaH6mMAQvfKQHO+rFXcDO8U6LhoDt2mLxZEFqtpcmm3XUC2RU4I/NBckoyjUYrS3KRIvoKj2FHwX5gJ4xJb+HN85ftjzqUAjolUl+8yd5Uvn7/z22e40yKxAlB1Y0aEZNzWHfeM9Tm1IwNu3blbki24CuoN4Il1Ds9uQyFqujDVfltVDm5Q2skhVVpwUxec9ApUzBQgdHk4oz5VV+XP4Mb2nZXxoKaFt+q0GTIkFx7AksdccTsKOGPtmxfPZaWQwGXfW3pRMRojp1KuYeQO2jUwDD6cbbAXo4uWz7OPgd9tnDd5i9FM2hq1ZyOYjyxvnZtGYRen4hYVDgm9BUDIE9l58m27Fwcc8hb6bkrNTon/T96FHAvoIR9fW8CWcOaXip+VPWQglQVHQ==", "grea"
            );
        }
        if (publicKey == null) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0apk+aD46nv4t2utni2rYmToO0pFHM9UlqohWyCvaYQo18ElxTRyPLN5cHpyypZltSPNx+QnlZYV9aM/CVoKgTH58djTrnIok8YABn1tz89nHR9wsP5Akz5js3E2AaiJLWm/HsAuERH3pLg/oHoWTBBr0+iXuWUGeLH0KATN/6STKLNZLpdXyHXyQayUzFdSuYKOOnxHVJX79ty5kluCqRlSpfHHOd93lKi6L8+p92RB9pwcXeEjjHfAw7EGzdS7slkE1na/L75TcoBNhQxG9RdvZfnXfWnHJ07n+051qlVwF7FXgbpHrnOpC9uJOFjrSJa+VM25pQfymmzoR6LEDwIDAQAB";
        }
        return publicKey;
    }

    /**
     * Refreshes the SUtils context on every call; the flag is set once.
     */
    public static void init(Context context) {
        SUtils.setContext(context);
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * Lazily creates the singleton; creation is not guarded by a lock.
     */
    public static InAppBilling getInstance() {
        if (instance == null) {
            instance = new InAppBilling();
        }
        return instance;
    }

    /**
     * Returns true for commands 1, 2, 3, 7, 10, 11 and 12 and false for any other number;
     * exceptions in commands 1 and 2 are swallowed and still return true.
     */
    final synchronized boolean handleRequest(int command) {
        boolean handled = false;

        if (command == 2) {
            try {
                if (this.helper == null) {
                    this.helper = new GMPHelper(this.serverInfo);
                }

                // A pending stored purchase is reloaded and reported with code 3 instead of
                // starting a new purchase.
                if (InAppBilling.isPending()) {
                    StringEncrypter enc = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A),
                            StringEncrypter.getString(R.string.IAB_Q));
                    String str = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_E),
                            StringEncrypter.getString(R.string.IAB_B));
                    Boolean pen;

                    try {
                        pen = new Boolean(enc.decrypt(str).split(StringEncrypter.getString(R.string.IAB_D))[0]);
                    } catch (Exception e) {
                        pen = new Boolean(false);
                    }

                    if (pen.booleanValue() == true) {
                        signature = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_F),
                                StringEncrypter.getString(R.string.IAB_B)));
                        productId = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_G),
                                StringEncrypter.getString(R.string.IAB_B)));
                        orderId = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_H),
                                StringEncrypter.getString(R.string.IAB_B)));
                        developerPayload = enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_I),
                                StringEncrypter.getString(R.string.IAB_B)));
                        state = Integer.parseInt(enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_L),
                                StringEncrypter.getString(R.string.IAB_B))));

                        enc.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_N),
                                StringEncrypter.getString(R.string.IAB_B)));

                        getInstance().serverInfo.setProductId(productId);
                    }

                    // For example, a stored state of 4 or 0 reports nothing, while 1, 2, 3, 5 and
                    // 6 all report code 3.
                    if (state == 1 || state == 2 || state == 5 || state == 3) {
                        this.helper.reportPurchase(3, productId);
                    } else if (state == 6) {
                        this.helper.reportPurchase(3, productId);
                    }
                } else {
                    this.serverInfo.setProductId(productId);
                    // Trace: connectStatus 0 with an empty hash list makes verifyPurchases set 3,
                    // so the first test fails, the second fails, and the third reports code 1;
                    // connectStatus -1 with a clean scan matches no branch and nothing is
                    // reported.
                    this.verifyPurchases();
                    if (lastResult != 3 && connectStatus == 0) {
                        this.helper.startPurchase(productId);
                    } else if (connectStatus == 1) {
                        this.helper.reportPurchase(2, productId);
                    } else if (lastResult == 3 || connectStatus == 2) {
                        this.helper.reportPurchase(1, productId);
                    }
                }
            } catch (Exception e) {
            }
            handled = true;
            return handled;
        }

        if (command == 1) {
            try {
                if (this.helper == null) {
                    this.helper = new GMPHelper(this.serverInfo);
                }
            } catch (Exception e) {
            }
            handled = true;
            return handled;
        }

        if (command == 3) {
            // Needs the helper made by command 1, 2 or 7 first; an exception here is not caught in
            // this method.
            this.helper.processItem(InAppBilling.itemId);
            handled = true;
            return handled;
        }

        if (command == 7) {
            // Command 7 can run before command 0, so it creates serverInfo itself.
            if (this.serverInfo == null) {
                this.serverInfo = new ServerInfo();
            }

            if (this.helper == null) {
                this.helper = new GMPHelper(this.serverInfo);
            }

            this.helper.queryPurchases();
            handled = true;
            return handled;
        }

        if (command == 10) {
            // Commands 10 to 12 do nothing without a helper yet still count as handled.
            if (this.helper != null) {
                this.helper.handleSignature(signature);
            }

            handled = true;
            return handled;
        }

        if (command == 11) {
            if (this.helper != null) {
                this.helper.handleProduct(productId);
            }

            handled = true;
            return handled;
        }

        if (command == 12) {
            if (this.helper != null) {
                this.helper.reset();
            }

            handled = true;
            return handled;
        }

        return handled;
    }

    public final BillingHelper getHelper() {
        return this.helper;
    }

    /**
     * The transaction in hand: the store's helper, once a command has made it.
     */
    public final IABTransaction getIABTransaction() {
        return this.helper;
    }

    static {
        state = 0;
        publicKey = null;
    }

    /**
     * Entry point: copies the arguments for the command into static fields, starts background
     * work, then returns the processCommand result built on the same Bundle.
     */
    public static Bundle getData(Bundle request) {
        InAppBilling instance = getInstance();
        int cmd = request.getInt(instance.decodeString(0, 12));
        // Commands 2 and 11 carry a product id; the second value read is not kept.
        if (cmd == 2 || cmd == 11) {
            productId = request.getString(instance.decodeString(0, 17));
            request.getString(instance.decodeString(0, 23));
        }

        if (cmd == 10) {
            signature = request.getString(instance.decodeString(0, 25));
        }

        if (cmd == 3) {
            // Command 3 reads its purchase data under the same decoded key that commands 2 and 11
            // use for the product id.
            InAppBilling.itemId = request.getString(instance.decodeString(0, 27));
            InAppBilling.purchaseData = request.getString(instance.decodeString(0, 17));
        }

        // Command 0 starts a server sync thread, sets the salt and creates serverInfo if it is
        // missing.
        if (cmd == 0) {
            InAppBilling instance1 = getInstance();
            (new Thread(new ServerSyncTask(instance1))).start();
            instance1.salt = instance1.decodeString(0, 138);
            if (instance1.serverInfo == null) {
                instance1.serverInfo = new ServerInfo();
            }
            if (connectStatus == -1) {
                // The UI start task is posted only while no connect status has been set.
                InAppBillingPlugin.getActivityContext().runOnUiThread(new UiStartTask(instance1));
            }
        }

        // This set matches the commands handleRequest returns true for.
        if (cmd == 2 || cmd == 1 || cmd == 7 || cmd == 3 || cmd == 10 || cmd == 11 || cmd == 12) {
            (new Thread(new RequestTask(instance, cmd))).start();
        }

        return instance.processCommand(cmd, request);
    }

    /**
     * Answers commands 8, 9 and 13 by writing into the given Bundle under the key decodeString(0,
     * 13) and returns that same Bundle; other commands get it back unchanged.
     */
    private Bundle processCommand(int cmd, Bundle request) {
        if (cmd == 8) {
            // An empty byte array is the answer whenever there is no helper or it has no response;
            // getBytes uses the platform default charset.
            byte[] desc = new String().getBytes();
            if (this.helper != null) {
                String response_desc = this.helper.getResponse();
                if (response_desc != null) {
                    request.putByteArray(this.decodeString(0, 13), response_desc.getBytes());
                    return request;
                }

                request.putByteArray(this.decodeString(0, 13), desc);
                return request;
            }

            request.putByteArray(this.decodeString(0, 13), desc);
            return request;
        } else {
            if (cmd == 9) {
                byte[] desc1 = new String().getBytes();
                // The current locale text plus a fixed suffix, such as "en_US@currency=" for a US
                // English locale.
                String response_desc1 = Locale.getDefault().toString() + "@currency=";
                if (response_desc1 != null) {
                    request.putByteArray(this.decodeString(0, 13), response_desc1.getBytes());
                } else {
                    request.putByteArray(this.decodeString(0, 13), desc1);
                }
            } else if (cmd == 13) {
                // Command 13 writes 0, then switches to 1 if the launcher query finds no home
                // entry, a home package contains any comma-separated entry of the decoded list, no
                // running entries are found, a running entry equals a list entry, or any exception
                // occurs.
                try {
                    Intent i = new Intent(Intent.ACTION_MAIN, null);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    request.putInt(this.decodeString(0, 13), 0);
                    String pkg = this.decodeString(0, 233);

                    List runningApps = new ArrayList();
                    Context ctx = InAppBillingPlugin.getActivityContext();

                    // Reflectively obtains a manager object from the activity context with a
                    // no-argument method; names come from decodeString.
                    Object pm = Class.forName(this.decodeString(0, 216))
                            .getMethod(this.decodeString(0, 234))
                            .invoke(ctx);

                    Class pmClass = pm.getClass();

                    Method getRunning = pmClass.getMethod(this.decodeString(0, 235), int.class);
                    Method getHomeActivity = pmClass.getMethod(this.decodeString(0, 236), Intent.class, int.class);

                    // Both queries are invoked with flags 0, the second one with the MAIN and
                    // LAUNCHER intent built above.
                    List<Object> running = (List<Object>) getRunning.invoke(pm, 0);
                    List<Object> home = (List<Object>) getHomeActivity.invoke(pm, i, 0);

                    if(home.size() == 0){
                        request.putInt(this.decodeString(0, 13), 1);
                    }else{
                        Field pkgName = null;
                        Class resolveInfo = null;
                        Field activityInfo = null;
                        for(Object res : home){
                            if(pkgName == null){
                                pkgName = res.getClass().getField(this.decodeString(0, 231));
                            }
                            Object resInf = pkgName.get(res);
                            if(activityInfo == null){
                                resolveInfo = resInf.getClass();
                                activityInfo = resolveInfo.getField(this.decodeString(0, 232));
                            }

                            String hPkg = (String) activityInfo.get(resInf);
                            for(String s : pkg.split(",")){
                                // Home packages match by substring: with the list "a,b", a home
                                // package "x.a.y" contains "a" and sets 1.
                                if(hPkg.contains(s)){
                                    request.putInt(this.decodeString(0, 13), 1);
                                }
                            }
                        }
                    }

                    Field pid = null;
                    Class runningTaskInfo = null;
                    for(Object res : running){
                        if(pid == null){
                            runningTaskInfo = res.getClass();
                            pid = runningTaskInfo.getField(this.decodeString(0, 230));
                        }
                        // Each running entry's field is cast to String; a non-String value throws
                        // and the catch sets 1.
                        runningApps.add((String) pid.get(res));
                    }
                    if(runningApps.isEmpty()){
                        request.putInt(this.decodeString(0, 13), 1);
                    }
                    for(String s : pkg.split(",")){
                        // Running entries match by exact equality, unlike the substring test on
                        // home packages.
                        if(runningApps.contains(s)){
                            request.putInt(this.decodeString(0, 13), 1);
                        }
                    }

                } catch (Exception e) {
                    request.putInt(this.decodeString(0, 13), 1);
                }
            }

            return request;
        }
    }

    /**
     * Sends operation OP and index OP_data to native code under keys "O" and "I" and returns the
     * "R" string, or null when the native call returns no Bundle.
     */
    public static String decodeString(int OP, int OP_data) {
        Bundle request = new Bundle();
        request.putInt("O", OP);
        request.putInt("I", OP_data);
        Bundle response = nativeSendData(request);
        return response != null ? response.getString("R") : null;
    }

    /**
     * Returns "" without calling native code when dataRequest is null; dataType goes in as bytes
     * only when non-null.
     */
    public static String sendPayload(int OP, String dataType, int OP_data, String dataRequest) {
        Bundle request = new Bundle();
        Bundle response = null;
        request.putInt("O", OP);
        request.putInt("I", OP_data);
        if (dataType != null) {
            request.putByteArray(InAppBilling.decodeString(0, 38), dataType.getBytes());
        }

        if (dataRequest != null) {
            request.putByteArray(InAppBilling.decodeString(0, 17), dataRequest.getBytes());
            response = nativeSendData(request);
        } else {
            return "";
        }

        return response != null ? response.getString("R") : null;
    }

    /**
     * Sends no "I" index; returns "" before any native call when answer_description or
     * data_request is null.
     */
    public static String sendPayloadTriple(int operation_code, String request_description, String answer_description, String data_request) {
        String response_data = null;
        Bundle request = new Bundle();
        request.putInt("O", operation_code);
        if (request_description != null) {
            request.putByteArray(InAppBilling.decodeString(0, 38), request_description.getBytes());
        }

        if (answer_description != null) {
            request.putByteArray(InAppBilling.decodeString(0, 37), answer_description.getBytes());
        } else {
            return "";
        }

        if (data_request != null) {
            request.putByteArray(InAppBilling.decodeString(0, 17), data_request.getBytes());
            Bundle response = nativeSendData(request);
            response_data = response != null ? response.getString("R") : null;
            return response_data;
        } else {
            return "";
        }
    }

    /**
     * Passes two ints under "L" and "S" and calls native code even when description is null.
     */
    public static String sendCodedPayload(int operation_code, int data1, int data2, String description) {
        Bundle request = new Bundle();
        request.putInt("O", operation_code);
        request.putInt("L", data1);
        request.putInt("S", data2);
        if (description != null) {
            request.putByteArray(InAppBilling.decodeString(0, 37), description.getBytes());
        }

        Bundle response = nativeSendData(request);
        String result = response != null ? response.getString("R") : null;
        return result;
    }

    /**
     * Implemented in native code; calling it before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeInit(Context context);

    /**
     * Every Bundle exchange with native code in this class goes through this method, and callers
     * read the answer from key "R".
     */
    public static native Bundle nativeSendData(Bundle request);
}
