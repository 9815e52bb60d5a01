package config;

import org.json.JSONObject;

/**
 * Stand-in for Remote Config's fetched configuration.
 */
public class ExperimentConfig {
    public final JSONObject configs;
    public final JSONObject personalizationMetadata;

    public ExperimentConfig(JSONObject configs, JSONObject personalizationMetadata) {
        this.configs = configs;
        this.personalizationMetadata = personalizationMetadata;
    }
}
