package tv.pelbevex.adsdk.utils;

/** Anchor of the ad SDK's classes: AdConfigs takes its class loader from here. */
public class AdConstants {
}
