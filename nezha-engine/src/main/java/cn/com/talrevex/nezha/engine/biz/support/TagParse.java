/*
 * Extracts the name field from each object of a JSON array string, in array order.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagParse {

	private static Logger logger = LoggerFactory.getLogger(TagParse.class);

	public static List<String> getActivityTags(String srcTag) {
		List<String> tags = null;

		try {
			// A null input returns null, not an empty list, while "[]" returns an empty list.
			if (srcTag != null) {

				tags = new ArrayList<String>();
				JSONArray data = new JSONArray(srcTag);
				for (int i = 0; i < data.length(); i++) {
					// If an element is not an object, lacks name, or has a non-string name, the
					// call throws and the whole call fails.
					JSONObject jobj = (JSONObject) data.get(i);
					tags.add((String) jobj.get("name"));
				}
			}

		} catch (Exception e) {
			logger.error("TagParse.getActivityTags  happen error", e);
			throw new RecommendEngineException("TagParse.getActivityTags  happen error", e);
		}

		return tags;
	}

}
