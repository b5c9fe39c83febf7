package fr.zenberel.skiplus.modules.core;

import fr.zenberel.modules.common.config.ClientConfig;

public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean( "false" );
	public static final String ZENBEREL_ROOT_URL = "https://cms.example/app/api";
	public static final Integer APP_ID = 328;
	public static final ClientConfig.CustomerType CUSTOMER_TYPE = ClientConfig.CustomerType.MOUNTAIN;
	public static final ClientConfig.DistanceUnit DEFAULT_DISTANCE_UNIT = ClientConfig.DistanceUnit.IMPERIAL;
	public static final ClientConfig.TemperatureUnit DEFAULT_TEMPERATURE_UNIT = ClientConfig.TemperatureUnit.FAHRENHEIT;
	public static final Integer PARENT_APP_ID = Integer.parseInt( "0" );
	public static final Boolean SKIPLUS_BACKGROUND_TRACKING_ENABLED = Boolean.parseBoolean( "false" );
	public static final ClientConfig.ResortArea SKIPLUS_RESORT_AREA = ClientConfig.ResortArea.US;
	public static final Integer SKIPLUS_RESORT_ID = Integer.parseInt( "184" );
	public static final String LIBRARY_PACKAGE_NAME = "fr.zenberel.skiplus.modules.core";
	public static final String BUILD_TYPE = "beta";
}
