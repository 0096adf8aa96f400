// Stand-in for the Audience Network SDK (no registry serves it): the stand-ins never fail.
package com.facebook.ads;

public class AdError {
}
