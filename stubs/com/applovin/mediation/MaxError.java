// Stand-in for the AppLovin MAX SDK, which cannot be had here. Never shows an ad.
package com.applovin.mediation;

public interface MaxError {
}
