package cn.com.talrevex.nezha.engine.biz.service.advert.candidate;

import java.util.List;
import java.util.Map;

/**
 * 标签广告关系表内存化
 *
 *
 */
public interface AdvertTagRelationService {

	/**
	 * 通过标签查询对应广告
	 *
	 * @param tagList
	 * @return
	 */
	Map<Long, List<Long>> queryAdvertsByTags(List<Long> tagList);

	/**
	 * 刷新标签库
	 */
	void reflush();
}
