/*
 * Orders dotted qualified names first by the part before the last dot, then by the part after it,
 * each with String.compareTo, so names group by package rather than by the whole string. Blank
 * names sort before every non-blank name and compare equal to one another.
 */
package jp.dravovio.jfc.core.util.comparators;

import java.io.Serializable;
import java.util.Comparator;

import jp.dravovio.jfc.core.util.StringUtils;

/**
 * パッケージ名＋クラス名を比較するcomparator( パッケージ名(昇順)＋クラス名で比較 )
 * 
 */
public class PackageNameComparator implements Comparator<String>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(String qualifiedName1, String qualifiedName2) {

        // 空文字判定
        if (StringUtils.isBlank(qualifiedName1) && StringUtils.isBlank(qualifiedName2)) {
            return 0;
        } else if (StringUtils.isBlank(qualifiedName1)) {
            return -1; // qualifiedName1が空文字であれば、qualifiedName2の方が大きい
        } else if (StringUtils.isBlank(qualifiedName2)) {
            return 1; // qualifiedName2が空文字であれば、qualifiedName1の方が大きい
        }

        // パッケージ名＋クラス名の文字列から、パッケージ名の部分とクラス名の部分を抽出
        final String packageName1 = StringUtils.substringBeforeLast(qualifiedName1, "."); // qualifiedName1のパッケージ名
        final String packageName2 = StringUtils.substringBeforeLast(qualifiedName2, "."); // qualifiedName2のパッケージ名
        final String simpleName1 = StringUtils.substringAfterLast(qualifiedName1, ".");   // qualifiedName1のクラス名
        final String simpleName2 = StringUtils.substringAfterLast(qualifiedName2, ".");   // qualifiedName2のクラス名

        // パッケージ名で比較
        final int ret = packageName1.compareTo(packageName2);
        // A package difference decides alone: "a.b.Z" sorts before "a.c.A" because "a.b" is less
        // than "a.c", whatever the simple names are.
        if (ret != 0) {
            // パッケージ名が一致しなければここで結果を返す
            return ret;
        } else {
            // クラス名で比較
            return simpleName1.compareTo(simpleName2);
        }
    }

}
