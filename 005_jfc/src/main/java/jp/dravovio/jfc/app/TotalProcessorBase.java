package jp.dravovio.jfc.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 情報加工処理処理のプロセッサ
 * <pre/>
 *
 *
 */
public abstract class TotalProcessorBase implements ITotalProcessor {

    /**
     * コンストラクタ
     */
    public TotalProcessorBase() {
        // Runs before any subclass field initializers, so an override of init() sees the subclass
        // fields still at their default values.
        init();
    }

    @Override
    public void init() {
    }

    @Override
    public Object getResult(ActionParameter p) {
        // Base default; subclasses that produce a result override this.
        return null;
    }

    @Override
    public void process(Object target, ActionParameter p) {
    }

    /**
     * Sumを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void sum(Map<String, MajorObject> valueMap, String key, long value) {
        // A missing key is created on first use, so every accumulator here also registers the key
        // in valueMap. The long and double overloads write separate fields, so feeding both into
        // one key keeps two independent totals.
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // Long addition wraps silently on overflow; for example, Long.MAX_VALUE + 1 becomes
        // Long.MIN_VALUE.
        obj.value_long += value;
    }

    /**
     * Sumを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void sum(Map<String, MajorObject> valueMap, String key, double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // Double totals carry rounding error; adding 0.1 ten times gives 0.9999999999999999, not
        // 1.0.
        obj.value_double += value;
    }

    /**
     * Countを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void count(Map<String, MajorObject> valueMap, String key, long value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        obj.count++;
    }

    /**
     * Countを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void count(Map<String, MajorObject> valueMap, String key, double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        obj.count++;
    }

    /**
     * Averageを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void avg(Map<String, MajorObject> valueMap, String key, long value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // Only the count and the running total are kept, and getAvg divides them. The count field
        // is shared with count(), so using both on one key counts each value twice.
        obj.count++;
        obj.value_long += value;
    }

    /**
     * Averageを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void avg(Map<String, MajorObject> valueMap, String key, double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        obj.count++;
        obj.value_double += value;
    }

    /**
     * Maxを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void max(Map<String, MajorObject> valueMap, String key, long value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // A key created here starts at 0, so the first value is compared with 0. Max of -5 and -3
        // gives 0 unless the key was seeded first with init(valueMap, key, initValue).
        obj.value_long = Math.max(obj.value_long, value);
    }

    /**
     * Maxを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void max(Map<String, MajorObject> valueMap, String key, double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        obj.value_double = Math.max(obj.value_double, value);
    }

    /**
     * Minを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void min(Map<String, MajorObject> valueMap, String key, long value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // With the same 0 start, min of 4 and 7 gives 0. Seed the key through init with the first
        // value or an upper bound.
        obj.value_long = Math.min(obj.value_long, value);
    }

    /**
     * Minを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void min(Map<String, MajorObject> valueMap, String key, double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        obj.value_double = Math.min(obj.value_double, value);
    }

    /**
     * 乗算
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void multi(Map<String, MajorObject> valueMap, String key, long value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // A fresh key starts at 0, which makes every product 0, so seed it first with
        // init(valueMap, key, 1L). Seeded with 1, the values 2 and 3 give 6. Overflow wraps as in
        // any long multiplication.
        obj.value_long *= value;
    }

    /**
     * 乗算
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void multi(Map<String, MajorObject> valueMap, String key, double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // For doubles, seed with init(valueMap, key, 1.0) for the same reason.
        obj.value_double *= value;
    }

    /**
     * メディアンを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void median(Map<String, MajorObject> valueMap, String key,
            long value) {
        // Median, mode, stdev and var all append to the same per-key list. Calling, say, median
        // and stdev with one value on one key stores it twice and changes both results.
        addLongToList(valueMap, key, value);
    }

    /**
     * メディアンを取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void median(Map<String, MajorObject> valueMap, String key,
            double value) {
        addDoubleToList(valueMap, key, value);
    }

    /**
     * 最頻値を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void mode(Map<String, MajorObject> valueMap, String key, long value) {
        addLongToList(valueMap, key, value);
    }

    /**
     * 最頻値を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void mode(Map<String, MajorObject> valueMap, String key,
            double value) {
        addDoubleToList(valueMap, key, value);
    }

    /**
     * 標準偏差を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void stdev(Map<String, MajorObject> valueMap, String key, long value) {
        addLongToList(valueMap, key, value);
    }

    /**
     * 標準偏差を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void stdev(Map<String, MajorObject> valueMap, String key,
            double value) {
        addDoubleToList(valueMap, key, value);
    }

    /**
     * 標準偏差（母集団）を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void stdevp(Map<String, MajorObject> valueMap, String key,
            long value) {
        addLongToList(valueMap, key, value);
    }

    /**
     * 標準偏差（母集団）を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void stdevp(Map<String, MajorObject> valueMap, String key,
            double value) {
        addDoubleToList(valueMap, key, value);
    }

    /**
     * 分散を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void var(Map<String, MajorObject> valueMap, String key, long value) {
        addLongToList(valueMap, key, value);
    }

    /**
     * 分散を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void var(Map<String, MajorObject> valueMap, String key, double value) {
        addDoubleToList(valueMap, key, value);
    }

    /**
     * 分散(母集団)を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void varp(Map<String, MajorObject> valueMap, String key, long value) {
        addLongToList(valueMap, key, value);
    }

    /**
     * 分散(母集団)を取る
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 数値
     */
    public void varp(Map<String, MajorObject> valueMap, String key, double value) {
        addDoubleToList(valueMap, key, value);
    }

