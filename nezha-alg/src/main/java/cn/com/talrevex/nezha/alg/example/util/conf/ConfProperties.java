/*
 * Loads a classpath properties resource into itself on construction and adds typed getters that
 * fall back to a caller default. The constructor is protected, so instances come from subclasses
 * that pass a path.
 */
package cn.com.talrevex.nezha.alg.example.util.conf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfProperties extends Properties {
    private static final long serialVersionUID = 1L;
    /**
     * Class.getResourceAsStream resolves the path relative to this package unless it starts with
     * "/". A read failure is printed and rethrown unchecked, and a close error is ignored.
     */
    protected ConfProperties(String filePath) throws FileNotFoundException {
        InputStream inStream = ConfProperties.class.getResourceAsStream(filePath);
        if (inStream == null) {
            throw new FileNotFoundException("Config file not found: " + filePath);
        }
        try {
            load(inStream);
        } catch (IOException e) {
            e.printStackTrace();
            throw new NullPointerException("Failed to load config file: " + filePath + ", error: " + e.getMessage());
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * An absent property yields null, which parseInt rejects, so the default is returned; "12"
     * gives 12, while "12.5" gives the default.
     */
    public int getInt(final String propertyName, final int defaultValue) {
        int propertyValue = defaultValue;
        final String valueStr = this.getProperty(propertyName);
        try {
            propertyValue = Integer.parseInt(valueStr);
        } catch (Exception e) {

        }
        return propertyValue;
    }

    /**
     * Missing or non-numeric values, including the null from an absent key, fall back to the
     * default.
     */
    public float getFloat(final String propertyName, final float defaultValue) {
        float propertyValue = defaultValue;
        final String valueStr = this.getProperty(propertyName);
        try {
            propertyValue = Float.parseFloat(valueStr);
        } catch (Exception e) {
        }
        return propertyValue;
    }

    /**
     * Same fallback for doubles; "1e3" parses to 1000.0.
     */
    public double getDouble(final String propertyName, final double defaultValue) {
        double propertyValue = defaultValue;
        final String valueStr = this.getProperty(propertyName);
        try {
            propertyValue = Double.parseDouble(valueStr);
        } catch (Exception e) {
        }
        return propertyValue;
    }
}
