package cn.com.talrevex.nezha.engine.biz.dao;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * Base of the v1 recommendation DAOs; statement ids are the DAO class name plus the method.
 */
public class BaseDao {

    @Resource(name = "sqlSessionTemplate")
    protected SqlSessionTemplate sqlSession;

    protected SqlSessionTemplate getSqlSession() {
        return sqlSession;
    }

    protected String getStamentNameSpace(String method) {
        return getClass().getName() + "." + method;
    }
}
