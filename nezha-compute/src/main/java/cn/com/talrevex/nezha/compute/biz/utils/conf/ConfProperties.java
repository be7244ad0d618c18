/*
 * Loads a properties resource from the classpath when constructed and adds typed getters that fall
 * back to a caller-supplied default. Subclasses call the protected constructor with a resource
 * path, resolved relative to this class's package unless it starts with "/". A missing resource
 * raises FileNotFoundException. The numeric getters never throw on bad or absent values.
 */
package cn.com.talrevex.nezha.compute.biz.utils.conf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置属性文件读取.
 *
 */
public class ConfProperties extends Properties {


    /**
     * 序列号.
     */
    private static final long serialVersionUID = 1L;

    protected ConfProperties(String filePath) throws FileNotFoundException {

        // Returns null instead of throwing when the resource is absent, hence the explicit check
        // below.
        InputStream inStream = ConfProperties.class.getResourceAsStream(filePath);
        if (inStream == null) {
            throw new FileNotFoundException("Config file not found: " + filePath);
        }

        try {
            // A read failure is rethrown as a NullPointerException that carries the path and
            // cause message.
            load(inStream);
        } catch (IOException e) {
            e.printStackTrace();
            throw new NullPointerException("Failed to load config file: " + filePath
                    + ", error: " + e.getMessage());
        } finally {
            // The stream is closed whether or not the load succeeded, and a failure to close is
            // ignored.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * @param propertyName  key
     * @param defaultValue  默认值
     * @return int
     */
    public int getInt(String propertyName, int defaultValue) {
        int propertyValue = defaultValue;
        String valueStr = this.getProperty(propertyName);
        try {
            // An absent key gives null, and parseInt throws on null and on surrounding spaces, so
            // both "12 " and a missing key return defaultValue.
            propertyValue = Integer.parseInt(valueStr);
        } catch (Exception e) {
            // 解析失败时使用默认值
        }

        return propertyValue;
    }

    /**
     * @param propertyName  key
     * @param defaultValue  默认值
     * @return float
     */
    public float getFloat(String propertyName, float defaultValue) {
        float propertyValue = defaultValue;
        String valueStr = this.getProperty(propertyName);
        try {
            // parseFloat trims whitespace first, so " 1.5 " gives 1.5; null throws
            // NullPointerException, which the catch also absorbs.
            propertyValue = Float.parseFloat(valueStr);
        } catch (Exception e) {
            // 解析失败时使用默认值
        }

        return propertyValue;
    }

    /**
     * @param propertyName  key
     * @param defaultValue  默认值
     * @return double
     */
    public double getDouble(String propertyName,double defaultValue) {
        double propertyValue = defaultValue;
        String valueStr = this.getProperty(propertyName);
        try {
            // Same rules as getFloat: spaces are trimmed, while null or text such as "abc" yields
            // defaultValue.
            propertyValue = Double.parseDouble(valueStr);
        } catch (Exception e) {
            // 解析失败时使用默认值
        }

        return propertyValue;
    }

}
