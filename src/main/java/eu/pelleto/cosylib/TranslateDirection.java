/*
 * Two-valued enum, SOURCE_TRANSLATE or TARGET_TRANSLATE, with no behaviour attached.
 */
package eu.pelleto.cosylib;

public enum TranslateDirection {
    SOURCE_TRANSLATE, TARGET_TRANSLATE
}
