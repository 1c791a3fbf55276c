// Ad stand-in for InMobi ads (an ad service, not rebuilt here): Manager only declares it, nothing calls it.
package com.dalsatec.sdk.ads;

public class LidashuInMobiAds {
}
