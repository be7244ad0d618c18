/*
 * Base for data-access classes that run MyBatis mapped statements through the session template
 * registered as anticheatSqlSessionTemplate. Each public helper turns a short statement name into
 * a full statement id by prefixing the runtime class name, then forwards to the template. A
 * subclass's statements must therefore sit in a mapper namespace equal to that subclass's fully
 * qualified name.
 */
package cn.com.talrevex.anticheat.center.biz.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class BaseAnticheatDao {

	@Autowired
    @Qualifier("anticheatSqlSessionTemplate")
    protected SqlSessionTemplate sqlAnticheatSession;

    protected SqlSessionTemplate getSqlSession(){
         return this.sqlAnticheatSession;
    };

    /**
     * Uses the runtime class rather than this base class, so in
     * AnticheatLotteryStrategyConfigDaoImpl the name "findByType" becomes
     * cn.com.talrevex.anticheat.center.biz.dao.activity.impl.AnticheatLotteryStrategyConfigDaoImpl.findByType.
     */
    protected String getStamentNameSpace(String method) {
        return getClass().getName() + "." + method;
    }

    /**
     * Returns a new mutable map on each call, so callers never share parameter state.
     */
    protected Map<String, Object> getBlankParams() {
        return new HashMap<String, Object>();
    }
    
    public <E> List<E> selectList(String statement){
    	return this.getSqlSession().selectList(this.getStamentNameSpace(statement));
    }
    public <E> List<E> selectList(String statement, Object parameter){
    	return this.getSqlSession().selectList(this.getStamentNameSpace(statement),parameter);
    }

    public int insert(String statement, Object parameter){
    	return this.getSqlSession().insert(this.getStamentNameSpace(statement),parameter);
    }

    /**
     * MyBatis returns null when no row matches and throws when more than one does; the cast to T
     * is unchecked, so a wrong target type fails only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
 	public <T> T selectOne(String statement){
    	return (T)this.getSqlSession().selectOne(this.getStamentNameSpace(statement));
    }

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
