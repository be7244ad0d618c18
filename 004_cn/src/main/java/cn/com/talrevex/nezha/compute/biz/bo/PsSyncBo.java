/*
 * Copies a factorization-machine local model between the parameter server and OSS object storage,
 * in either direction. sync checks its inputs first. For syncType 0 it pulls the model through
 * PsAgent, converts it to JLocalModel, serialises it to JSON with fastjson and uploads it. For any
 * other syncType it downloads that JSON, parses it back into a LocalModel and pushes all of it to
 * the server. Each upload or download opens its own OSS client from /application.properties and
 * shuts it down afterwards.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant;
import cn.com.talrevex.nezha.compute.biz.ps.PsAgent;
import cn.com.talrevex.nezha.compute.biz.utils.conf.ConfProperties;
import cn.com.talrevex.nezha.compute.biz.utils.conf.ConfigFactory;
import cn.com.talrevex.nezha.compute.core.jmodel.JLocalModel;
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRLHyperParams;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.SparseFMWithFTRL;

import com.alibaba.fastjson.JSON;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.PutObjectRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PsSyncBo {
    private static final Logger logger = LoggerFactory.getLogger(PsSyncBo.class);

    /**
     * The boolean results of backup and overWrite are dropped, so a caller learns of success or
     * failure only through the log and standard output; a failed check runs neither.
     */
    public static void  sync(String psModelId,String version ,String path,int syncType){
        if(paramsCheck(psModelId,version,path,syncType)) {
            // Only 0 selects backup; every other value, negatives included, overwrites the
            // parameter server from OSS.
            if(syncType == 0){
                backup(psModelId,version,path);
            }else{
                overWrite(psModelId,version,path);
            }
        }
    }

    /**
     * Logs the inputs, then rejects a null id, version or path and reports the first null found;
     * syncType is not checked, and empty strings pass.
     */
    public static boolean paramsCheck(String psModelId,String version ,String path,int syncType){

        logger.info("model sync,input,psModelId="+psModelId+",version="+version+",path="+path+",syncType="+syncType);
        System.out.println("model sync,input,psModelId="+psModelId+",version="+version+",path="+path+",syncType="+syncType);

        if(psModelId==null){
            logger.error("invalid params ,psModelId is null");
            return false;
        }
        if(version==null){
            logger.error("invalid params ,version is null");
            return false;
        }
        if(path==null){
            logger.error("invalid params ,path is null");
            return false;
        }
        return true;
    }

    // ps push to oss
    public static boolean backup(String psModelId,String version ,String path){
        // Any exception from either step is logged and turned into false, and a failed pull means
        // nothing is uploaded.
        try {
            LocalModel localModel = pullLocalModelFromPs(psModelId);
            pushLocalModelToOSS(psModelId, version, path, localModel);
            System.out.println("localmodel backup succeed");
            return true;
        }catch (Exception e){
            logger.error("backup happend error,",e);
            System.out.println("localmodel backup failed");
            return false;
        }
    }

    public static boolean overWrite(String psModelId,String version ,String path){
        // Handles errors as backup does: a failed download or parse returns false before anything
        // is pushed to the parameter server.
        try {
            LocalModel localModel = pullLocalModelFromOSS(psModelId, version, path);
            pushLocalModelToPs(psModelId, localModel);
            System.out.println("localmodel overWrite succeed");
            return true;
        }catch (Exception e){
            logger.error("overWrite happend error,",e);
            System.out.println("localmodel overWrite failed");
            return false;
        }
    }

    /**
     * The factor count comes from the server's base info unless HParamsConstant holds
     * hyperparameters for this model, in which case those win; the dimension always comes from
     * base info. The agent pulls the model, and getLocalModel then reads it back.
     */
    public static LocalModel pullLocalModelFromPs(String modelId) throws Exception {
        PsAgent psAgent = new PsAgent(modelId);
        FMFTRLHyperParams hyperParams = HParamsConstant.getHParams(modelId);
        int factorNum = psAgent.getBaseInfo().getFactorNum();
        if(hyperParams !=null){
            factorNum = hyperParams.factorNum();
        }
        // A zero factor count aborts before any pull; the pull below uses the same, possibly
        // overridden, factor count.
        if(factorNum ==0){
            throw new Exception("pullLocalModelFromPs happend error ,factorNum ="+factorNum);
        }
        psAgent.pull( SparseFMWithFTRL.searchModel(psAgent.getBaseInfo().getDim(),factorNum),true);
        return psAgent.getLocalModel();
    }

    public static void pushLocalModelToPs(String modelId,LocalModel localModel) throws Exception {
        // Each call uses a fresh agent, and pushAll sends the whole LocalModel.
        PsAgent psAgent = new PsAgent(modelId);
        psAgent.pushAll(localModel);
    }

    /**
     * modelId plays no part here; version and path alone choose the object.
     */
    public static LocalModel pullLocalModelFromOSS(String modelId,String version ,String path) throws Exception {
        String str = downloadFromOSS(version,path);
        JLocalModel jLocalModel =JSON.parseObject(str,JLocalModel.class);
        return LocalModel.toLocalModel(jLocalModel);
    }

    /**
     * modelId is not used, so two models written with the same path and version share one object,
     * and the later upload replaces the earlier one.
     */
    public static void pushLocalModelToOSS(String modelId,String version ,String path,LocalModel localModel) throws Exception {
        JLocalModel jLocalModel = LocalModel.toJLocalModel(localModel);
        String str = JSON.toJSONString(jLocalModel);
        uploadToOSS(version,path,str);
    }

    /**
     * Reads the object line by line and rejoins the lines with \n, so \r\n endings become \n and a
     * non-empty result always ends in a newline. Bytes are decoded with the platform default
     * charset, matching getBytes() in uploadToOSS.
     */
    private static String  downloadFromOSS(String version ,String path) throws IOException {
        OSS ossClient =formatOssClient();

        ConfProperties configProperties = ConfigFactory.getInstance().getConfigProperties("/application.properties");
        String bucketName = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_BUCKET);
        String filePath = formatVersionFilePath(version,path);

        StringBuilder sb =new StringBuilder();
        try {
            // 获取OSS中的objectName
            OSSObject ossObject = ossClient.getObject(bucketName, filePath);

            // 读取文件内容
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(ossObject.getObjectContent()))) {
                String line ;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
        } finally {
            // The reader and client are closed whether or not reading succeeds.
            ossClient.shutdown();
        }

        return sb.toString();
    }

    /**
     * The whole payload is held in memory as one byte array before it is sent; the client is shut
     * down even when putObject throws.
     */
    private static void uploadToOSS(String version ,String path,String content) throws FileNotFoundException {
        OSS ossClient =formatOssClient();

        String filePath = formatVersionFilePath(version,path);
        ConfProperties configProperties = ConfigFactory.getInstance().getConfigProperties("/application.properties");
        String bucketName = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_BUCKET);
        // 上传内容到指定的存储空间（bucketName）并保存为指定的文件名称（objectName）。
        PutObjectRequest putObjectRequest =new PutObjectRequest(bucketName, filePath, new ByteArrayInputStream(content.getBytes()));
        try {
            ossClient.putObject(putObjectRequest);
        } finally {
            ossClient.shutdown();
        }
    }


    /**
     * Builds a new client from the configured endpoint and key pair on every call; the caller owns
     * it and must shut it down.
     */
    private static OSS formatOssClient() throws FileNotFoundException {
        ConfProperties configProperties = ConfigFactory.getInstance().getConfigProperties("/application.properties");
        String endpoint = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_ENDPOINT);
        String accessKeyId = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_ACCESSKEY_ID);
        String accessKeySecret = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_ACCESSKEY_SECRET);
        return new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
    }

    /**
     * For example, path "models/fm" and version "v3" give key "models/fm/v3"; a path that already
     * ends in / produces a double slash.
     */
    private static String formatVersionFilePath(String version ,String path){
        return path+"/"+version;
    }

}
