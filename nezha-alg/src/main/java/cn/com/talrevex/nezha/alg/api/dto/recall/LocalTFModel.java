/*
 * Defines a field-free Lombok data class, so it carries no state.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Data;

/**
 * With no fields, the generated equals and hashCode compare no state.
 */
@Data
public class LocalTFModel {

}
