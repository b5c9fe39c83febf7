package fr.zenberel.modules.common.config;

/**
 * The values of the one app build (customer, server, units, Ski+ resort), read by Config from the
 * "client" node of the app's configuration file. The modules' BuildConfig classes only name its enums.
 */
public class ClientConfig {

    public enum CustomerType { MOUNTAIN }

    public enum DistanceUnit { METRIC, IMPERIAL }

    public enum TemperatureUnit { CELSIUS, FAHRENHEIT }

    public enum ResortArea { EU, US }

    private static final ClientConfig INSTANCE = new ClientConfig();

    /** Ski+ id of the resort; 0 when the app is not a resort's. */
    public int skiPlusResortId;

    long appId;
    long parentAppId;
    String rootUrl;
    CustomerType customerType = CustomerType.MOUNTAIN;
    DistanceUnit distanceUnit = DistanceUnit.METRIC;
    TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;
    ResortArea resortArea = ResortArea.EU;
    boolean backgroundTrackingEnabled;
    boolean beta;
    boolean kiosk;
    boolean sdkMode;

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    public long getAppId() {
        return appId;
    }

    public long getParentAppId() {
        return parentAppId;
    }

    /** Root URL of the resort backend, ending with "/". */
    public String getRootUrl() {
        return rootUrl;
    }

    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public TemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    public boolean isNotResort() {
        return skiPlusResortId == 0;
    }

    public boolean isAppUS() {
        return resortArea == ResortArea.US;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isBackgroundTrackingEnabled() {
        return backgroundTrackingEnabled;
    }

    public boolean isKiosk() {
        return kiosk;
    }

    public boolean isSDKMode() {
        return sdkMode;
    }
}
