package ad.mediation.adapter;

/**
 * Settings handed to every network receiver with each load.
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private boolean debugMode;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Debug mode makes the networks load test ads. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** The receivers' load setting under the name the ad.mediation.api adapters use: the debug flag. */
    public boolean getConfig() {
        return debugMode;
    }
}
