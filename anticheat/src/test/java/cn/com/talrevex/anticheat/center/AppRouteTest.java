/*
 * Calls GET / on the running web server and expects status 200 with a fixed text body.
 */
package cn.com.talrevex.anticheat.center;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/**
 * The "/" route.
 */
public class AppRouteTest extends AnticheatServiceTestBase {

    @Autowired
    private TestRestTemplate rest;

    @Test
    public void rootAnswersItsText() {
        ResponseEntity<String> answer = rest.getForEntity("/", String.class);
        assertEquals(200, answer.getStatusCodeValue());
        assertEquals("你的舒服,就是我最大的动力.", answer.getBody());
    }
}
