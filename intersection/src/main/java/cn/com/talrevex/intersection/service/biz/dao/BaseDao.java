/*
 * Routes MyBatis calls from each concrete DAO to one of four injected SqlSessionTemplate beans,
 * picked by the schema string the subclass returns from chooseSchema. Each CRUD helper first
 * resolves that template, then prefixes the short statement id with the runtime class's fully
 * qualified name. The mapper namespace must therefore equal the implementing class's name.
 */
package cn.com.talrevex.intersection.service.biz.dao;

import java.util.List;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class BaseDao {

    @Autowired
    @Qualifier("creditsSqlSessionTemplate")
    private SqlSessionTemplate creditsSqlSessionTemplate;

    @Autowired
    @Qualifier("goodsSqlSessionTemplate")
    protected SqlSessionTemplate goodsSqlSessionTemplate;

    @Autowired
    @Qualifier("tuiaSqlSessionTemplate")
    protected SqlSessionTemplate tuiaSqlSessionTemplate;

    @Resource(name = "ckvtableSqlSessionTemplate")
    protected SqlSessionTemplate ckvtableSqlSessionTemplate;

    /**
     * Must return "credits", "goods", "tuia" or "ckvtable". Any other value makes
     * getSqlSessionTemplate return null, and every helper below then throws a
     * NullPointerException.
     */
    protected abstract String chooseSchema();

    protected String generateFullStatement(String statement) {
        // Uses getClass() rather than BaseDao, so in KVDaoServiceImpl the id "insert" becomes
        // "cn.com.talrevex.intersection.service.biz.dao.ckvtable.impl.KVDaoServiceImpl.insert". A
        // further subclass would change the namespace.
        return this.getClass().getName() + "." + statement;
    }

    protected SqlSessionTemplate getSqlSessionTemplate() {
        // Evaluated on every helper call, so the schema is looked up each time rather than cached.
        String schema = this.chooseSchema();
        if ("credits".equals(schema)) {
            return this.creditsSqlSessionTemplate;
        } else if ("goods".equals(schema)) {
            return this.goodsSqlSessionTemplate;
        } else if ("tuia".equals(schema)) {
            return this.tuiaSqlSessionTemplate;
        }else if("ckvtable".equals(schema)){
            return this.ckvtableSqlSessionTemplate;
        }else {
            return null;
        }
    }

    public <T> T selectOne(String statement, Object parameter) {
        return this.getSqlSessionTemplate().selectOne(this.generateFullStatement(statement), parameter);
    }

    public <T> List<T> selectList(String statement, Object parameter) {
        return this.getSqlSessionTemplate().selectList(this.generateFullStatement(statement), parameter);
    }

    public int update(String statement, Object parameter) {
        return this.getSqlSessionTemplate().update(this.generateFullStatement(statement), parameter);
    }
    public int delete(String statement, Object parameter) {
        return this.getSqlSessionTemplate().delete(this.generateFullStatement(statement), parameter);
    }
    public int insert(String statement, Object parameter) {
        return this.getSqlSessionTemplate().insert(this.generateFullStatement(statement), parameter);
    }
}
