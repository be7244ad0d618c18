/*
 * Implements IpLibraryService on top of IpLibraryDao by copying each incoming DTO into an
 * IpLibraryEntity before a write and each entity read back into an IpLibraryDto, so no DAO type
 * leaves this class.
 */
package cn.com.talrevex.intersection.service.biz.service.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.IpLibraryDto;
import cn.com.talrevex.intersection.service.biz.dao.credits.IpLibraryDao;
import cn.com.talrevex.intersection.service.biz.entity.credits.IpLibraryEntity;
import cn.com.talrevex.intersection.service.biz.service.IpLibraryService;
import cn.com.talrevex.wolf.utils.BeanUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IpLibraryServiceImpl implements IpLibraryService {

    @Autowired
    private IpLibraryDao ipLibraryDao;


    @Override
    public long insert(IpLibraryDto insertDto) {
        // Returns the DAO insert result unchanged; its meaning is defined by IpLibraryDao.
        return ipLibraryDao.insert(BeanUtils.copy(insertDto,IpLibraryEntity.class));
    }

    @Override
    public int updateByCode(IpLibraryDto dto) {
        return ipLibraryDao.updateByCode(BeanUtils.copy(dto,IpLibraryEntity.class));
    }


    @Override
    public IpLibraryDto findByIpLong(Long lowIpLong) {
        // Both lookups return a DTO copied from whatever row the DAO matched for the given key.
        return BeanUtils.copy(ipLibraryDao.findByIpLong(lowIpLong),IpLibraryDto.class);
    }

    @Override
    public IpLibraryDto findByCode(Long code) {
        return BeanUtils.copy(ipLibraryDao.findByCode(code),IpLibraryDto.class);
    }
}
