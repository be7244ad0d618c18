/*
 * Base for data-access classes that run MyBatis statements against the session template registered
 * as sqlSessionTemplate. It is separate from the anticheat base and sends every helper call to
 * this other session. Statement ids are built from the subclass's fully qualified name plus the
 * short name, so each subclass needs its own mapper namespace.
 */
package cn.com.talrevex.anticheat.center.biz.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class BaseCreditsDao {

	@Autowired
    @Qualifier("sqlSessionTemplate")
    protected SqlSessionTemplate sqlCreditsSession;

    protected SqlSessionTemplate getSqlSession(){
         return this.sqlCreditsSession;
    };
    
    /**
     * For AnticheatWhiteItemDaoImpl, "findWhiteItemById" resolves to
     * cn.com.talrevex.anticheat.center.biz.dao.goods.impl.AnticheatWhiteItemDaoImpl.findWhiteItemById.
     */
    protected String getStamentNameSpace(String method) {
        return getClass().getName() + "." + method;
    }

    protected Map<String, Object> getBlankParams() {
        return new HashMap<String, Object>();
    }
    
    public <E> List<E> selectList(String statement){
    	return this.getSqlSession().selectList(this.getStamentNameSpace(statement));
    }
    public <E> List<E> selectList(String statement, Object parameter){
    	return this.getSqlSession().selectList(this.getStamentNameSpace(statement),parameter);
    }

    /**
     * Returns the number of rows MyBatis reports as inserted.
     */
    public int insert(String statement, Object parameter){
    	return this.getSqlSession().insert(this.getStamentNameSpace(statement),parameter);
    }

    @SuppressWarnings("unchecked")
 	public <T> T selectOne(String statement){
    	return (T)this.getSqlSession().selectOne(this.getStamentNameSpace(statement));
    }

    /**
     * Yields null when nothing matches and throws if the statement returns several rows; T is cast
     * unchecked, so it is not checked at this call.
     */
    @SuppressWarnings("unchecked")
     public <T> T selectOne(String statement, Object parameter){
   	return (T)this.getSqlSession().selectOne(this.getStamentNameSpace(statement),parameter);
    }

    public int update(String statement){
    	 return this.getSqlSession().update(this.getStamentNameSpace(statement));
    }

    public int update(String statement, Object parameter){
    	return this.getSqlSession().update(this.getStamentNameSpace(statement),parameter);
    }

    public int delete(String statement){
    	return this.getSqlSession().delete(this.getStamentNameSpace(statement));
    }

    public int delete(String statement, Object parameter){
    	return this.getSqlSession().delete(this.getStamentNameSpace(statement),parameter);
    }

}
