/*
 * Remote access to guess bricks. It covers full lookups, a lookup without content, separate
 * getters for the content text and the prize-instruction text, insert, an admin update of title,
 * rule, prize instructions and reminders, lookup by title, open and disable, and paged or full
 * listing.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessBrickDto;

import java.util.List;

public interface RemoteTalrevexGuessBrickService {

    TalrevexGuessBrickDto find(Long id);

    String getBrickContentById(Long id);

    TalrevexGuessBrickDto findNoContent(Long id);
    /**
     * 获取竟猜题库-兑奖说明
     */
    String getBrickPrizeContentById(Long id);

    TalrevexGuessBrickDto insert(TalrevexGuessBrickDto talrevexGuessBrickDto);

    void update4Admin(Long id,String title,String rule,String prizeInstructions,String reminders);

    TalrevexGuessBrickDto findByTitle(String title);

    void open(Long id);

    void disable(Long id);


    /**
     * Filters by status and pageOffset, while findPageCount takes no argument at all.
     */
    List<TalrevexGuessBrickDto> findPage(Integer status,Integer pageOffset);

    Long findPageCount();

    List<TalrevexGuessBrickDto> findAll();

}
