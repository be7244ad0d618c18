/*
 * Answers the site root with a fixed welcome string, giving a plain response that shows the
 * service is up and routing requests.
 */
package cn.com.talrevex.embed.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AppController {

    @RequestMapping("/")
    @ResponseBody
    public String test(HttpServletRequest request) {
        return "Welcome to talrevex embed service";
    }

}
