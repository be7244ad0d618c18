/*
 * Declares the remote contract for TalrevexSeckillDO activities. It covers add, find, update and
 * delete, paged and map queries, and status, tag and switch updates. It also covers copying an
 * activity to a developer. The type is annotated to run in the dubboOtherThreadPool executor.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexSeckillDO;
import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.item.domain.vo.AddActivityVO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;
import java.util.Map;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteTalrevexSeckillService {
	int delete(Long id);

	int updateInfoForm(TalrevexSeckillDO talrevexSeckillDO);

	int updateTagById(Long id, String tag);

	TalrevexSeckillDO find(Long id);

	TalrevexSeckillDO insert(TalrevexSeckillDO talrevexSeckillDO);

	List<TalrevexSeckillDO> findByPage(Map<String, Object> queryParams);

	/**
	 * findPageCount is overloaded: this form takes no arguments, while findPageCount(Map) further
	 * down takes a query map like findByPage. Pairing findByPage with this form gives a total that
	 * cannot reflect the map's filters.
	 */
	Long findPageCount();

	List<TalrevexSeckillDO> findAllByIds(List<Long> ids);

	List<TalrevexSeckillDO> findByMap(Map<String, Object> queryParam);

	public List<AddActivityVO> findAllSeckill(Long appId);

	public List<TalrevexSeckillDO> findEffective();

	/**
	 * Takes a primitive int status and returns an int, while updateSwitches takes a Long switches
	 * value and returns nothing.
	 */
	public int updateStatus(Long id, int status);
	
	public void updateSwitches(Long id ,Long switches);

	int updateAutoOffDateNull(Long id);

	void update(TalrevexSeckillDO talrevexSeckillDO);

	public Long findPageCount(Map<String, Object> queryParam);

	String findTagById(Long id);

	/**
	 * 合作伙伴自主添加活动
	 * @param id 被添加的秒杀活动
	 * @param developerId 合作伙伴id
	 * @return 新生成的秒杀活动id
	 */
	Long addTalrevexSeckillToDeveloper(Long id, Long developerId, String developerRedirectUrl) throws BusinessException;
	/**
	 * 合作伙伴自主添加活动
	 * @param id 被添加的秒杀活动
	 * @param developerId 合作伙伴id
	 * @return 新生成的秒杀活动id
	 */
	Long addTalrevexSeckillToDeveloper_backend(Long  id, Long developerId, String developerRedirectUrl) throws BusinessException;


	/**
	 * 更新互动工具的轮播图和兑奖记录类型
	 * @param id
	 * @param viewType
	 */
	void updateBannerAndAppItem(Long id, Integer viewType);
}
