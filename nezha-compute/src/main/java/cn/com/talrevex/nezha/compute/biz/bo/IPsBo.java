/*
 * Declares the parameter-server storage operations as search and update pairs for a model's base
 * info, whole models, matrices, vectors and single values. Base info also has a delete, each
 * update also takes an HbaseOpsEnum, and each model, matrix and vector search takes an isReturn
 * flag.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.compute.biz.dto.PsModelBaseInfo;
import cn.com.talrevex.nezha.compute.biz.enums.hbase.HbaseOpsEnum;
import cn.com.talrevex.nezha.compute.core.model.ps.PsMatrix;
import cn.com.talrevex.nezha.compute.core.model.ps.PsModel;
import cn.com.talrevex.nezha.compute.core.model.ps.PsVector;

import scala.collection.immutable.Map;

public interface IPsBo {

    public PsModelBaseInfo getPsBaseInfo(String psModelId) throws Exception;

    public void deletePsBaseInfo(String psModelId) throws  Exception;

    public void updatePsBaseInfo(String psModelId,PsModelBaseInfo baseInfo) throws  Exception;

    public PsModel searchPsModel(PsModel model, PsModelBaseInfo baseInfo, boolean isReturn) throws Exception;

    public void updatePsModel(PsModel model, PsModelBaseInfo baseInfo, HbaseOpsEnum opsEnum) throws Exception;

    public PsMatrix searchPsMatrix(PsMatrix ifmMatrix_r, String col,boolean isReturn) throws Exception;

    public void updatePsMatrix(PsMatrix ifmMatrix_u, String col, HbaseOpsEnum type) throws Exception;

    public PsVector searchPsVector(PsVector psVector, String colfam, boolean isReturn) throws Exception;

    public void updatePsVector(PsVector psVector, String colfam, HbaseOpsEnum type) throws Exception;

    /**
     * The Map here is scala.collection.immutable.Map, not java.util.Map, so Java implementers and
     * callers must build and read Scala maps for both single-value methods.
     */
    public Map<String,Object> searchSingleValue(String[] colfams, String col)  throws Exception;

    public void updateSingleValue(String col, Map<String,Object> resMap,  HbaseOpsEnum type)  throws Exception;
}
