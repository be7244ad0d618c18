/*
 * Declares remote counting and inserting of consumer limit records, keyed by an item id and a
 * string key and optionally narrowed by a sub key. Each count has a plain form and an AndGmtCreate
 * form that adds start and end dates; the countByIn forms take a list of sub keys and return
 * ConsumerExchangeLimitVO rows.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.item.domain.dataobject.ConsumerLimitRecordDO;
import cn.com.talrevex.service.item.domain.vo.ConsumerExchangeLimitVO;

import java.util.Date;
import java.util.List;

public interface RemoteConsumerLimitRecordService {
    Integer countByItemKey(Long itemId, String key);

    Integer countByItemKeyAndGmtCreate(Long itemId, String key, Date start, Date end);

    Integer countByItemSubKey(Long itemId, String key, String subKey);

    Integer countByItemSubKeyAndGmtCreate(Long itemId, String key, String subKey, Date start, Date end);

    List<ConsumerExchangeLimitVO> countByInItemKeySubKey(Long itemId, String key, List<String> subKey);

    List<ConsumerExchangeLimitVO> countByInItemKeySubKeyAndGmtCreate(Long itemId, String key, List<String> subKey, Date start, Date end);

    Integer deleteBySource(Long id, String source);

    void insert(ConsumerLimitRecordDO record);
}
