/*
 * Holds a set of closed ranges of Comparable values, parsed from text such as "1-3,5" or added
 * directly. Before inserting, each new range is merged with the stored ranges it overlaps. A
 * RangeItem holds two RangeItemValue ends, and a missing end becomes a sentinel below or above
 * every value, so "-5" means everything up to 5. RangeItem.compareTo returns 0 for overlapping
 * ranges, which lets the TreeSet's tailSet find an overlapping neighbour both for merging and for
 * isInclude. isInclude tests a point as a one-value range. createComparable turns parsed text into
 * values and can be overridden.
 */
package jp.dravovio.util;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * {@link Comparable}型の範囲を表すクラス。
 *
 *
 */
public class ComparableRange {

    /**
     * Parsing tests each character against every character of these strings with indexOf, while
     * toString and escaping write only the first character.
     */
    private String itemSeparator = ",";
    private String rangeSeparator = "-";
    private String valueBeginSeparator = "(";
    private String valueEndSeparator = ")";
    /**
     * Ordered by RangeItem.compareTo, which treats overlapping ranges as equal; add merges
     * overlaps before inserting so that tailSet lookups land on the right neighbour.
     */
    protected TreeSet rangeSet = new TreeSet();

    /**
     * コンストラクタです。
     */
    public ComparableRange() {
    }

    /**

     * @param    nageText 範囲の文字列
     */
    public ComparableRange(String nageText) {
        // Parses with the default separators, since the setters cannot be called before the
        // constructor runs.
        addRange(nageText);
    }

    /**
     * 複数の範囲の区切り文字の取得。
     * 現在は1文字のみサポート。
     *
     * @return   String 複数の範囲の区切り文字
     */
    public String getItemSeparator() {
        return itemSeparator;
    }

    /**
     * 複数の範囲の区切り文字の指定。
     * 現在は1文字のみサポート。
     */
    public void setItemSeparator(String separator) {
        itemSeparator = separator;
    }

    private boolean isItemSeparator(char ch) {
        return itemSeparator.indexOf(ch) >= 0;
    }

    /**
     * 範囲の区切り文字の取得。
     * 現在は1文字のみサポート。
     *
     * @return   String 範囲の区切り文字
     */
    public String getRangeSeparator() {
        return rangeSeparator;
    }

    /**
     * 範囲の区切り文字の指定。
     * 現在は1文字のみサポート。
     */
    public void setRangeSeparator(String separator) {
        rangeSeparator = separator;
    }

    private boolean isRangeSeparator(char ch) {
        return rangeSeparator.indexOf(ch) >= 0;
    }

    /**
     * 値の開始区切り文字の取得。
     * 現在は1文字のみサポート。
     *
     * @return   String 値の開始区切り文字
     */
    public String getValueBeginSeparator() {
        return valueBeginSeparator;
    }

    /**
     * 値の開始区切り文字の指定。
     * 現在は1文字のみサポート。
     */
    public void setValueBeginSeparator(String separator) {
        valueBeginSeparator = separator;
    }

    private boolean isValueBeginSeparator(char ch) {
        return valueBeginSeparator.indexOf(ch) >= 0;
    }

    /**
     * 値の終了区切り文字の取得。
     * 現在は1文字のみサポート。
     *
     * @return   String 値の終了区切り文字
     */
    public String getValueEndSeparator() {
        return valueEndSeparator;
    }

    /**
     * 値の終了区切り文字の指定。
     * 現在は1文字のみサポート。
     */
    public void setValueEndSeparator(String separator) {
        valueEndSeparator = separator;
    }

    private boolean isValueEndSeparator(char ch) {
        return valueEndSeparator.indexOf(ch) >= 0;
    }

