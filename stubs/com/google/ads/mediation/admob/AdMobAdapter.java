// Stand-in for the AdMob mediation adapter (the ads SDK is not served here): the app only names
// the class, as the key of its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