    /**
     * Longのオブジェクトのリストに加算する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 加算する longの値
     */
    private void addLongToList(Map<String, MajorObject> valueMap, String key,
            long value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // The list is created just before its first add, so a non-null list always holds at least
        // one value.
        if (obj.longs == null) {
            obj.longs = new ArrayList<Long>();
        }
        obj.longs.add(Long.valueOf(value));
    }

    /**
     * Doubleのオブジェクトのリストに加算する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value 加算する doubleの値
     */
    private void addDoubleToList(Map<String, MajorObject> valueMap, String key,
            double value) {
        MajorObject obj = valueMap.get(key);
        if (obj == null) {
            obj = init(valueMap, key);
        }
        // The same rule holds for the double list.
        if (obj.doubles == null) {
            obj.doubles = new ArrayList<Double>();
        }
        obj.doubles.add(Double.valueOf(value));
    }

    /**
     * マスターオブジェクトを初期化する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 初期化されたMajorObets
     */
    public MajorObject init(Map<String, MajorObject> valueMap, String key) {
        // This replaces any existing entry for key, and that entry's accumulated values are lost.
        MajorObject mo = new MajorObject();
        valueMap.put(key, mo);
        return mo;
    }

    /**
     * マスターオブジェクトを初期化する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param initValue 初期値
     * @return 初期化されたMajorObets
     */
    public MajorObject init(Map<String, MajorObject> valueMap, String key,
            long initValue) {
        // Only value_long is set; count and both lists start empty.
        MajorObject mo = init(valueMap, key);
        mo.value_long = initValue;
        return mo;
    }

    /**
     * マスターオブジェクトを初期化する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param initValue 初期値
     * @return 初期化されたMajorObets
     */
    public MajorObject init(Map<String, MajorObject> valueMap, String key,
            double initValue) {
        MajorObject mo = init(valueMap, key);
        mo.value_double = initValue;
        return mo;
    }

    /**
     * Sumの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Sumの値
     */
    public long getSumAsLong(Map<String, MajorObject> valueMap, String key) {
        return getValueAsLong(valueMap, key);
    }

    /**
     * Multiの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Multiの値
     */
    public long getMultiAsLong(Map<String, MajorObject> valueMap, String key) {
        return getValueAsLong(valueMap, key);
    }

