/*
 * Declares turntable option lookups and changes to their remaining counts. Options are found by
 * turntable with pointer, num or option type, by option id, or by operating activity. Remaining
 * changes by one, by a given number, or through updateRemainingById.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.item.domain.dataobject.TurntableOptionsDO;

import java.util.List;

public interface RemoteTurntableOptionsService {
	
	public TurntableOptionsDO findByPointer(Long turntableId, Integer pointer, Integer optionsType);
	public TurntableOptionsDO findOptionById(Long turntableOptionsId);
	public TurntableOptionsDO findByIdAndNum(Long optionId,Integer num);
	
	public Integer countByTruntableId(Long turntableId,Integer optionsType);
	
	public TurntableOptionsDO findByTurntableIdAndNum(Long turntableId, Integer num,Integer optionType);
	
	public List<TurntableOptionsDO> findAllByOperatingActivityId(Long operatingActivityId,Integer optionType);
	
	/**
	 * These take only the id and return an int, while insert and update of whole options declare
	 * BusinessException.
	 */
	public int reduceRemaining(Long id);
	public int addRemaining(Long id);
	
	public int updateTurntableOption(TurntableOptionsDO option) throws BusinessException;
	public TurntableOptionsDO insertTurntableOption(TurntableOptionsDO option) throws BusinessException;
	
	/**
	 * Change remaining by a caller-given number, where reduceRemaining and addRemaining take only
	 * the id.
	 */
	public int addRemainingById(Long id, Integer number);
	public int subRemainingById(Long id,Integer number);
	public int updateRemainingById(Long id, Integer number);
	
	public List<TurntableOptionsDO> findOptionsByTurntableIdAndNum(Long turntableId,Integer number);
}
