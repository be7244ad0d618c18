/*
 * Static helpers that parse tag data from strings: names from a JSON array of objects, ids from a
 * JSON array of strings, and codes from a comma-separated list. Errors are logged and not
 * rethrown, so callers get whatever was collected before the failure.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tag 解析工具类
 *
 */
public class TagParse {
    private static final Logger logger = LoggerFactory.getLogger(TagParse.class);

    private TagParse() {
        throw new IllegalAccessError("TagParse class");
    }

    public static List<String> getActivityTags(String srcTag) {
        // Null input returns null, not an empty list. Each element must be an object with a string
        // "name"; otherwise the cast or lookup throws and the partial list is returned.
        List<String> tags = null;
        try {

            if (srcTag != null) {
                tags = new ArrayList<>();
                JSONArray data = new JSONArray(srcTag);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jobj = (JSONObject) data.get(i);
                    tags.add((String) jobj.get("name"));
                }
            }
        } catch (Exception e) {
            logger.error("getActivityTags  happen error,param srcTag = " + srcTag + "  ", e);
        }

        return tags;
    }

    public static List<Long> getActivityTagIds(String srcTag) {
        List<Long> tags = new ArrayList<>();
        try {
            if (StringUtils.isNotBlank(srcTag)) {
                // Elements are read as strings and converted with Long.valueOf, so ["12","34"]
                // gives 12 and 34. A non-numeric element stops the loop, keeping the ids parsed so
                // far.
                List<String> list = JSON.parseArray(srcTag, String.class);
                if (list == null || list.isEmpty()) {
                    return tags;
                }
                for (String id : list) {
                    tags.add(Long.valueOf(id));
                }
            }
        } catch (Exception e) {
            logger.error("getActivityTagIds happen error,param srcTag = " + srcTag + "  ", e);
        }

        return tags;
    }

	public static List<Long> getActivityTagCodes(String srcTag) {
		List<Long> tags = new ArrayList<>();
		try {
			if (StringUtils.isNotBlank(srcTag)) {
				// Limit 0 drops trailing empty pieces, so "1,2," gives 1 and 2. An empty or spaced
				// piece such as in "1,,2" or "1, 2" makes Long.valueOf throw after 1 is added.
				String[] list = srcTag.split(",", 0);
				if (list == null) {
					return tags;
				}

				for (String id : list) {
					tags.add(Long.valueOf(id));
				}
			}
		} catch (Exception e) {
			logger.error("getActivityTagCodes  happen error,param srcTag = " + srcTag + "  ", e);
		}

		return tags;
	}
}
