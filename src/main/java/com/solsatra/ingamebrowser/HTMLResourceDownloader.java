/*
 * Declares an empty public class with no fields or methods.
 */
package com.solsatra.ingamebrowser;

public class HTMLResourceDownloader{
}
