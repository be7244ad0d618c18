package cn.com.talrevex.service.domain;

import java.io.Serializable;

/**
 * Base of the service data objects: marks an object for insert or update.
 */
public class BaseDO implements Serializable {

    private static final long serialVersionUID = 1L;

    protected boolean toBeInsert;
    protected boolean toBeUpdate;

    public BaseDO() {
    }
}
