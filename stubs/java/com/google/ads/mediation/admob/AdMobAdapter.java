/*
 * Stand-in for the AdMob mediation adapter: only its class is used, as the key of the AdMob
 * network extras (such as npa=1 when the user did not consent).
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
