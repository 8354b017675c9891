/*
 * Stand-in for the Vungle SDK (the 6.x API this project calls): once initialised with an app id,
 * any placement the caller names loads (none loads before), and each ad is a plain full-screen
 * view.
 */
package com.vungle.warren;

public class AdConfig {
}
