package fr.zenberel.skiplus.modules.rossignol;

import fr.zenberel.modules.common.config.ClientConfig;

public final class BuildConfig {

    public final static boolean DEBUG = false;
    public final static String BUILD_TYPE = "beta";

    public final static String LIBRARY_PACKAGE_NAME = "fr.zenberel.skiplus.modules.rossignol";

    public final static String ZENBEREL_ROOT_URL = "https://cms.service.example/api";

    public final static Integer APP_ID = 328;

    public final static ClientConfig.CustomerType CUSTOMER_TYPE = ClientConfig.CustomerType.MOUNTAIN;

    /**
     * @see ClientConfig.DistanceUnit
     */
    public final static ClientConfig.DistanceUnit DEFAULT_DISTANCE_UNIT = ClientConfig.DistanceUnit.IMPERIAL;

    /**
     * @see ClientConfig.TemperatureUnit
     */
    public final static ClientConfig.TemperatureUnit DEFAULT_TEMPERATURE_UNIT = ClientConfig.TemperatureUnit.FAHRENHEIT;

    public final static Integer PARENT_APP_ID = 0;

    public final static Boolean SKIPLUS_BACKGROUND_TRACKING_ENABLED = false;

    /**
     * @see ClientConfig.ResortArea
     */
    public final static ClientConfig.ResortArea SKIPLUS_RESORT_AREA = ClientConfig.ResortArea.US;

    public final static Integer SKIPLUS_RESORT_ID = 184;

}