    /**
     * 範囲の文字列を追加します。
     *
     * @param    rangeText 範囲の文字列
     */
    public void addRange(String rangeText) {

        // Makes one pass, collecting characters in sb. An item separator ends an entry, and a
        // range separator moves sb into beginstr. A value-begin character copies everything up to
        // the value-end character literally, so "(1-2)-5" gives the range "1-2".."5". For example,
        // "1-3,5" adds 1..3 and then 5..5. A second range separator in one entry, as in "1-3-5",
        // stops parsing, and the final addRangeItem still adds 1..3.
        int len = rangeText.length();
        String beginstr = null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char c = rangeText.charAt(i);
            if (isItemSeparator(c)) {
                // 一区切り文字の処理
                addRangeItem(beginstr, sb.toString());
                beginstr = null;
                sb = new StringBuilder();
            } else if (isRangeSeparator(c)) {
                if (beginstr != null) {
                    // 構文エラー
                    break;
                }

                beginstr = sb.toString();
                sb = new StringBuilder();
            } else if (isValueBeginSeparator(c)) {
                // Bracketed characters are appended without separator checks; if no end character
                // follows, the rest of the text becomes part of the value.
                for (i++; i < len; i++) {
                    c = rangeText.charAt(i);
                    if (isValueEndSeparator(c)) {
                        break;
                    }
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }

        // Adds the last entry, which has no item separator after it.
        addRangeItem(beginstr, sb.toString());
    }

    /**
     * An empty side becomes null, meaning an open end: "-5" gives minimum..5, "3-" gives
     * 3..maximum and "-" alone gives the whole range. Without a range separator, a non-empty entry
     * becomes a single-value range, and an empty entry such as the one between ",," is ignored.
     */
    private void addRangeItem(String beginstr, String endstr) {
        if (beginstr != null) {
            Comparable begin = null;
            if (!beginstr.equals("")) {
                begin = createComparable(beginstr.trim());
            }

            Comparable end = null;
            if (!endstr.equals("")) {
                end = createComparable(endstr.trim());
            }

            addRange(begin, end);
        } else if (!endstr.equals("")) {
            Comparable value = createComparable(endstr);
            addRange(value, value);
        }
    }

    /**
     * 文字列からComparable型を生成します。デフォルトの
     * 実装では何もしません。派生クラスでは独自の構文を
     * 変換する処理を記述できます。
     *
     * @param    str 文字列
     * @return   生成された値
     */
    protected Comparable createComparable(String str) {
        // Returning the text unchanged makes values compare as Strings, so "10" sorts before "9".
        return str;
    }

    /**
     * 範囲を追加します。
     *
     * @param    begin 開始値
     * @param    end 終了値
     */
    public void addRange(Comparable begin, Comparable end) {
        // The RangeItem constructor swaps reversed ends, so addRange(5, 1) stores 1..5.
        add(new RangeItem(begin, end));
    }

    /**
     * 範囲を追加します。
     *
     * @param    range 追加する範囲オブジェクト
     */
    public void addRange(ComparableRange range) {
        // Open ends come back as null from getMinimum/getMaximum and are recreated as open ends,
        // so the copied ranges match the source.
        Iterator i = range.rangeSet.iterator();
        while (i.hasNext()) {
            RangeItem listitem = (RangeItem) i.next();
            addRange(listitem.getMinimum(), listitem.getMaximum());
        }
    }

    /**
     * 指定された値がこの範囲内にあるか。
     *
     * @param    value 値
     * @return   ある場合はtrueを返す。
     */
    public boolean isInclude(Comparable value) {
        // A null would otherwise be read as two open ends, giving a whole range that overlaps any
        // stored range.
        if (value == null) {
            throw new NullPointerException();
        }

        // A value is included when some stored range overlaps the one-point range value..value;
        // ends are inclusive.
        return isOverlap(new RangeItem(value, value));
    }

    /**
     * 範囲を文字列形式で返します。
     *
     * @return   文字列
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();

        Iterator i = rangeSet.iterator();
        while (i.hasNext()) {
            RangeItem listitem = (RangeItem) i.next();
            buf.append(listitem.toString());

            if (i.hasNext()) {
                // Ranges are joined with the first character of itemSeparator only.
                buf.append(itemSeparator.charAt(0));
            }
        }

        return buf.toString();
    }

    /**
     * 範囲が空か。
     *
     * @return   空の場合はtrue
     */
    public boolean isEmpty() {
        return rangeSet.isEmpty();
    }

    /**
     * 範囲をクリアします。
     */
    public void clear() {
        rangeSet.clear();
    }

    /**
     * 範囲の最小値を返す。
     *
     * @return   最小値or範囲が空の場合はnull
     *
     */
    public Comparable getMinimum() {
        // The first element is the lowest range. A null result also comes from an open lower end,
        // because the minimum sentinel holds no value.
        RangeItem listitem = rangeSet.isEmpty() ? null : (RangeItem) rangeSet.first();
        if (listitem == null) {
            return null;
        }

        return listitem.getMinimum();
    }

    /**
     * 範囲の最大値を返す。
     *
     * @return   最大値or範囲が空の場合はnull
     *
     */
    public Comparable getMaximum() {
        // As with getMinimum, an open upper end yields null even when ranges exist.
        RangeItem listitem = rangeSet.isEmpty() ? null : (RangeItem) rangeSet.last();
        if (listitem == null) {
            return null;
        }

        return listitem.getMaximum();
    }

    public RangeItem[] getRangeItem() {
        // Returns a new array in ascending range order.
        return (RangeItem[]) rangeSet.toArray(new RangeItem[0]);
    }

    /**
     * Repeatedly takes the first stored range not wholly below item. If that range overlaps, it is
     * merged into item and removed, and the search runs again, so one insert can absorb several
     * ranges. With 1-3 and 5-7 stored, adding 2-6 first merges into 1-6, then into 1-7, leaving
     * one range.
     */
    private void add(RangeItem item) {
        while (true) {
            Iterator i = rangeSet.tailSet(item).iterator();
            if (i.hasNext()) {
                RangeItem listitem = (RangeItem) i.next();
                if (listitem.equals(item)) {
                    item = item.merge(listitem);
                    if (item == null) {
                        throw new NullPointerException();
                    }
                    i.remove();
                    continue;
                }
            }

            break;
        }

        rangeSet.add(item);
    }

    /**
     * Ranges ahead of tailSet lie wholly below item. If the first range in tailSet does not
     * overlap, it starts above item's end, and the ranges after it start later still.
     */
    private boolean isOverlap(RangeItem item) {
        SortedSet set = rangeSet.tailSet(item);
        Iterator i = set.iterator();
        if (i.hasNext()) {
            RangeItem listitem = (RangeItem) i.next();
            if (listitem.equals(item)) {
                return true;
            }
        }

        return false;
    }

//- RangeItemValue
    /**
     * RangeItemの値と種別を保持するクラスです。
     */
    public class RangeItemValue implements Comparable {
        /**
         * Type codes: the minimum sentinel sorts below every value and the maximum sentinel above
         * every value; only the middle type carries a Comparable.
         */
        static final int MinimumValue = 1;
        static final int MidiumValue = 2;
        static final int MaximumValue = 3;
        private int type;
        private Comparable value = null;

        /**

         * @param    type 値のタイプ
         *
         */
        RangeItemValue(int type) {
            this.type = type;
        }

        /**

         * @param    value Comparableオブジェクト。中間の値を保持する
         */
        RangeItemValue(Comparable value) {
            this.value = value;
            this.type = MidiumValue;
        }

        /**
         * Two minimum or two maximum sentinels compare equal, a sentinel against a middle value is
         * decided by the type alone, and two middle values use the wrapped value's own compareTo.
         */
        public int compareTo(Object obj) {

            RangeItemValue item = (RangeItemValue) obj;

            if (type == MinimumValue) {
                if (item.type == MinimumValue) {
                    return 0;
                } else if (item.type == MidiumValue) {
                    return -1;
                } else if (item.type == MaximumValue) {
                    return -1;
                }
            } else if (type == MidiumValue) {
                if (item.type == MinimumValue) {
                    return 1;
                } else if (item.type == MidiumValue) {
                    return value.compareTo(item.value);
                } else if (item.type == MaximumValue) {
                    return -1;
                }
            } else if (type == MaximumValue) {
                if (item.type == MinimumValue) {
                    return 1;
                } else if (item.type == MidiumValue) {
                    return 1;
                } else if (item.type == MaximumValue) {
                    return 0;
                }
            }

            // ここにきたら不正な値
            throw new RuntimeException();
        }

        public boolean equals(Object obj) {
            return compareTo(obj) == 0;
        }

        /**
         * Sentinels print as empty text, so an open range prints as "-5" or "3-", which addRange
         * reads back as the same open end.
         */
        public String toString() {
            if (value != null) {
                return value.toString();
            }

            return "";
        }

        /**
         * 値を取り出します。
         *
         * @return   Comparableオブジェクト
         */
        public Comparable getValue() {
            return value;
        }
    }

//- RangeItem
    /**
     * 指定範囲の開始と終了の比較クラス。
     */
    public class RangeItem implements Comparable {
        private RangeItemValue begin;
        private RangeItemValue end;

        /**

         * @param    begin 開始値
         * @param    end 終了値
         */
        private RangeItem(RangeItemValue begin, RangeItemValue end) {
            this.begin = begin;
            this.end = end;
        }

        /**

         * @param    begin 開始値
         * @param    end 終了値
         */
        public RangeItem(Comparable begin, Comparable end) {
            // Ends are compared only when both are non-null; a null end becomes a sentinel
            // whatever the other end is.
            if (begin != null && end != null) {
                // 開始値が終了値より大きい場合は入れ替えます。
                if (begin.compareTo(end) > 0) {
                    Comparable tmp = begin;
                    begin = end;
                    end = tmp;
                }
            }

            if (begin == null) {
                this.begin = new RangeItemValue(RangeItemValue.MinimumValue);
            } else {
                this.begin = new RangeItemValue(begin);
            }

            if (end == null) {
                this.end = new RangeItemValue(RangeItemValue.MaximumValue);
            } else {
                this.end = new RangeItemValue(end);
            }
        }

        /**
         * Returns 0 for any overlap, including shared ends: 1..3 and 3..5 compare equal because 3
         * is not below 3. The set therefore relies on its stored ranges not overlapping one
         * another.
         */
        public int compareTo(Object obj) {
            RangeItem item = (RangeItem) obj;

            // this.end < obj.begin ?
            if (this.end.compareTo(item.begin) < 0) {
                return -1;
            }

            // this.begin > obj.end ?
            if (this.begin.compareTo(item.end) > 0) {
                return 1;
            }

            return 0;
        }

        public boolean equals(Object obj) {
            return compareTo(obj) == 0;
        }

        // 重なる二つの範囲を結合した範囲を返す。重ならない場合はnull
        RangeItem merge(RangeItem item) {
            // Returns item or this when one contains the other, otherwise a new range from the
            // lower begin to the higher end; e.g. 1..4 merged with 3..8 gives 1..8.
            if (isIncludedIn(item)) {
                return item;
            }
            if (isIncludes(item)) {
                return this;
            }
            if (isOverwrap(item)) {
                return new RangeItem((this.begin.compareTo(item.begin) < 0) ? this.begin : item.begin, (this.end.compareTo(item.end) > 0) ? this.end : item.end);
            }
            return null;
        }

        boolean isIncludedIn(RangeItem item) {
            return this.begin.compareTo(item.begin) >= 0 && this.end.compareTo(item.end) <= 0;
        }

        boolean isIncludes(RangeItem item) {
            return item.begin.compareTo(this.begin) >= 0 && item.end.compareTo(this.end) <= 0;
        }

        /**
         * True when the two ranges share at least one point.
         */
        boolean isOverwrap(RangeItem item) {
            return item.begin.compareTo(this.end) <= 0 && item.end.compareTo(this.begin) >= 0;
        }

        /**
         * The value-end character is not tested here, because addRange reads it as an ordinary
         * character outside brackets; getEscapedString handles it separately.
         */
        private boolean isIncludeSeparatorChar(String str) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (isRangeSeparator(ch) || isItemSeparator(ch) || isValueBeginSeparator(ch)) {
                    return true;
                }
            }

            return false;
        }

