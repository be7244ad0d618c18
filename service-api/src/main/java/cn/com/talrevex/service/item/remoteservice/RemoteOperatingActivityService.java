/*
 * Declares adding and removing a main-push activity for a developer id.
 */
package cn.com.talrevex.service.item.remoteservice;

public interface RemoteOperatingActivityService {

    void deleteTalrevexActivityMainPushFromDev(Long developerId);

    void addTalrevexActivityMainPush2Dev(Long developerId);
}
