/*
 * Declares a remote interface for TalrevexQuestionBankDto question banks, with insert, listing,
 * total count, name and count updates, delete, and read by id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionBankDto;

import java.util.List;

/**
 * Title: RemoteTalrevexQuestionBankService.java
 * Description: 题库表
 */

public interface RemoteTalrevexQuestionBankService {

    /** 新增活动题库 */
    TalrevexQuestionBankDto insert(TalrevexQuestionBankDto talrevexQuestionBankDto);

    /**
     * Takes start and end Integers rather than a page number and size.
     */
    List<TalrevexQuestionBankDto> findByPage(Integer start, Integer end);

    List<TalrevexQuestionBankDto> findAll();

    /** 查询所有题库总条数 */
    Long findTotalCount();

    /** 根据Id修改题库名称 */
    int updateName(Long id, String name);

    /** 根据Id修改题库题目数量加 */
    int updateNumberAdd(Long id);

    /** 根据Id修改题库题目数量减 */
    int updateNumberSub(Long id);

    /** 根据Id删除题库 */
    int delete(Long id);

    TalrevexQuestionBankDto find(Long id);

}