        private int indexValueEndSeparator(String str) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (isValueEndSeparator(ch)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Wraps text that contains a separator in value brackets. A value-end character would
         * close the bracket early, so the text is split at the first one, which is written bare
         * between separately escaped halves. For example, "a,b)c" becomes "(a,b))c", which
         * addRange reads back as "a,b)c".
         */
        private String getEscapedString(String str) {
            if (!isIncludeSeparatorChar(str)) {
                return str;
            }

            int index = indexValueEndSeparator(str);
            if (index == -1) {
                // 値の区切り文字の終了区切り文字がない場合は、そこで囲いのかっこを入れる。

                return valueBeginSeparator.charAt(0) + str + valueEndSeparator.charAt(0);
            } else {
                // 値の区切り文字の終了区切り文字がある場合は、そこまでをエスケープし、その後の一文字を追加して
                // 再帰呼出し。

                StringBuilder sb = new StringBuilder();
                sb.append(getEscapedString(str.substring(0, index)));
                sb.append(str.substring(index, index + 1));

                if (str.length() > index + 1) {
                    sb.append(getEscapedString(str.substring(index + 1)));
                }
                return sb.toString();
            }
        }

        public String toString() {
            String beginstr;
            // A range whose begin equals its end prints as one value; otherwise the two escaped
            // ends are joined by the first range-separator character.
            if (begin.compareTo(end) == 0) {

                beginstr = getEscapedString(begin.toString());
                return beginstr;
            } else {
                beginstr = getEscapedString(begin.toString());
                String endstr = getEscapedString(end.toString());
                return beginstr + rangeSeparator.charAt(0) + endstr;
            }
        }

        /**
         * Returns null for an open lower end.
         */
        public Comparable getMinimum() {
            return begin.getValue();
        }

        public Comparable getMaximum() {
            return end.getValue();
        }
    }
}
