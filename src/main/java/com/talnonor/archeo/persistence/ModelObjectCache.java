package com.talnonor.archeo.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A cache of object references. This is used both to identify detached objects and to make sure we have
 * a unique class/id object. Both of these uses are important to use with ORMLite.
 */
@Singleton
public class ModelObjectCache extends ReferenceObjectCache {

    @Inject
    ObjectGraph applicationGraph;

    @Inject
    public ModelObjectCache() {
        // true keeps weak references, so an entry can vanish once nothing else holds the object.
        super(true);
    }

    /**
     * Override from parent. If stored object implements PostConstruct, then do post construction
     * during this call, in addition to placing object in the cache.
     */
    @Override
    public <T, ID> void put(Class<T> clazz, ID id, T data) {
        T cached = get(clazz, id);

        //Only do full put if the data object (rather than its proxy) is not already in the cache
        if (cached != data) {
            super.put(clazz, id, data);

            //Do any post construction dependency injection, etc., at this point
            if (data instanceof PostConstruct) {
                if (((PostConstruct) data).shouldPostConstruct()) {
                    // Injection comes before postConstruct so that the hook can use injected
                    // fields.
                    applicationGraph.inject(data);
                    ((PostConstruct) data).postConstruct();
                }
            }
        }
    }

    /**
     * Cache the object without doing a post construct.
     */
    public <T, ID> void silentPut(Class<T> clazz, ID id, T data) {
        // Stores without injection or postConstruct, even for PostConstruct objects.
        super.put(clazz, id, data);
    }
}
