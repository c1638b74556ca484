package com.torveVan.frame.mqtt3;

/**
 * There are three defined quality of service levels for the MQTT protocol
 */
public enum QualityOfService {
    /**
     * The order is ascending, so ordinal() gives the MQTT levels 0, 1 and 2.
     */
    AT_MOST_ONCE,
    AT_LEAST_ONCE,
    EXACTLY_ONCE
}
