/*
 * Implements each ServiceProvider factory method as a direct constructor call on the matching
 * service class, so every call builds a new service from the given configuration. The class has no
 * fields, so calls share no state and may come in any order. Each service has two overloads: one
 * takes only the configuration, and the other also takes a namespace that is passed to the
 * constructor unchanged.
 */
package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.core.LindormAdminService;
import com.alibaba.lindorm.client.core.LindormExporterService;
import com.alibaba.lindorm.client.core.LindormFeedStreamService;
import com.alibaba.lindorm.client.core.LindormTableService;
import com.alibaba.lindorm.client.core.LindormWideColumnService;
import com.alibaba.lindorm.client.exception.LindormException;

/**
 * Nothing here keeps a reference to a returned service, so closing or reusing it is up to the
 * caller.
 */
public class DefaultServiceProviderImpl implements ServiceProvider {
    @Override
    public TableService createTableService(LindormClientConfig conf)
            throws LindormException {
        // Any LindormException raised by the constructor reaches the caller unchanged, with no
        // wrapping or retry.
        return new LindormTableService(conf);
    }

    @Override
    public TableService createTableService(LindormClientConfig conf,
            String namespace) throws LindormException {
        return new LindormTableService(conf, namespace);
    }

    @Override
    public WideColumnService createWideColumnService(LindormClientConfig conf)
            throws LindormException {
        return new LindormWideColumnService(conf);
    }

    @Override
    public WideColumnService createWideColumnService(LindormClientConfig conf,
            String namespace) throws LindormException {
        return new LindormWideColumnService(conf, namespace);
    }

    @Override
    public FeedStreamService createFeedStreamService(LindormClientConfig conf)
            throws LindormException {
        return new LindormFeedStreamService(conf);
    }

    @Override
    public FeedStreamService createFeedStreamService(LindormClientConfig conf,
            String namespace) throws LindormException {
        return new LindormFeedStreamService(conf, namespace);
    }

    @Override
    public AdminService createAdminService(LindormClientConfig conf)
            throws LindormException {
        return new LindormAdminService(conf);
    }

    @Override
    public AdminService createAdminService(LindormClientConfig conf,
            String namespace) throws LindormException {
        return new LindormAdminService(conf, namespace);
    }

    @Override
    public ExporterService createExporterService(LindormClientConfig conf)
            throws LindormException {
        return new LindormExporterService(conf);
    }

    @Override
    public ExporterService createExporterService(LindormClientConfig conf,
            String namespace) throws LindormException {
        return new LindormExporterService(conf, namespace);
    }

    @Override
    public SystemService createSystemService(LindormClientConfig conf) throws LindormException {
        // Unlike the other factories, this one constructs the returned SystemService type itself
        // rather than an implementation class from the core package.
        return new SystemService(conf);
    }

    @Override
    public SystemService createSystemService(LindormClientConfig conf,
                                             String namespace) throws LindormException {
        return new SystemService(conf, namespace);
    }
}
