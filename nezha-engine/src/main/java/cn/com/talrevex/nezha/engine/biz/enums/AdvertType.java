package cn.com.talrevex.nezha.engine.biz.enums;

/**
 * Kind of advert: SHOW adverts are paid by exposure and click, the others convert at a back end.
 */
public enum AdvertType {
    SHOW,
    OTHER
}
