/*
 * Stores one edge from a parent Challenge to a child Challenge, so challenges can nest;
 * Challenge.getChallenges returns the edges whose parent is that challenge.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Link from a challenge to one of its child challenges.
 */
@DatabaseTable
public class ChallengeChallenge implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Challenge's collection names this field "parent", so renaming it breaks that collection;
     * both ends load fully on read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Challenge parent;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Challenge child;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Challenge getParent() {
        return parent;
    }

    public void setParent(Challenge parent) {
        this.parent = parent;
    }

    public Challenge getChild() {
        return child;
    }

    public void setChild(Challenge child) {
        this.child = child;
    }

}
