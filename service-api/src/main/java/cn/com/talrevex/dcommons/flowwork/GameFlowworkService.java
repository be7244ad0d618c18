/*
 * One boolean call keyed by game id; it may throw any Exception.
 */
package cn.com.talrevex.dcommons.flowwork;

public interface GameFlowworkService {
	public boolean openGameConfigTalrevex(final Long gameId) throws Exception;
}
