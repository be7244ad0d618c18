package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * CTR of an advert, held per advert by AdvertsCtrVo (no caller reads a member).
 */
@Data
public class AdvertCtrVo implements Serializable {

    private static final long serialVersionUID = 1L;

}
