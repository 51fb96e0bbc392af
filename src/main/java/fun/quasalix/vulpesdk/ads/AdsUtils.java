/*
 * Holds AdsState, the five stages of an ad's life from idle through loading, loaded, playing and
 * finished.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsUtils {

    public enum AdsState{
        Idle,
        LoadingAd,
        AdLoadedWaitForPlay,
        AdPlaying,
        AdFinished
    }
}
