/*
 * Grooming states keyed by web-service codes, each with an icon, a state color and whether the way
 * counts as groomed.
 */
package fr.zenberel.components.runwaymap.core.model;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.utils.EnumFromWS;

public enum WayMaintenance implements EnumFromWS {

	/**
	 * Icon 0 means no drawable for this state.
	 */
	NO_ENTRETIEN("0", 0, R.color.lp_runway_state_undef, false),
	GROOMED("1", R.drawable.lp_runway_snow_groomer, R.color.lp_runway_state_open, true),
	GROOMED_PARTIALLY("4", R.drawable.lp_runway_snow_groomed_partially, R.color.lp_runway_state_open, true),
	/**
	 * Scheduled grooming reuses the groomer icon with the forecast color, yet is not counted as
	 * groomed.
	 */
	GROOMED_SCHEDULED("5", R.drawable.lp_runway_snow_groomer, R.color.lp_runway_state_forecast, false);

	private final String key;
	private final int iconRes;
	private final int colorRes;
	private final boolean groomed;

	WayMaintenance(String key, int iconRes, int colorRes, boolean groomed) {
		this.key = key;
		this.iconRes = iconRes;
		this.colorRes = colorRes;
		this.groomed = groomed;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		// Returns the key, so string concatenation yields the code.
		return key;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getColorRes() {
		return colorRes;
	}

	public boolean isGroomed() {
		return groomed;
	}

}
