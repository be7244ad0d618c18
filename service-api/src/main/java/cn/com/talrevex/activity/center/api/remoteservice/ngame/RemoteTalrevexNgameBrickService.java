/*
 * Declares a remote contract for TalrevexNgameBrickDto records. It covers find, insert, admin
 * update, lookup by title, open and disable by id, paged and full listing, and separate access to
 * the brick content.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.TalrevexNgameBrickDto;

import java.util.List;

public interface RemoteTalrevexNgameBrickService {

    public TalrevexNgameBrickDto find(Long id);

    public TalrevexNgameBrickDto insert(TalrevexNgameBrickDto talrevexNgameBrickDto);

    public void update4Admin(TalrevexNgameBrickDto talrevexNgameBrickDto);

    public TalrevexNgameBrickDto findByTitle(String title);

    public void open(Long id);

    public void disable(Long id);

    /**
     * Pairs with findPageCount, which returns a Long total that takes no paging arguments.
     */
    public List<TalrevexNgameBrickDto> findPage(Integer pageNo, Integer pageSize);

    public Long findPageCount();

    public List<TalrevexNgameBrickDto> findAll();

    /**
     * getBrickContentById returns only the content String, while findNoContent returns the DTO
     * without it.
     */
    public String getBrickContentById(Long id);

    public TalrevexNgameBrickDto findNoContent(Long id);
}
