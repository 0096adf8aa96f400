// Stand-in for the Audience Network SDK (no registry serves it): what a callback is told of.
package com.facebook.ads;

public interface Ad {
}