    /**
     * Maxの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Maxの値
     */
    public long getMaxAsLong(Map<String, MajorObject> valueMap, String key) {
        return getValueAsLong(valueMap, key);
    }

    /**
     * Minの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Minの値
     */
    public long getMinAsLong(Map<String, MajorObject> valueMap, String key) {
        return getValueAsLong(valueMap, key);
    }

    /**
     * 各値を取得する(Long)
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return long値
     */
    private long getValueAsLong(Map<String, MajorObject> valueMap, String key) {
        // A missing key reads as 0, the same as a key whose total is 0.
        MajorObject obj = valueMap.get(key);
        if (obj != null) {
            return obj.value_long;
        }
        return 0;
    }

    /**
     * Sumの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Sumの値
     */
    public double getSumAsDouble(Map<String, MajorObject> valueMap, String key) {
        return getValueAsDouble(valueMap, key);
    }

    /**
     * Multiの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Multiの値
     */
    public double getMultiAsDouble(Map<String, MajorObject> valueMap, String key) {
        return getValueAsDouble(valueMap, key);
    }

    /**
     * Maxの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Maxの値
     */
    public double getMaxAsDouble(Map<String, MajorObject> valueMap, String key) {
        return getValueAsDouble(valueMap, key);
    }

    /**
     * Minの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Minの値
     */
    public double getMinAsDouble(Map<String, MajorObject> valueMap, String key) {
        return getValueAsDouble(valueMap, key);
    }

