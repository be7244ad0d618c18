/*
 * Declares insert, update-by-code and two single-record lookups for IP library records, all
 * exchanged as IpLibraryDto.
 */
package cn.com.talrevex.intersection.service.biz.service;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.IpLibraryDto;

/**
 * Ip库 Service
 */
public interface IpLibraryService
{


    long insert(IpLibraryDto insertDto);

    int updateByCode(IpLibraryDto dto);

    IpLibraryDto findByIpLong(Long lowIpLong);

    IpLibraryDto findByCode(Long code);
}
