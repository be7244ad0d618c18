package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Apps a consumer installed (type of ConsumerAppInstallService, an interface with no implementation).
 */
@Data
public class AppInstallFeature implements Serializable {

    private static final long serialVersionUID = 1L;

}
