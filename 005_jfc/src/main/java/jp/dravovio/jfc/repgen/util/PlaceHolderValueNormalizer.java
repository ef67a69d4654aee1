/*
 * Breaks over-long string parameter values into chunks stored under numbered placeholder keys, so
 * each chunk fits within the cell limit. The limit is read from the resource bundle jfcbase at
 * class load and falls back to 32767. splitOverCellSizeValues first collects the chopped values in
 * a separate map and only then rewrites params in a second loop through addDividedParams, so
 * params is not modified while it is being iterated.
 */
package jp.dravovio.jfc.repgen.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * <p>
 * パラメータ調整機能。 一部の特殊情況で拡張子形式のパラメータを作成する。
 * </p>
 */
public class PlaceHolderValueNormalizer {
    private static int MAX_CELL_SIZE;
    
    
    private static int DEFAULT_MAX_CELL_SIZE=32767;
    
    static {
        MAX_CELL_SIZE=DEFAULT_MAX_CELL_SIZE;
        // リソースからセルの最大文字数を取得する
        String StrMaxCellSize = null;
        try {
            ResourceBundle res = ResourceBundle.getBundle("jfcbase");
            StrMaxCellSize = res.getString("jp.dravovio.jfc.repgen.util.PlaceHolderValueNormalizer.MAX_CELL_SIZE");
        } catch (MissingResourceException e) {
        }
        // A missing bundle or key, a blank value, a non-numeric value (toInt gives 0) or any value
        // outside 1 to 32767 leaves the limit at 32767; a smaller positive value such as 1000
        // replaces it.
        if(StringUtils.isNotBlank(StrMaxCellSize)){
            int d =NumberUtils.toInt(StrMaxCellSize);
            if(d > 0 && d<DEFAULT_MAX_CELL_SIZE){
                MAX_CELL_SIZE = d;
            }else if( d <=  0 || d > DEFAULT_MAX_CELL_SIZE){
                MAX_CELL_SIZE=DEFAULT_MAX_CELL_SIZE;
            }
        }
    }

    /**
     * メソッド：privateコンストラクタ。
     */
    @SuppressWarnings("unused")
    private PlaceHolderValueNormalizer() {
    }

    /**
     * メソッド：３２７６７文字を超える文字は【プレースホルダ.数字】の形式に自動的に補充。
     * 
     * @param params 情報マップ
     * @param typeparams 型情報マップ（null可）
     */
    @SuppressWarnings("unchecked")
    public static void splitOverCellSizeValues(Map params, Map typeparams) {
        if (params == null) {
            throw new IllegalArgumentException("input parameter should not be empty.");
        }
        // パラメータの情報マップを取得する。
        Set keyvalues = params.entrySet();
        Map.Entry entry = null;
        String key = null;
        String value = null;
        String[] splitedValues = null;
        // ３２７６７文字を超える文字のみを元のパラメータから除いて、
        // 【プレースホルダ.数字】の形式で再度パラメータとして追加する。
        Map newValues = new HashMap();

        Iterator ite = keyvalues.iterator();
        while (ite.hasNext()) {
            entry = (Map.Entry) ite.next();
            key = (String) entry.getKey();
            // Only String values are checked; values of other types, arrays included, are left as
            // they are, while every key is cast to String.
            if (entry.getValue() instanceof String) {
                value = (String) entry.getValue();
                if (StringSplit.isSizeOver(value, MAX_CELL_SIZE)) {
                    splitedValues = StringSplit.chop(value, MAX_CELL_SIZE);
                    newValues.put(key, splitedValues);
                }
            }
        }

        keyvalues = newValues.entrySet();
        entry = null;
        key = null;
        splitedValues = null;
        ite = keyvalues.iterator();
        while (ite.hasNext()) {
            entry = (Map.Entry) ite.next();
            key = (String) entry.getKey();
            splitedValues = (String[]) entry.getValue();
            addDividedParams(key, splitedValues, params, typeparams);
        }
    }

    /**
     * メソッド：再度パラメータとして追加する。
     * 
     * @param key 分割前のkey
     * @param splitedValues 分割された値
     * @param params 元のパラメータ
     */

    @SuppressWarnings("unchecked")
    private static void addDividedParams(String key, String[] splitedValues, Map params, Map typeparams) {
        // 元のパラメータを削除する。
        params.remove(key);
        if(typeparams != null){
           typeparams.remove(key);
        }
        // 新しいkeyを作成する。
        String keyFormar = key.substring(0, key.length() - 1);
        int num = splitedValues.length;
        for (int i = 0; i < num; i++) {
            // 下記の形式で作成する。
            // 【プレースホルダ.数字】 (数字・・・・1から開始)
            String tmpKey;
            if (i == 0) {
                // 一番目のkeyを続いて使う。
                tmpKey = key;

            } else {
                tmpKey = keyFormar + "." + i + "}";
            }
            String tmpValue = splitedValues[i];
            params.put(tmpKey, tmpValue);
            if(typeparams != null){
                // Every chunk key is typed as string in typeparams, replacing whatever type the
                // original key had.
                typeparams.put(tmpKey, "string");
            }
        }

    }

}
