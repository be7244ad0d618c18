package cn.com.talrevex.intersection.service.biz.dao.credits;

import cn.com.talrevex.intersection.service.biz.entity.credits.IpLibraryEntity;

/**
 * IP库数据操作
 */
public interface IpLibraryDao {

    /**
     * 向ip库插入一条数据
     * @param ipLibraryEntity
     */
    long insert(IpLibraryEntity ipLibraryEntity);

    /**
     * 根据code更新数据
     * @param ipLibraryEntity
     */
    int updateByCode(IpLibraryEntity ipLibraryEntity);

    /**
     * 根据ip查找数据
     * @param ip
     * @return
     */
    IpLibraryEntity findByIpLong(Long ip);

    /**
     * 根据编号查找IP
     * @param code
     * @return
     */
    IpLibraryEntity findByCode(Long code);
}
