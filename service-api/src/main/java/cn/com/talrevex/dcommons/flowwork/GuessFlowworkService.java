/*
 * One boolean call taking a guess id and an int status; it may throw any Exception.
 */
package cn.com.talrevex.dcommons.flowwork;

public interface GuessFlowworkService {
	public boolean openTalrevexGuess(final Long guessId, final int status) throws Exception;
}
