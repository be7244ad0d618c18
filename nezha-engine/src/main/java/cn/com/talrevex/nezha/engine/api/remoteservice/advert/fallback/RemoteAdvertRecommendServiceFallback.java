package cn.com.talrevex.nezha.engine.api.remoteservice.advert.fallback;

/**
 * Feign fallback named by RemoteAdvertRecommendService's client annotation; that interface has no
 * implementation or client here, so nothing calls it.
 */
public class RemoteAdvertRecommendServiceFallback {
}
