/*
 * Stand-in for the Facebook Audience Network SDK (no ad service here): the ad that listeners get.
 */
package com.facebook.ads;

public interface Ad {
}
