/*
 * Declares gHook, mapping a key, block name and snippet to a string.
 */
package jp.dravovio.jfc.gen;

/**
 * 置き換え処理のためのインターフェイス
 */
public interface HookProcessor {
    public String gHook(String key, String blockname, String snippet);
}
