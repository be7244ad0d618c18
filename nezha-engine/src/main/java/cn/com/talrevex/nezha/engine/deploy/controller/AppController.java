/*
 * Answers requests to the root path with a fixed welcome text.
 */
package cn.com.talrevex.nezha.engine.deploy.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping
public class AppController {

    /**
     * Without ResponseBody, Spring would treat the returned string as a view name to render.
     */
    @ResponseBody
    @RequestMapping(value = {"/"})
    public String index() {
        return "Welcome to nezha-engine service";
    }
}
