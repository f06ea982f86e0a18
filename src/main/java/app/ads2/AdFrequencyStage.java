package app.ads2;

/**
 * How often ads of a stage (enter, banner, feature) are shown: AdStageManager reports a stage that
 * moved to the high or the low level.
 */
public enum AdFrequencyStage {
    STAGE_AD_FREQUENCY_HIGH,
    STAGE_AD_FREQUENCY_LOW
}
