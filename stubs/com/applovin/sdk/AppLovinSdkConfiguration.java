/*
 * Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: what initialization reports to the
 * app. The stand-in has no server-side configuration to carry.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
