/*
 * Base class that gives each service subclass a logger named after its runtime class.
 */
package cn.com.talrevex.nezha.engine.biz.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

}
