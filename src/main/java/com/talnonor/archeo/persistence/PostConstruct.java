/*
 * ModelObjectCache.put injects such objects and then calls postConstruct when shouldPostConstruct
 * is true.
 */
package com.talnonor.archeo.persistence;

public interface PostConstruct {
    boolean shouldPostConstruct();

    void postConstruct();

}
