/*
 * Declares backend operations on app showcase content records. These include insert, edit, soft
 * removal by id, lookup by showcase task, clearing, and developer-facing and preview views.
 * deleteAppShowcaseContent is the only method that declares BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppShowcaseContentDO;
import cn.com.talrevex.service.domain.vo.ShowcasePreviewVO;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;
import java.util.Map;

public interface RemoteAppShowcaseContentBackendService {
    void insert(AppShowcaseContentDO appShowcaseVO);

    List<AppShowcaseContentDO> findByTalrevexShowcaseTaskId(Long taskId);

    void updateDeletedById(Long id);

    AppShowcaseContentDO find(Long id);

    void update4DevEdit(AppShowcaseContentDO appShowcase);

    void clearShowcase();

    String getWarningInfo(Long taskId);

    /**
     * The status is a primitive int, so a caller can't pass null here.
     */
    Map<String, Object> getShowcases4Dev(Long devId, int status);

    ShowcasePreviewVO getPreviewVO(Long id);

    void deleteAppShowcaseContent(Long developerId) throws BusinessException;


}
