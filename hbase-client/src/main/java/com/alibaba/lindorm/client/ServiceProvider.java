/*
 * Contract for the pluggable factory that LindormServiceProvider loads by class name, pairing
 * every service type with two creation methods: one taking only the client config and one also
 * taking a service name. An implementation needs a no-argument constructor, because the loader
 * creates it through getDeclaredConstructor().
 */
package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.exception.LindormException;

public interface ServiceProvider {
    TableService createTableService(LindormClientConfig config) throws LindormException;

    /**
     * The serviceName arrives exactly as passed to the matching create method in
     * LindormServiceProvider, which checks nothing, so a null name reaches the implementation
     * unchanged.
     */
    TableService createTableService(LindormClientConfig config, String serviceName) throws LindormException;

    WideColumnService createWideColumnService(LindormClientConfig config) throws LindormException;

    WideColumnService createWideColumnService(LindormClientConfig config, String serviceName) throws
            LindormException;

    FeedStreamService createFeedStreamService(LindormClientConfig config) throws LindormException;

    FeedStreamService createFeedStreamService(LindormClientConfig config, String serviceName) throws
            LindormException;

    AdminService createAdminService(LindormClientConfig config) throws LindormException;

    AdminService createAdminService(LindormClientConfig config, String serviceName) throws
            LindormException;

    ExporterService createExporterService(LindormClientConfig config) throws LindormException;

    ExporterService createExporterService(LindormClientConfig config, String serviceName) throws
            LindormException;

    SystemService createSystemService(LindormClientConfig config) throws LindormException;

    SystemService createSystemService(LindormClientConfig config, String serviceName) throws LindormException;
}
