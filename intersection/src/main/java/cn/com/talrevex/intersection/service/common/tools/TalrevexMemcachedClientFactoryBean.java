/*
 * Holds back the configured auth descriptor and hands it to the parent memcached factory only when
 * useEncrypt is true, so authentication stays off by default.
 */
package cn.com.talrevex.intersection.service.common.tools;

import net.spy.memcached.auth.AuthDescriptor;
import net.spy.memcached.spring.MemcachedClientFactoryBean;

/**
 * 增加是否使用加密登陆方法
 */
public class TalrevexMemcachedClientFactoryBean extends MemcachedClientFactoryBean {
  private AuthDescriptor auth;
  private boolean useEncrypt = false;
  
  @Override
  public void setAuthDescriptor(AuthDescriptor to) {
    this.auth = to;
  }
  
  /**
   * Must be called after both setters; otherwise the parent never receives the descriptor.
   */
  public void init(){
    if(this.isUseEncrypt()){
      super.setAuthDescriptor(this.auth);
    }
  }

  public boolean isUseEncrypt() {
    return useEncrypt;
  }

  public void setUseEncrypt(boolean useEncrypt) {
    this.useEncrypt = useEncrypt;
  }
  
}
