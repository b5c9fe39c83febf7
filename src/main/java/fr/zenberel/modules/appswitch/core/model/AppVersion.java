package fr.zenberel.modules.appswitch.core.model;

import java.util.List;

/**
 * One app of the resort's apps: its name, and the ids of its versions (an item's appId is one of
 * them).
 */
public class AppVersion {

    private String name;
    private List<Long> versions;

    public String getName() {
        return name;
    }

    public List<Long> getVersions() {
        return versions;
    }
}
