/*
 * Three constants with no fields, known only by name or ordinal.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum PredictCorrectTypeEnum {
	CORRECT,
	CORRECT_REFACTOR,
	NONE
	;
}
