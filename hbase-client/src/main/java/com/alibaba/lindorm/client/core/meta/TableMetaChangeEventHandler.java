/*
 * Callback contract for TableMetaCache: handlers, unique by getName, receive a descriptor for each
 * added table and the namespace and name of each removed one.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;

public interface TableMetaChangeEventHandler {
    
    String getName();
    
    void handleMetaChanged(LindormTableDescriptor desc) throws LindormException;
    
    void handleMetaRemoved(String namespace, String tableName) throws LindormException;
}
