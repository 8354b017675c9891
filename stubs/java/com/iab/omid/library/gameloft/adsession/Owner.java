/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
