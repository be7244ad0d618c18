/*
 * Serves an HTTP front end for an ID generator, writing each handler's return value straight into
 * the response body. ID requests go through the remote service interface, while the monitoring
 * routes call the implementation class directly.
 */
package cn.com.talrevex.idmaker.service.deploy.controller;

import cn.com.talrevex.id.idmaker.service.biz.service.impl.IDMakerServiceImpl;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIDMakerService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.alibaba.fastjson.JSON;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping
public class AppController {

    @Resource
    private RemoteIDMakerService idMakerService;
    @Resource
    private IDMakerServiceImpl idMakerServiceImpl;


    @ResponseBody
    @RequestMapping(value = "/")
    public String index() throws Exception {
        return "Welcome to acme idmaker service";
    }


    @ResponseBody
    @RequestMapping(value = "/opt/{id}")
    public String getId(@PathVariable int id) throws Exception {
        // The path segment is bound as an int and passed on as is, and the whole result wrapper is
        // serialized, not just the ID.
        DubboResult<Long> nextID = idMakerService.getNextID(id);
        return JSON.toJSONString(nextID);
    }

    @ResponseBody
    @RequestMapping(value = "/monitor")
    public String cacheSize() throws Exception {
        return JSON.toJSONString(idMakerServiceImpl.getCacheSize());
    }

    @ResponseBody
    @RequestMapping(value = "/monitor/clean")
    public String cleanCache() throws Exception {
        return JSON.toJSONString(idMakerServiceImpl.cleanCache());
    }

    @ResponseBody
    @RequestMapping(value = "/monitor/post")
    public String postCache() throws Exception {
        // Serializing a plain string keeps its quotes, so the body is "success" with the quote
        // characters included, unlike the plain-text welcome at the root.
        return JSON.toJSONString("success");
    }

}
