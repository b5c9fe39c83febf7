/*
 * Maps a ski station to an ORMLite table and, beyond plain accessors, answers whether a coordinate
 * lies inside the station's outline. The outline is a foreign collection of Location rows, read in
 * iteration order to form a polygon; isLocationInShape first rejects points outside the polygon's
 * bounding box, then runs a geodesic point-in-polygon test. Opening and closing times are stored
 * as serialized values and read back as midnight when unset.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalTime;

@DatabaseTable
public class Station implements Serializable{

	/**
	 * Primary key whose value comes from the data; the database does not generate it.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private Double latitude;
	@DatabaseField
	private Double longitude;
	@DatabaseField
	private float altitude;
	/**
	 * Location rows linked to this station; their iteration order is the vertex order of the
	 * polygon used by isLocationInShape.
	 */
	@ForeignCollectionField
	private ForeignCollection<Location> shape;
	@DatabaseField
	private String appIdAndroid;
	@DatabaseField
	private String appUrlAndroid;
	@DatabaseField
	private String idFlux;
	@DatabaseField
	private String image;
	@DatabaseField
	private String urlImageApplication;
	@DatabaseField
	private int gestionRFID;
	@DatabaseField
    private int videoRFID;
	@DatabaseField
    private int photoRFID;
	@DatabaseField
	private boolean favorite;
	@DatabaseField
	private boolean fictive;
    /**
     * Stored as serialized values rather than a time column; null means unset.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LocalTime openTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LocalTime closeTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Return the latitude
	 * @return latitude
	 */
	public Double getLatitude() {
        return latitude;
    }

	/**
	 * Set the latitude
	 * @param latitude
	 *            latitude
	 */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

	/**
	 * Return the longitude
	 * @return longitude
	 */
	public Double getLongitude() {
        return longitude;
    }

	/**
	 * Set the longitude
	 * @param longitude
	 *            longitude
	 */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

	/**
	 * Return the altitude
	 * @return altitude
	 */
	public float  getAltitude() {
		return this.altitude;
	}

	/**
	 * Set the altitude
	 * @param altitude
	 *            altitude
	 */
	
	public void setAltitude(float altitude) {
		this.altitude=altitude;
	}

	/**
	 * Return the shape
	 * @return shape
	 */
	public ForeignCollection<Location> getShape() {
		return this.shape;
	}

	/**
	 * Set the shape
	 * @param shape
	 *            shape
	 */
	public void setShape(ForeignCollection<Location> shape) {
		this.shape = shape;
	}

	/*
	 * Look for a location in the shape
	 */
	public boolean isLocationInShape(double tested_lat, double tested_long) {
		// shape invalid
		if (this.shape.size() < 3) {
			return false;
		}

		LatLng tested_coord = new LatLng(tested_lat, tested_long);
		List<LatLng> polygon = new ArrayList<>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// One pass builds both the bounding box and the vertex list; the polygon is closed between
		// the last and first points.
		for (Location item_loc : this.shape) {
			LatLng coord = new LatLng(item_loc.getLatitude(), item_loc.getLongitude());
			builder.include(coord);
			polygon.add(coord);
		}
		// test if point is in the map boundaries
		LatLngBounds bounds = builder.build();
		// A point outside the rectangle around all vertices cannot be inside the polygon; for
		// example, a latitude south of every vertex returns false here without walking the
		// polygon.
		if (!bounds.contains(tested_coord)) {
			return false;
		}

		// With geodesic set to true, edges follow great-circle paths instead of straight lines on
		// the Mercator projection, which changes the answer near long edges.
		return PolyUtil.containsLocation(tested_coord, polygon, true);
	}

	public String getAppIdAndroid() {
		return appIdAndroid;
	}

	public void setAppIdAndroid(String appIdAndroid) {
		this.appIdAndroid = appIdAndroid;
	}

	public String getAppUrlAndroid() {
		return appUrlAndroid;
	}

	public void setAppUrlAndroid(String appUrlAndroid) {
		this.appUrlAndroid = appUrlAndroid;
	}

	public String getIdFlux() {
		return idFlux;
	}

	public void setIdFlux(String idFlux) {
		this.idFlux = idFlux;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrlImageApplication() {
		return urlImageApplication;
	}

	public void setUrlImageApplication(String urlImageApplication) {
		this.urlImageApplication = urlImageApplication;
	}
	
	public int getGestionRFID()
    {
            return gestionRFID;
    }

    public void setGestionRFID(int gestionRFID) 
    {
            this.gestionRFID = gestionRFID;
    }

    public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isFictive() {
		return fictive;
	}

	public void setFictive(boolean fictive) {
		this.fictive = fictive;
	}

    public int getVideoRFID() {
        return videoRFID;
    }

    public void setVideoRFID(int videoRFID) {
        this.videoRFID = videoRFID;
    }

    public int getPhotoRFID() {
        return photoRFID;
    }

    public void setPhotoRFID(int photoRFID) {
        this.photoRFID = photoRFID;
    }

    public LocalTime getOpenTime() {
        // An unset time reads as midnight, so callers cannot tell unset from a real midnight; with
        // both unset, opening and closing times are equal.
        return (openTime == null) ? LocalTime.MIDNIGHT : openTime;
    }

    public void setOpenTime(LocalTime openTime) {
        this.openTime = openTime;
    }

    public LocalTime getCloseTime() {
        return (closeTime == null) ? LocalTime.MIDNIGHT : closeTime;
    }

    public void setCloseTime(LocalTime closeTime) {
        this.closeTime = closeTime;
    }

	@Override
	public String toString(){
		// Gives empty text for a station with no name, so display code always gets a non-null
		// string.
		return (name == null) ? "" : name;
	}
}
