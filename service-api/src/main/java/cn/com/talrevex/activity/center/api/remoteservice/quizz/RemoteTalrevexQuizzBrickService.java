/*
 * Remote management of quizz bricks: lookup by id or title, creation, admin updates of title,
 * content and remark, opening or disabling by brick id, and paged or full listing.
 */
package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzBrickDto;

import java.util.List;
import java.util.Map;

public interface RemoteTalrevexQuizzBrickService {

    TalrevexQuizzBrickDto find(Long id);

    String getBrickContentById(Long id);

    TalrevexQuizzBrickDto findNoContent(Long id);

    TalrevexQuizzBrickDto insert(TalrevexQuizzBrickDto talrevexQuizzBrickDto);

    void update4Admin(Long id, String title, String content, String remark);

    TalrevexQuizzBrickDto findByTitle(String title);

    void open(Long brickId);

    void disable(Long brickId);

    List<TalrevexQuizzBrickDto> findPage(Map<String, Object> params);

    /**
     * findPageCount takes no parameters, so its total does not depend on the params map passed to
     * findPage.
     */
    Long findPageCount();

    List<TalrevexQuizzBrickDto> findAll();
}
