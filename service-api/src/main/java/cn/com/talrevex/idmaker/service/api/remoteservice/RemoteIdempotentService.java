package cn.com.talrevex.idmaker.service.api.remoteservice;

import cn.com.talrevex.idmaker.service.api.enums.IdempotentTypeEnums;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 幂等服务
 * 判断当前资源是否已经操作过
 */
public interface RemoteIdempotentService {



    /**
     * 创建幂等资源
     * @param idempotentTypeEnums 幂等资源类型
     * @param bizKey 必须保证系统内该bizKey是唯一的
     * @param expireSeconds 过期时间（秒）
     */
    DubboResult<Boolean> createIdempotent(IdempotentTypeEnums idempotentTypeEnums, String bizKey, int expireSeconds);


    /**
     * 检查该资源是否已经创建
     * @param idempotentTypeEnums 幂等资源类型
     * @param bizKey 必须保证系统内该bizKey是唯一的
     */
    DubboResult<Boolean> checkIdempotent(IdempotentTypeEnums idempotentTypeEnums, String bizKey);

}
