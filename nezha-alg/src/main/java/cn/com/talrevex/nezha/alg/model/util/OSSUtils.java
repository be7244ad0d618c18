package cn.com.talrevex.nezha.alg.model.util;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.OSSObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads model files from object storage (Aliyun OSS SDK). The endpoint and keys are settings:
 * system properties, else the classpath file nezha-alg.properties:
 * nezha.oss.endpoint, nezha.oss.accessKeyId, nezha.oss.accessKeySecret and
 * nezha.oss.pathStyle (true: bucket in the path, for a server reached by IP or host name only).
 */
public class OSSUtils {

    public static String setting(String name) {
        String v = System.getProperty(name);
        if (v == null) {
            try (InputStream in = OSSUtils.class.getResourceAsStream("/nezha-alg.properties")) {
                if (in != null) {
                    Properties p = new Properties();
                    p.load(in);
                    v = p.getProperty(name);
                }
            } catch (Exception e) {
                // no settings file: the setting stays unset
            }
        }
        return v;
    }

    public byte[] downloadModelFromOSS(String bucketName, String objectName) throws Exception {
        String endpoint = setting("nezha.oss.endpoint");
        if (endpoint == null) {
            throw new IllegalStateException("setting nezha.oss.endpoint is missing");
        }
        ClientBuilderConfiguration conf = new ClientBuilderConfiguration();
        conf.setSLDEnabled(Boolean.parseBoolean(setting("nezha.oss.pathStyle")));
        OSS client = new OSSClientBuilder().build(endpoint, setting("nezha.oss.accessKeyId"),
                setting("nezha.oss.accessKeySecret"), conf);
        try {
            OSSObject object = client.getObject(bucketName, objectName);
            try (InputStream in = object.getObjectContent()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            client.shutdown();
        }
    }
}
