// Stand-in for Google Mobile Ads (not the real library): an ad error (the blank ads never fail).
package com.google.android.gms.ads;

/**
 * Empty here, unlike the real AdError, which holds a code, message and domain.
 */
public class AdError {
}
