package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

/**
 * @描述: 统计信息
 */

@Data
public class AdxStatDo {
    /**
     * 统计数据1
     */
    private AdxStatSubDo statSubDo1=new AdxStatSubDo();

    /**
     * 统计数据2
     */
    private AdxStatSubDo statSubDo2=new AdxStatSubDo();

    /**
     * 统计数据3
     */
    private AdxStatSubDo statSubDo3=new AdxStatSubDo();

}
