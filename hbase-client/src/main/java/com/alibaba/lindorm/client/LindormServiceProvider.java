/*
 * Builds client service objects by loading a pluggable ServiceProvider implementation and handing
 * creation to it. Each nested holder class has two static create methods, one with and one without
 * a service name, and both call getServiceProvider and then the matching ServiceProvider method
 * with the same arguments. getServiceProvider reads an implementation class from the client
 * config, instantiates it reflectively and wraps any failure in LindormException. Nothing is
 * cached, so every create call builds a new provider instance before building the service.
 */
package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.exception.LindormException;

import java.lang.reflect.Constructor;

public class LindormServiceProvider {
    /**
     * All six holder classes share this shape and differ only in return type and provider method,
     * so adding a service type means one more holder plus one more pair of ServiceProvider
     * methods.
     */
    public static class TableServiceProvider {
        public static TableService create(LindormClientConfig config) throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createTableService(config);
        }

        public static TableService create(LindormClientConfig config, String serviceName)
                throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createTableService(config, serviceName);
        }
    }

    public static class WideColumnServiceProvider {
        public static WideColumnService create(LindormClientConfig config) throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createWideColumnService(config);
        }

        public static WideColumnService create(LindormClientConfig config, String serviceName)
                throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createWideColumnService(config, serviceName);
        }
    }

    public static class FeedStreamServiceProvider {
        public static FeedStreamService create(LindormClientConfig config) throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createFeedStreamService(config);
        }

        public static FeedStreamService create(LindormClientConfig config, String serviceName)
                throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createFeedStreamService(config, serviceName);
        }
    }

    public static class AdminServiceProvider {
        public static AdminService create(LindormClientConfig config) throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createAdminService(config);
        }

        public static AdminService create(LindormClientConfig config, String serviceName)
                throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createAdminService(config, serviceName);
        }
    }

    public static class ExporterServiceProvider {
        public static ExporterService create(LindormClientConfig config) throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createExporterService(config);
        }

        public static ExporterService create(LindormClientConfig config, String serviceName)
                throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createExporterService(config, serviceName);
        }
    }

    public static class SystemServiceProvider {
        public static SystemService create(LindormClientConfig config) throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createSystemService(config);
        }

        public static SystemService create(LindormClientConfig config, String serviceName)
                throws LindormException {
            ServiceProvider serviceProvider = getServiceProvider(config);
            return serviceProvider.createSystemService(config, serviceName);
        }
    }


    /**
     * Public, so a caller can get one provider and create several services from it instead of
     * repeating the reflective lookup for each create call.
     */
    public static ServiceProvider getServiceProvider(LindormClientConfig config)
            throws LindormException {
        try {
            // The key selects the implementation class, and the second argument is the fallback
            // class name given to the config lookup; a null config throws NullPointerException
            // here, which the catch turns into LindormException.
            Class<?> serviceProviderImplClass = config.getClass(
                    "lindorm.service.provider.impl",
                    "com.alibaba.lindorm.client.DefaultServiceProviderImpl");
            // With no parameter types this requires a no-argument constructor; a configured class
            // without one throws NoSuchMethodException, which is wrapped below.
            Constructor<?> cons = serviceProviderImplClass.getDeclaredConstructor();
            // Lets a private or package-private constructor still be invoked.
            cons.setAccessible(true);
            // A configured class that does not implement ServiceProvider fails this cast with
            // ClassCastException, which the catch also wraps.
            return (ServiceProvider) cons.newInstance();
        } catch (Exception e) {
            // Catching Exception folds class lookup, reflection, constructor and cast failures
            // into the single checked LindormException, passing the original exception to its
            // constructor.
            throw new LindormException(e);
        }
    }
}
