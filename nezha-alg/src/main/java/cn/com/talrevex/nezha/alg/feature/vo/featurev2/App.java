package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import lombok.Data;

/**
 * App part of the structured feature (see Feature).
 */
@Data
public class App {
}
