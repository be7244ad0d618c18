/*
 * Implements IP-library reads and writes against the "credits" template, passing each entity or
 * code straight to the mapper statement that bears the method's name.
 */
package cn.com.talrevex.intersection.service.biz.dao.credits.impl;

import cn.com.talrevex.intersection.service.biz.dao.BaseDao;
import cn.com.talrevex.intersection.service.biz.dao.credits.IpLibraryDao;
import cn.com.talrevex.intersection.service.biz.entity.credits.IpLibraryEntity;

import org.springframework.stereotype.Repository;

@Repository
public class IpLibraryDaoImpl extends BaseDao implements IpLibraryDao {

    @Override
    public long insert(IpLibraryEntity ipLibraryEntity) {
        // Discards the row count and returns the id read back from the entity after the insert.
        // This relies on the "insert" mapping writing the generated key into the entity.
        this.insert("insert", ipLibraryEntity);
        return ipLibraryEntity.getId();
    }

    @Override
    public int updateByCode(IpLibraryEntity ipLibraryEntity) {
        return this.update("updateByCode", ipLibraryEntity);
    }

    @Override
    public IpLibraryEntity findByIpLong(Long ip) {
        return this.selectOne("findByIpLong", ip);
    }

    @Override
    public IpLibraryEntity findByCode(Long code) {
        return this.selectOne("findByCode", code);
    }

    @Override
    protected String chooseSchema() {
        return "credits";
    }
}
