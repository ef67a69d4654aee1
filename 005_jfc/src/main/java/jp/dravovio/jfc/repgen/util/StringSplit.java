/*
 * Splits strings into fixed-size pieces by char count, with isSizeOver deciding whether splitting
 * is needed and chop doing it.
 */
package jp.dravovio.jfc.repgen.util;

import java.util.ArrayList;

/**
 * <p>
 * 文字列を長さで分割する。 注意しなければならないのは、アラビア文字などと日本語の文字を区別せずに、一文字を一長として計算する。
 * </p>
 */
public class StringSplit {

    /**
     * privateコンストラクタ。
     */
    private StringSplit() {
       // 何もしない。
    }

    /**
     * 二つ目の引数のサイズを超えるかどうか。true 超える false 超えない
     * 
     * @param target 対象文字列
     * @param chopLength 区切り単位
     * @return 超える場合true
     */
    public static boolean isSizeOver(String target, int chopLength) {
        if (target == null || chopLength < 1) {
            throw new IllegalArgumentException("please set correct parameters.");
        }
        int num = target.length();
        // A string exactly chopLength long is not over the size, so only strictly longer strings
        // are split.
        if (num <= chopLength) {
            return false;
        }
        return true;
    }

    /**
     * 対象文字列をchopLengthごとに切り取る、配列の形式に戻る。
     * 
     * @param target 対象文字列
     * @param chopLength 区切り単位
     * @return 分割された文字列配列
     */
    public static synchronized String[] chop(String target, int chopLength) {
        if (target == null || chopLength < 1) {
            throw new IllegalArgumentException("please set correct parameters.");
        }
        // An empty or whitespace-only target yields one empty element, whatever its length.
        if(target.trim().length()<1){
            String[] tmp = new String[1];
            tmp[0]="";
            return tmp;
        }
        int strlength = target.length();
        ArrayList list = new ArrayList();
        int newIndex = target.length();
        // A full chunk is cut from the front at i = 0, chopLength, 2*chopLength and so on, and the
        // remainder is added once it is shorter than chopLength. Example: length 10 with
        // chopLength 4 gives 4, 4 and 2; length 8 gives 4 and 4 with no empty tail, because
        // newIndex reaching 0 ends the loop.
        for (int i = 0; i < strlength && newIndex > 0; i++) {
            if (newIndex < chopLength) {
                list.add(target);
                break;
            }
            if (i % chopLength == 0) {
                list.add(target.substring(0, chopLength));
                target = target.substring(chopLength, target.length());
                newIndex = target.length();
            }
        }

        int size = list.size();

        String[] ret = new String[size];
        ret = (String[]) list.toArray(ret);
        return ret;
    }
}
