/*
 * Stand-in for Fabric: it starts the kits it is given in this process and tells the caller when
 * they are ready; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
