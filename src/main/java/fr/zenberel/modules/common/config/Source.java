package fr.zenberel.modules.common.config;

import java.util.Map;

import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.modules.ModuleType;

/**
 * One configured module instance: its id, its type, its title and the parameters of the
 * configuration file. The factory is the one registered for its type.
 */
public class Source extends ConfigArray {
    private final long id;
    private final ModuleType type;
    private final String title;
    private final BaseModuleFactory factory;

    public Source(long id, ModuleType type, String title, Map<String, Object> parameters, BaseModuleFactory factory) {
        super(parameters);
        this.id = id;
        this.type = type;
        this.title = title;
        this.factory = factory;
    }

    public long getId() {
        return id;
    }

    public ModuleType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public BaseModuleFactory getFactory() {
        return factory;
    }
}
