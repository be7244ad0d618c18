/*
 * Lazily builds and caches an Elasticsearch config and client from the cluster name and host list
 * given to the setters. getESClient first ensures the config exists, then creates the
 * ElasticSearchUtil once and returns that same instance afterwards. Set both values before the
 * first getter call, because the config is built only once.
 */
package cn.com.talrevex.nezha.engine.common.es;

import cn.com.talrevex.nezha.compute.common.util.es.ESConfig;
import cn.com.talrevex.nezha.compute.common.util.es.ElasticSearchUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESClientUtil {

	private static Logger logger= LoggerFactory.getLogger(ESClientUtil.class);


	private String clusterName;
	private String clusterHostList;

	
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public String getClusterName() {
		return this.clusterName;
	}


	public void setClusterHostList(String clusterHostList) {
		this.clusterHostList = clusterHostList;
	}

	public String getClusterHostList() {
		return this.clusterHostList;
	}



	private ESConfig esConfig = null;
	private ElasticSearchUtil elasticSearchUtil = null;

	/**
	 * May return null if building the config threw, since getConfig only logs the error.
	 */
	public ESConfig getEsConfig() {
		getConfig();
		return esConfig;
	}

	public ElasticSearchUtil getESClient() {
		ElasticSearchUtil ret = null;
		// Yields null when config setup failed.
		if (getConfig()) {
			ret = getESUtil();
		}
		return ret;
	}


	
	private boolean getConfig() {
		boolean ret = false;
		try {
			if (esConfig == null) {
				initConfig();
			}
			ret = true;
		} catch (Exception e) {
			logger.error("setConfig happend error" + e);
		}
		return ret;
	}

	private void initConfig() {
		esConfig = new ESConfig();
		esConfig.setClusterHostList(clusterHostList);
		esConfig.setClusterName(clusterName);
	}

	private ElasticSearchUtil getESUtil() {
		ElasticSearchUtil ret = null;
		try {
			// If the constructor throws, the field stays null, so a later call tries again.
			if (elasticSearchUtil == null) {
				elasticSearchUtil = new ElasticSearchUtil(esConfig);
			}
			ret = elasticSearchUtil;
		} catch (Exception e) {
			logger.error("setConfig happend error" + e);
		}
		if (elasticSearchUtil == null) {
			logger.warn("can not get a elasticSearchUtil!");
		}
		return ret;
	}

}
