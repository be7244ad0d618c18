/*
 * Declares a remote interface for TalrevexQuestionRecordDto links between banks and questions. It
 * offers limited and counted reads per bank, and manager-side insert, paged read and delete.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.PaginationDto;
import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionRecordDto;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

/**
 * Title: RemoteTalrevexQuestionRecordService.java
 * Description: 题库与题目关系表
 */

public interface RemoteTalrevexQuestionRecordService {


    List<TalrevexQuestionRecordDto> findByBankIdAndLimit(Long bankId, Integer num);

    /**
     * Takes a List<String> named bankCount and returns one Long.
     */
    Long findCountByBankIdsStr(List<String> bankCount);

    TalrevexQuestionRecordDto findById(Long id);

    Long findTotalCount(Long bankId);

    /**
     * insert_manager and delete_manager declare BusinessException in their throws clause.
     * findByPage_manager returns a PaginationDto instead of a plain list.
     */
    TalrevexQuestionRecordDto insert_manager(TalrevexQuestionRecordDto talrevexQuestionRecordDto) throws BusinessException;

    PaginationDto<TalrevexQuestionRecordDto> findByPage_manager(Long bankId, Integer pageNo, Integer pageSize);

    void delete_manager(Long recordId) throws BusinessException;

}
