package cn.com.talrevex.intersection.service.biz.dao.goods;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Base for DAOs that run MyBatis statements on the goods database (session bean "goodsSqlSessionTemplate").
 */
public abstract class BaseGoodsDao {

    @Autowired
    @Qualifier("goodsSqlSessionTemplate")
    protected SqlSessionTemplate sqlSession;

    protected SqlSessionTemplate getSqlSession() {
        return this.sqlSession;
    }

    /**
     * The mapper namespace is the concrete subclass's fully qualified name.
     */
    protected String getStamentNameSpace(String method) {
        return getClass().getName() + "." + method;
    }
}
