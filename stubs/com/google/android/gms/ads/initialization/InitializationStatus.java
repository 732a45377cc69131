// Stand-in for Google Mobile Ads (not the real library): the status handed to the
// initialization listener; it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
