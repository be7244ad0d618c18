/*
 * Declares a remote interface for TalrevexQuestionAnswerBrickDto records, with reads by id or
 * title, admin edits, open and disable switches, and paged listing. Content can be fetched alone
 * or left out of a read.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerBrickDto;

import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexQuestionAnswerBrickService.java
 * Description: 题库填空
 */

public interface RemoteTalrevexQuestionAnswerBrickService {

    TalrevexQuestionAnswerBrickDto find(Long id);

    /** 新增填空 */
    TalrevexQuestionAnswerBrickDto insert(TalrevexQuestionAnswerBrickDto talrevexQuestionAnswerBrickDto);

    /**
     * Passes title, brickContent and remark for one id as separate arguments rather than as a DTO.
     */
    void update4Admin(Long id, String title, String brickContent, String remark);

    TalrevexQuestionAnswerBrickDto findByTitle(String title);

    /** 开启 */
    void open(Long id);

    /** 关闭 */
    void disable(Long id);

    List<TalrevexQuestionAnswerBrickDto> findPage(Map<String, Object> map);

    /**
     * findPageCount takes no arguments while findPage takes a criteria map, so the signature does
     * not tie the count to the map's filters.
     */
    Long findPageCount();

    List<TalrevexQuestionAnswerBrickDto> findAll();

    /**
     * getBrickContentById returns only the content string, while findNoContent returns a DTO for
     * the same kind of id.
     */
    String getBrickContentById(Long id);

    TalrevexQuestionAnswerBrickDto findNoContent(Long id);

}
