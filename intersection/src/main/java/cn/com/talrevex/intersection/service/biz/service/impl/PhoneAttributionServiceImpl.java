/*
 * Resolves a phone number's province, city and carrier, keyed by its first seven characters.
 * findByPhone reads a cached row from PhoneAttributionDAO and, on a miss, calls findByNetwork,
 * which queries the HTTP API at phone.api.url and parses its JSON reply; the result is then stored
 * for later lookups. Every failure reaches findByPhone callers as IntersectionBussinessException.
 */
package cn.com.talrevex.intersection.service.biz.service.impl;

import cn.com.talrevex.intersection.service.biz.dao.credits.PhoneAttributionDAO;
import cn.com.talrevex.intersection.service.biz.entity.credits.PhoneAttributionEntity;
import cn.com.talrevex.intersection.service.biz.service.PhoneAttributionService;
import cn.com.talrevex.intersection.service.common.exception.IntersectionBussinessException;
import cn.com.talrevex.wolf.utils.UrlUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 手机号归属地
 */
@Service
public class PhoneAttributionServiceImpl implements PhoneAttributionService {

	private static Logger log = LoggerFactory.getLogger(PhoneAttributionService.class);
	@Value("${phone.api.url}")
	private String apiUrl;
	private final static String KEY = "YOUR_API_KEY";
	
	@Autowired
	PhoneAttributionDAO phoneAttributionDAO;

	@Override
	public PhoneAttributionEntity findByPhone(String phone)throws IntersectionBussinessException {
		PhoneAttributionEntity attr = null;
		try {
			// A null number or one shorter than seven characters throws here and ends up as the
			// wrapped business exception below.
			String phone7 = phone.substring(0, 7);
			attr = phoneAttributionDAO.findByPhone(phone7);
			if (attr == null) {
				attr = this.findByNetwork(phone);
				// Only the prefix, carrier, province and city are copied into a fresh entity for
				// insert, while the caller gets the entity built by findByNetwork.
				PhoneAttributionEntity attr4insert = new PhoneAttributionEntity();
				attr4insert.setPhone(phone7);
				attr4insert.setSupplier(attr.getSupplier());
				attr4insert.setProvince(attr.getProvince());
				attr4insert.setCity(attr.getCity());
				phoneAttributionDAO.insert(attr4insert);
			}
		} catch (Exception e) {
			log.error("PhoneAttributionService findByPhone :",e);
			// Every failure, including a network failure that findByNetwork already logged, is
			// logged here and rethrown wrapped in the business exception.
			throw new IntersectionBussinessException("查询号码归属地异常：",e);
		}
		return attr;
	}

	@Override
	public PhoneAttributionEntity findByNetwork(String phone) throws Exception {
		PhoneAttributionEntity attr = null;
		Map<String, String> params = Maps.newHashMap();
		params.put("key", KEY);
		params.put("phone", phone);
		params.put("dtype", "json");
		String url = apiUrl + "?" + UrlUtils.buildURLParams(params);
		String body = null;
		HttpGet get = new HttpGet(url);
		// try-with-resources closes both the response and the client, which is built for this
		// single call.
		try (CloseableHttpClient client = HttpClientBuilder.create().build();
			 CloseableHttpResponse response = client.execute(get)) {
			body = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONObject json = JSONObject.parseObject(body);
			JSONObject result = json.getJSONObject("result");
			String errorCode = json.getString("error_code");
			// Any error_code other than the string 0, including a missing one, counts as failure:
			// the reason field is logged and a business exception is thrown.
			if(!"0".equals(errorCode)){
				String reason = json.getString("reason");
				log.error("聚合数据手机号码归属地查询接口查询返回失败,原因:{}",reason);
				throw new IntersectionBussinessException("获取号码归属地异常");
			}
			String province = result.getString("province");
			String city = result.getString("city");
			String supplier = result.getString("company");
			attr = new PhoneAttributionEntity();
			// The returned entity holds only the seven-character prefix, matching the key
			// findByPhone caches under.
			attr.setPhone(phone.substring(0, 7));
			attr.setSupplier(supplier);
			attr.setProvince(province);
			attr.setCity(city);
		} catch (Exception e) {
			// the full url carries the api key, so only the base url is logged
			log.error("获取号码归属地异常,url={},response={}",apiUrl,body,e);
			throw e;
		}
		return attr;
	}

}
