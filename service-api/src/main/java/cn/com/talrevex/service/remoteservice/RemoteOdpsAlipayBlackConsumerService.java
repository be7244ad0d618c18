/*
 * Declares account and name lookups by a content string, each answering with a Long.
 */
package cn.com.talrevex.service.remoteservice;

public interface RemoteOdpsAlipayBlackConsumerService {
	
	public Long selectAccountIsExistByContent(String content);
	
	public Long selectNameIsExistByContent(String content);

}
