/*
 * ORMLite entity for a Ski+ account, one row per user id, with the user's ski days reached through
 * a foreign collection.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Ski+ user stored on the device; its ski days hang off it.
 */
@DatabaseTable
public class User implements Serializable {

    /**
     * Not generated: the id must be set before saving, and TrackingDBHelper.addUser replaces any
     * row with the same id.
     */
    @DatabaseField(id = true)
    private int id;
    /**
     * Plain text columns; ORMLite lets each of them be null.
     */
    @DatabaseField
    private String email;
    @DatabaseField
    private String providerUserId;
    @DatabaseField
    private String firstname;
    @DatabaseField
    private String lastname;
    @DatabaseField
    private String language;
    /**
     * Adding to it stores the statistic.
     */
    @ForeignCollectionField
    private ForeignCollection<Statistic> statistics;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * ORMLite sets this collection when the user is read through its DAO; a User made with new has
     * it null.
     */
    public ForeignCollection<Statistic> getStatistics() {
        return statistics;
    }

}
