/*
 * Drawing data for one way on the slope map, read by Jackson: id keys, kind, type key, label
 * placement, level and point paths. The raw type string is read as a SlopeType or a LiftType
 * depending on wayType. That reading applies both when getWay builds a Way and when the static
 * helpers pick icons and backgrounds for an ImageView. getMinMaxPosition bounds all path points.
 */
package fr.zenberel.components.runwaymap.core.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.utils.DrawableUtils;
import fr.zenberel.modules.common.utils.EnumUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WayRepresentation implements Serializable {
	private String id;
	private String infoneigeId;

	private long uuid;
	private String name;
	private String sector;
	@JsonProperty(value = "elementType")
	private WayType wayType;
	/**
	 * Raw type key, meaningful only together with wayType: a slope type key for slopes, a lift
	 * type key for lifts.
	 */
	private String type;
	@JsonProperty(value = "remonteeTypePos")
	private PointF labelPosition;
	@JsonProperty(value = "rotation")
	private Float labelOrientation;
	private SlopeLevel level;
	private int lumiplayId;
	private ArrayList<SlopePath> subPath;

	private int color_2;

	public int getColor() {
		return color_2;
	}

	public long getUuid() {
		return uuid;
	}

	public ArrayList<SlopePath> getSubPath() {
		return subPath;
	}

	public String getId() {
		return id;
	}

	public int getLumiplayId() {
		return lumiplayId;
	}

	public String getName() {
		return name;
	}

	public String getSector() {
		return sector;
	}

	public WayType getWayType() {
		return wayType;
	}

	public String getType() {
		return type;
	}

	public SlopeType getSlopeType() {
		return EnumUtils.fromKey(SlopeType.values(), type);
	}

	public LiftType getLiftType() {
		return EnumUtils.fromKey(LiftType.values(), type);
	}

	public SlopeLevel getLevel() {
		return level;
	}

	public void setLevel(String level) {
		// Keys that match no SlopeLevel become EMPTY, which setSlopeImageView draws with a black
		// icon tint.
		this.level = EnumUtils.fromKey(SlopeLevel.values(), level, SlopeLevel.EMPTY);
	}

	public RectF getMinMaxPosition() {
		// Starts null so the first point seeds the box, and union then only grows it. Example:
		// points (2,5) and (8,1) give left 2, top 1, right 8, bottom 5. With no points at all,
		// including null or empty paths, the result is null.
		RectF minMax = null;
		if (subPath != null) {
			for (SlopePath slopePath : subPath) {
				if (slopePath.getPoints() != null) {
					for (PointF point : slopePath.getPoints()) {
						if (minMax == null) {
							minMax = new RectF(point.x, point.y, point.x, point.y);
						} else {
							minMax.union(point.x, point.y);
						}
					}
				}
			}
		}
		return minMax;
	}

	public static void setSlopeImageView(SlopeLevel slopeLevel, SlopeType slopeType, ImageView imageView, boolean withRoundSquareBackground) {
		if (withRoundSquareBackground) {
			// US levels share one background color and show the level's own icon; other levels
			// take their color from the level and their icon from the slope type.
			imageView.setBackground(getTintedRoundSquare(imageView.getResources(), slopeLevel.isUs() ? R.color.lp_runway_slope_us : slopeLevel.getColorRes()));
		} else {
			imageView.setBackgroundColor(ResourcesCompat.getColor(imageView.getResources(), slopeLevel.isUs() ? R.color.lp_runway_slope_us : slopeLevel.getColorRes(), null));
		}

		if (slopeLevel.isUs()) {
			imageView.setImageResource(slopeLevel.getIconRes());
			imageView.setColorFilter(null);
		} else {
			imageView.setImageResource(slopeType.getIconRes());
			// Every other branch clears the tint, so a filter left on the same view by an earlier
			// call does not persist.
			if (slopeLevel == SlopeLevel.EMPTY) {
				imageView.setColorFilter(Color.BLACK);
			} else {
				imageView.setColorFilter(null);
			}
		}
	}

	public static void setLiftImageView(LiftType liftType, ImageView imageView, boolean withRoundSquareBackground) {
		imageView.setImageResource(liftType.getIconRes());
		imageView.setColorFilter(null);
		if (withRoundSquareBackground) {
			imageView.setBackground(getTintedRoundSquare(imageView.getResources(), R.color.lp_runway_lift_icon_background));
		} else {
			imageView.setBackgroundResource(R.color.lp_runway_lift_icon_background);
		}
	}

	public static void setLinkImageView(ImageView imageView, boolean withRoundSquareBackground) {
		imageView.setImageResource(R.drawable.lp_runway_link);
		imageView.setColorFilter(null);
		if (withRoundSquareBackground) {
			imageView.setBackground(getTintedRoundSquare(imageView.getResources(), R.color.lp_runway_lift_icon_background));
		} else {
			imageView.setBackgroundResource(R.color.lp_runway_lift_icon_background);
		}
	}

	public static void setWayImageView(WayRepresentation wayRepresentation, ImageView imageView, boolean withRoundSquareBackground) {
		// A null representation clears the view. A slope missing its level or slope type, or a
		// lift with an unknown lift type, leaves the view as it was. Any other wayType, null
		// included, draws the link icon.
		if (wayRepresentation != null) {
			if (wayRepresentation.getWayType() == WayType.SLOPE) {
				SlopeLevel slopeLevel = wayRepresentation.getLevel();
				SlopeType slopeType = wayRepresentation.getSlopeType();
				if (slopeLevel != null && slopeType != null) {
					setSlopeImageView(slopeLevel, slopeType, imageView, withRoundSquareBackground);
				}
			} else if (wayRepresentation.getWayType() == WayType.LIFT) {
				LiftType liftType = wayRepresentation.getLiftType();
				if (liftType != null) {
					setLiftImageView(liftType, imageView, withRoundSquareBackground);
				}
			} else {
				setLinkImageView(imageView, withRoundSquareBackground);
			}
		} else {
			imageView.setImageResource(0);
			imageView.setBackgroundResource(0);
		}
	}

	private static Drawable getTintedRoundSquare(Resources resources, @ColorRes int colorRes) {
		// Resolves the color resource and tints the rounded-square drawable with it through
		// DrawableUtils.
		Drawable roundSquare = ResourcesCompat.getDrawable(resources, R.drawable.lp_runway_round_square_background, null);
		return DrawableUtils.getTintedDrawable(roundSquare, ResourcesCompat.getColor(resources, colorRes, null));
	}

	public String getInfoneigeId() {
		return infoneigeId;
	}

	public Way getWay(long mapId) {
		// Builds a new Way of the concrete class for wayType and copies identity fields into it; a
		// null wayType gives null.
		Way way = null;
		if (wayType != null) {
			switch (wayType) {
				case SLOPE:
					Slope slope = new Slope();
					slope.setType(EnumUtils.fromKey(SlopeType.values(), type));
					// The slope takes this object's level as is, with no key lookup here.
					slope.setLevel(this.level);
					way = slope;
					break;
				case LIFT:
					Lift lift = new Lift();
					lift.setType(EnumUtils.fromKey(LiftType.values(), type));
					way = lift;
					break;
				case LINK:
					way = new Link();
					break;
			}
		}
		if (way != null) {
			way.setName(name);
			// The uuid becomes the way's id, and the back-reference lets the way reach this
			// drawing data.
			way.setId(uuid);
			way.setMapId(mapId);
			way.setWayRepresentation(this);
			way.setLumiplayId(lumiplayId);
		}
		return way;
	}

	public PointF getLabelPosition() {
		return labelPosition;
	}

	public Float getLabelOrientation() {
		return labelOrientation;
	}
}
