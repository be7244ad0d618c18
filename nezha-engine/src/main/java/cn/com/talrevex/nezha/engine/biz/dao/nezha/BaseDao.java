package cn.com.talrevex.nezha.engine.biz.dao.nezha;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * Base of the DAOs on the nezha database; statement ids are the DAO class name plus the method.
 */
public class BaseDao {

    @Resource(name = "nezhaSqlSessionTemplate")
    protected SqlSessionTemplate sqlSession;

    protected SqlSessionTemplate getSqlSession() {
        return sqlSession;
    }

    protected String getStamentNameSpace(String method) {
        return getClass().getName() + "." + method;
    }
}