    /**
     * 各値を取得する(double)
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return double値
     */
    private double getValueAsDouble(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null) {
            return obj.value_double;
        }
        return 0;
    }

    /**
     * Countの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Countの値
     */
    public long getCount(Map<String, MajorObject> valueMap, String key) {
        // A missing key gives 0.
        MajorObject obj = valueMap.get(key);
        if (obj != null) {
            return obj.count;
        }
        return 0;
    }

    /**
     * Averageの値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return Averageの値
     */
    public double getAvg(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        // A missing key, or a key with no avg calls, gives NaN rather than 0. Example: long values
        // 3 and 4 give a total of 7 over a count of 2, so 3.5.
        if (obj != null && obj.count > 0) {
            if (obj.value_long != 0) {
                return ((double) obj.value_long / obj.count);
            } else if (obj.value_double != 0) {
                return (obj.value_double / obj.count);
            }
            return 0;
        }
        return Double.NaN;
    }

    /**
     * 中央値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 中央値
     */
    public double getMedian(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        // Long values take priority; the double list is read only when no long values were
        // recorded for the key. Each call copies the list into a new primitive array.
        if (obj != null && obj.longs != null) {
            return ExcelFunction.MEDIAN(ArrayUtils.toPrimitive(obj.longs
                    .toArray(new Long[obj.longs.size()])));
        } else if (obj != null && obj.doubles != null) {
            return ExcelFunction.MEDIAN(ArrayUtils.toPrimitive(obj.doubles
                    .toArray(new Double[obj.doubles.size()])));
        }
        return Double.NaN;
    }

    /**
     * 最頻値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 最頻値
     */
    public long getModeAsLong(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null && obj.longs != null) {
            return ExcelFunction.MODE(ArrayUtils.toPrimitive(obj.longs
                    .toArray(new Long[obj.longs.size()])));
        }
        // Long.MIN_VALUE signals that no long values were recorded for the key.
        return Long.MIN_VALUE;
    }

    /**
     * 最頻値を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 最頻値
     */
    public double getModeAsDouble(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null && obj.doubles != null) {
            return modeOf(obj.doubles);
        }
        return Double.NaN;
    }

    /**
     * doubleのリストの最頻値を求める(同数の場合は先に現れた値)
     * @param values 値のリスト
     * @return 最頻値
     */
    private double modeOf(List<Double> values) {
        double mode = Double.NaN;
        int best = 0;
        for (Double v : values) {
            int n = 0;
            for (Double w : values) {
                if (w.equals(v)) {
                    n++;
                }
            }
            if (n > best) {
                best = n;
                mode = v.doubleValue();
            }
        }
        return mode;
    }

    /**
     * 標準偏差を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 標準偏差
     */
    public double getStdev(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null && obj.longs != null) {
            return ExcelFunction.STDEV(ArrayUtils.toPrimitive(obj.longs
                    .toArray(new Long[obj.longs.size()])));
        } else if (obj != null && obj.doubles != null) {
            return ExcelFunction.STDEV(ArrayUtils.toPrimitive(obj.doubles
                    .toArray(new Double[obj.doubles.size()])));
        }
        return Double.NaN;
    }

    /**
     * 標準偏差(母集団)を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 標準偏差
     */
    public double getStdevp(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null && obj.longs != null) {
            return ExcelFunction.STDEVP(ArrayUtils.toPrimitive(obj.longs
                    .toArray(new Long[obj.longs.size()])));
        } else if (obj != null && obj.doubles != null) {
            return ExcelFunction.STDEVP(ArrayUtils.toPrimitive(obj.doubles
                    .toArray(new Double[obj.doubles.size()])));
        }
        return Double.NaN;
    }

    /**
     * 分散を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 分散
     */
    public double getVar(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null && obj.longs != null) {
            return ExcelFunction.VAR(ArrayUtils.toPrimitive(obj.longs
                    .toArray(new Long[obj.longs.size()])));
        } else if (obj != null && obj.doubles != null) {
            return ExcelFunction.VAR(ArrayUtils.toPrimitive(obj.doubles
                    .toArray(new Double[obj.doubles.size()])));
        }
        return Double.NaN;
    }

    /**
     * 分散(母集団)を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @return 分散(母集団)
     */
    public double getVarp(Map<String, MajorObject> valueMap, String key) {
        MajorObject obj = valueMap.get(key);
        if (obj != null && obj.longs != null) {
            return ExcelFunction.VARP(ArrayUtils.toPrimitive(obj.longs
                    .toArray(new Long[obj.longs.size()])));
        } else if (obj != null && obj.doubles != null) {
            return ExcelFunction.VARP(ArrayUtils.toPrimitive(obj.doubles
                    .toArray(new Double[obj.doubles.size()])));
        }
        return Double.NaN;
    }

    /**
     * 要素数を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param value カウント対象の要素
     */
    public void count(Map<String, Map<String, Long>> valueMap, String key,
            String value) {
        // A null or empty value is skipped and not counted.
        if (value == null || value.length() == 0) {
            return;
        }
        // The inner map for key must already be in valueMap, because this method does not create
        // it.
        Map<String, Long> _objectMap = valueMap.get(key);
        Long _count = _objectMap.get(value);
        if (_count == null) {
            _count = Long.valueOf(0);
        }
        // Example: counting "a", "b", "a" leaves a=2, b=1.
        _objectMap.put(value, _count + 1);
    }

    /**
     * 要素数を取得する
     * @param valueMap マスターオブジェクトのMap
     * @param key 取得に使用するキー
     * @param ids カウント対象の要素
     */
    public void count(Map<String, Map<String, Long>> valueMap, String key,
            String[] ids) {
        // Only a null array is skipped. Empty strings in it are counted, unlike in the
        // single-value overload, and repeated ids each add 1.
        if (ids == null) {
            return;
        }
        Map<String, Long> _masterMap = valueMap.get(key);
        for (int i = 0; i < ids.length; i++) {
            Long _count = _masterMap.get(ids[i]);
            if (_count == null) {
                _count = Long.valueOf(0);
            }
            _masterMap.put(ids[i], _count + 1);
        }
    }

    /**
     * マスタ要素オブジェクトクラス
     */
    private class MajorObject {
        /** リスト */
        List<Long> longs;
        /** リスト */
        List<Double> doubles;
        /** カウント数 */
        long count;
        /** 数値 */
        long value_long;
        /** 数値 */
        double value_double;
    }
}
