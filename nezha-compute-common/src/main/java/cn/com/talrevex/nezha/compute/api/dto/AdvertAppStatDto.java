package cn.com.talrevex.nezha.compute.api.dto;

/**
 * The advert x app stat document the engine reads; its fields are those of {@link AdvertAppStatDto2}.
 */
public class AdvertAppStatDto extends AdvertAppStatDto2 {
    private static final long serialVersionUID = -316102112618444132L;
}
