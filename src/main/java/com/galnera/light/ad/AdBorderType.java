/*
 * Selects which of the ad wrapper's top and bottom border views are made visible around a banner.
 */
package com.galnera.light.ad;

public enum AdBorderType {bottom,top,none,all};
