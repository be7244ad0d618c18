/*
 * Declares an empty remote service interface with no methods.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

public interface RemoteSystemConfigBackendService {

}
