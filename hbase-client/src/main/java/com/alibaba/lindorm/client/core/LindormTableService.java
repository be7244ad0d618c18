/*
 * Provides the data-manipulation entry points. Each factory method first checks that the service
 * is still open, then returns a new builder bound to this service. Construction goes through
 * BasicDDLService under a generated or given name and can optionally call prefetchRouteCache.
 */
package com.alibaba.lindorm.client.core;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.TableService;
import com.alibaba.lindorm.client.core.tableservice.LAccumulate;
import com.alibaba.lindorm.client.core.tableservice.LAggregate;
import com.alibaba.lindorm.client.core.tableservice.LAppend;
import com.alibaba.lindorm.client.core.tableservice.LDelete;
import com.alibaba.lindorm.client.core.tableservice.LIncrease;
import com.alibaba.lindorm.client.core.tableservice.LSelect;
import com.alibaba.lindorm.client.core.tableservice.LUpsert;
import com.alibaba.lindorm.client.dml.Accumulate;
import com.alibaba.lindorm.client.dml.Aggregate;
import com.alibaba.lindorm.client.dml.Append;
import com.alibaba.lindorm.client.dml.Delete;
import com.alibaba.lindorm.client.dml.Increase;
import com.alibaba.lindorm.client.dml.Select;
import com.alibaba.lindorm.client.dml.Upsert;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LindormTableService extends BasicDDLService implements
                                                        TableService {
    public static final Log         LOG                 = LogFactory
                                                                       .getLog(LindormTableService.class);

    /**
     * Shared across instances, so default names run LindormTableService0, LindormTableService1 and
     * onward.
     */
    private static AtomicInteger    tableServiceCount   = new AtomicInteger(0);

    /**
     * Does no setup of its own beyond the implicit no-argument super constructor.
     */
    public LindormTableService() {
    }

    public LindormTableService(LindormClientConfig config)
                                                              throws LindormException {
        this(config, "LindormTableService"
                     + tableServiceCount.getAndIncrement());
    }

    public LindormTableService(LindormClientConfig config, String serviceName)
                                                                                   throws LindormException {
        super(config, serviceName);

        // Off unless lindorm.client.prefetch.routecache is true. The call passes null and runs
        // only after the superclass constructor has finished.
        if (config.getBoolean("lindorm.client.prefetch.routecache", false)) {
            this.prefetchRouteCache(null);
        }
    }
    
    /**
     * Every factory here follows this order: checkOpen throws LindormException after close,
     * otherwise a fresh builder wrapping this service is returned, so builders are never shared
     * between calls.
     */
    @Override
    public Select select() throws LindormException {
        checkOpen();
        return new LSelect(this);
    }

    @Override
    public Upsert upsert() throws LindormException {
        checkOpen();
        return new LUpsert(this);
    }
    

    @Override
    public Delete delete() throws LindormException {
        checkOpen();
        return new LDelete(this);
    }

    @Override
    public Increase increase() throws LindormException {
        checkOpen();
        return new LIncrease(this);
    }


    @Override
    public Append append() throws LindormException {
        checkOpen();
        return new LAppend(this);
    }


	/**
	 * Same pattern as select. Each aggregate call gets its own LAggregate bound to this service.
	 */
	@Override
	public Aggregate aggregate() throws LindormException {
        checkOpen();
        return new LAggregate(this);
	}


	/**
	 * Last of the factories, and it keeps the same order: the open check runs before LAccumulate
	 * is built.
	 */
	@Override
	public Accumulate accumulate() throws LindormException {
        checkOpen();
        return new LAccumulate(this);
	}

}
