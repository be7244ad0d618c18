/*
 * Spring MVC controller serving a fixed greeting at the root path and two JSON diagnostic
 * endpoints. Each endpoint gathers figures from the Alipay batch executor, the HTTP client service
 * and the notify HTTP client pool into a map under the keys "alipay", "httpPool" and "notifyPool",
 * then serializes it with JsonTool.
 */
package cn.com.talrevex.controller;

import cn.com.talrevex.biz.alipay.supplier.AlipayBatchExecutor;
import cn.com.talrevex.http.HttpClientService;
import cn.com.talrevex.embed.message.MessageService;
import cn.com.talrevex.notifycenter.service.NotifyHttpClientPool;
import cn.com.talrevex.tool.JsonTool;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping
public class AppController {

    @Autowired
    private MessageService messageService;
    @Autowired
    private NotifyHttpClientPool notifyHttpClientPool;
    @Autowired
    private AlipayBatchExecutor alipayBatchExecutor;

    /**
     * Returned unchanged by index().
     */
    private String welcome = "Welcome to acme thirdparty-service";


    @ResponseBody
    @RequestMapping("/")
    public String index() {
        return welcome;
    }
    
    @ResponseBody
    @RequestMapping("/dumpQueue")
	public String dumpQueue(){
		// HashMap keeps no key order, so the three keys may appear in any order in the JSON.
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("alipay", alipayBatchExecutor.getQueueSize());
		// Reached through the static get() instead of an injected field.
		map.put("httpPool", HttpClientService.get().dumpSize());
		map.put("notifyPool", notifyHttpClientPool.dumpSize());
		return JsonTool.objectToJson(map);
	}
    
    @ResponseBody
    @RequestMapping("/dumpQueueDetail")
	public String dumpQueueDetail(){
		// Uses the same three keys as dumpQueue, so the summary and detail outputs line up.
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("alipay", alipayBatchExecutor.dumpDetail());
		map.put("httpPool", HttpClientService.get().dumpDetail());
		map.put("notifyPool", notifyHttpClientPool.dumpDetail());
		return JsonTool.objectToJson(map);
	}

}
