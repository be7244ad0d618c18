package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

/**
 * 基于向量的召回通道
 *
 */
public interface VectorChanelRecallFacade {
}
