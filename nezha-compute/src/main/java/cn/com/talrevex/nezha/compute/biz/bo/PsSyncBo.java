/*
 * Copies a model between the parameter server and Aliyun OSS in either direction. sync checks the
 * arguments; syncType 0 then runs backup, which pulls a LocalModel through a PsAgent, converts it
 * to JLocalModel, writes it as fastjson JSON and uploads it. Any other syncType runs overWrite,
 * which downloads that JSON, parses it back and pushes the whole model to the parameter server.
 * Both directions use the same OSS object, path + "/" + version, in the bucket named in
 * /application.properties, and each OSS call builds its own client from that file and shuts it
 * down afterwards.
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
     * 模型数据同步
     * 备份：从ps拉去模型数据 备份到OSS
     * 覆盖：从OSS拉模型 覆盖到ps
     * @param psModelId
     * @param version
     * @param path
     */
    public static void sync(String psModelId, String version, String path, int syncType) {
        // Only the three strings are null-checked. syncType is logged but never validated, so any
        // value other than 0 overwrites the model on the parameter server.
        boolean check = paramsCheck(psModelId, version, path, syncType);
        if(check){
            if(syncType==0){
                //模型备份
                backup(psModelId, version, path);
            }else{
                //模型覆盖
                overWrite(psModelId, version, path);
            }
        }else{
            return ;
        }
    }

    /**
     * 校验
     * @param psModelId
     * @param version
     * @param path
     * @param syncType
     * @return
     */
    public static boolean paramsCheck(String psModelId, String version, String path, int syncType){
        logger.info("model sync,input,psModelId="+psModelId+",version="+version+",path="+path+",syncType="+syncType);
        System.out.println("model sync,input,psModelId="+psModelId+",version="+version+",path="+path+",syncType="+syncType);
        // Empty strings pass these checks; an empty path with version "v1" gives the object key
        // "/v1".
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

    /**
     * Any exception from the pull or the upload is logged and turned into false. sync ignores this
     * result, so callers of sync see no failure.
     */
    public static boolean backup(String psModelId, String version, String path){
        try{
            LocalModel localModel = pullLocalModelFromPs(psModelId);
            pushLocalModelToOSS(psModelId, version, path, localModel);
            System.out.println("localmodel backup succeed");
            return true;
        }catch (Exception e){
            logger.error("backup happend error,", e);
            System.out.println("localmodel backup failed");
            return false;
        }
    }
    /**
     * A failed download or parse throws before pushLocalModelToPs runs, so the parameter server is
     * left untouched in that case; the error is logged and false is returned.
     */
    public static boolean overWrite(String psModelId, String version, String path){
        try{
            LocalModel localModel = pullLocalModelFromOSS(psModelId, version, path);
            pushLocalModelToPs(psModelId, localModel);
            System.out.println("localmodel overWrite succeed");
            return true;
        }catch (Exception e){
            logger.error("overWrite happend error,", e);
            System.out.println("localmodel overWrite failed");
            return false;
        }
    }


    /**
     * Hyper-parameters registered in HParamsConstant for the model take precedence over the stored
     * base info. With a base-info factorNum of 8 and a registered factorNum of 16, searchModel
     * receives 16. A result of 0 from whichever source wins aborts the pull.
     */
    public static LocalModel pullLocalModelFromPs(String modelId) throws Exception{
        PsAgent psAgent = new PsAgent(modelId);
        FMFTRLHyperParams hyperParams = HParamsConstant.getHParams(modelId);
        int factorNum = psAgent.getBaseInfo().getFactorNum();
        if(hyperParams!=null){
            factorNum = hyperParams.factorNum();
        }
        if(factorNum==0){
            throw new Exception("pullLocalModelFromPs happend error ,factorNum =" + factorNum);
        }
        // The pull shape is built from the possibly overridden factorNum checked above.
        psAgent.pull(SparseFMWithFTRL.searchModel(psAgent.getBaseInfo().getDim(), factorNum), true);
        return psAgent.getLocalModel();
    }
    /**
     * A fresh PsAgent is created for the push, and pushAll receives the whole LocalModel as parsed
     * from OSS.
     */
    public static void pushLocalModelToPs(String modelId, LocalModel localModel) throws Exception{
        PsAgent psAgent = new PsAgent(modelId);
        psAgent.pushAll(localModel);
    }

    public static LocalModel pullLocalModelFromOSS(String modelId, String version, String path) throws Exception{
        String content = downloadFromOSS(version, path);
        // fastjson maps the text onto JLocalModel, and LocalModel.toLocalModel converts it back,
        // so the stored JSON must have the shape that pushLocalModelToOSS writes.
        JLocalModel jLocalModel = JSON.parseObject(content, JLocalModel.class);
        return LocalModel.toLocalModel(jLocalModel);
    }
    public static void pushLocalModelToOSS(String modelId, String version, String path, LocalModel localModel) throws Exception{
        // Converting to JLocalModel before serializing mirrors the conversion in
        // pullLocalModelFromOSS.
        JLocalModel jLocalModel = LocalModel.toJLocalModel(localModel);
        String json = JSON.toJSONString(jLocalModel);
        uploadToOSS(version, path, json);
    }


    /**
     * 从阿里云拉取localModel
     * @throws IOException
     */
    private static String downloadFromOSS(String version, String path) throws IOException {
        //获取OSS连接相关配置
        OSS ossClient = formatOssClient();
        ConfProperties configProperties = ConfigFactory.getInstance().getConfigProperties("/application.properties");
        String bucketName = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_BUCKET);

        // For path "models/fm" and version "v3" the object key is "models/fm/v3".
        String filePath = formatVersionFilePath(version, path);
        try {
            OSSObject ossObject = ossClient.getObject(bucketName, filePath);
            // readLine drops line terminators and the loop appends "\n" after each line, so "\r\n"
            // becomes "\n" and non-empty content always ends with a newline. InputStreamReader
            // here decodes with the platform default charset.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(ossObject.getObjectContent()))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine())!=null){
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }
        } finally {
            // Reader and client are closed whether or not reading succeeds.
            ossClient.shutdown();
        }
    }

    /**
     * 阿里云上传localModel
     * @throws FileNotFoundException
     */
    private static void uploadToOSS(String version, String path, String content) throws FileNotFoundException {
        OSS ossClient = formatOssClient();
        String filePath = formatVersionFilePath(version, path);

        ConfProperties configProperties = ConfigFactory.getInstance().getConfigProperties("/application.properties");
        String bucketName = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_BUCKET);

        //上传文件
        try {
            // getBytes also uses the platform default charset, so non-ASCII JSON round-trips only
            // when upload and download run with the same default.
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, filePath, new ByteArrayInputStream(content.getBytes()));
            ossClient.putObject(putObjectRequest);
        } finally {
            //关闭Client。
            ossClient.shutdown();
        }
    }

    /**
     * Every call builds a new client from the endpoint and key pair in /application.properties.
     * The caller owns that client and must shut it down, as both OSS methods do in finally.
     */
    private static OSS formatOssClient() throws FileNotFoundException {
        ConfProperties configProperties = ConfigFactory.getInstance().getConfigProperties("/application.properties");
        String endpoint = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_ENDPOINT);
        String accessKeyId = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_ACCESSKEY_ID);
        String accessKeySecret = configProperties.getProperty(ProjectConstant.ALIYUN_OSS_ACCESSKEY_SECRET);
        //格式化OSS Client
        return new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
    }

    private static String formatVersionFilePath(String version, String path){
        return path+"/"+version;
    }
}
