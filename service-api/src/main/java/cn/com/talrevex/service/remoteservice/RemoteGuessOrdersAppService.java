/*
 * Declares remote queries over GuessOrdersDO: a page and a total count that take the same kind of
 * parameter map, and per-activity statistics for one developer.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.GuessOrdersDO;
import cn.com.talrevex.service.domain.vo.DeveloperActivityStatisticsVO;

import java.util.List;
import java.util.Map;

public interface RemoteGuessOrdersAppService {


	List<GuessOrdersDO> findByLimit(Map<String,Object> paramAsMap) ;
	Long totalCount(Map<String,Object> paramAsMap) ;

	List<DeveloperActivityStatisticsVO> countFailByOperatingActivityIds(List<Long> ids, Long developerId);

}
