/*
 * Folds per-day Statistic rows into season totals and bests: each add call updates the fields in
 * place, and the getters read the result afterwards.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

/**
 * Totals and bests over the user's ski days (TrackingDBHelper.getAccruedStatistic).
 */
public class AccruedStatistic {

    private float totalDistance;
    private double totalDenivele;
    private float maxSpeed;
    private double maxAltitude;
    private int nbDown;
    private int nbDays;

    /**
     * Sums distance, drop and descents, keeps the larger speed and altitude, and counts one day;
     * two days at 10 and 12 m/s give maxSpeed 12 and nbDays 2.
     */
    void add(Statistic statistic) {
        totalDistance += statistic.getDistance();
        totalDenivele += statistic.getDenivele();
        maxSpeed = Math.max(maxSpeed, statistic.getMaxSpeed());
        maxAltitude = Math.max(maxAltitude, statistic.getMaxAltitude());
        nbDown += statistic.getNbDown();
        nbDays++;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public double getTotalDenivele() {
        return totalDenivele;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public int getNbDown() {
        return nbDown;
    }

    public int getNbDays() {
        return nbDays;
    }
}
