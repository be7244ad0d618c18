/*
 * Base class for the tuia MyBatis DAOs. It gives subclasses the injected tuiaSqlSessionTemplate
 * and builds each statement id from the runtime subclass's full class name plus a method name.
 */
package cn.com.talrevex.nezha.engine.biz.dao.tuia;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;

public class BaseDao {

    @Resource(name = "tuiaSqlSessionTemplate")
    protected SqlSessionTemplate sqlSession2;

    protected SqlSessionTemplate getSqlSession() {
        return sqlSession2;
    }

    protected String getStamentNameSpace(String method) {
        return getClass().getName() + "." + method;
    }

}
