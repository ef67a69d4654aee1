/*
 * Builds the display items for master code lists on combo boxes, radio buttons and check boxes,
 * and picks selections out of those items. Most builders follow the same steps: copy each Master's
 * id, priority and locale-resolved content into a new item of the requested class, then mark it
 * chosen if it matches the selected code(s). They then drop or flag rows whose valid value fails
 * JFCUtils.isValidValue, and sort with the caller's comparator. The update builders also set error
 * codes through setErrorcode. They may prepend "no selection" or "all" entries after sorting. The
 * static helpers only read the choose flags that the builders set.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.master.Master;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * マスタ変換用補助クラス。
 */
public abstract class PresentationPHelperPart1_master<S, P> extends PresentationPHelperBase<S, P> {

    @SuppressWarnings("unused")
    private static final Logger logger = LogManager.getLogger(PresentationPHelperPart1_master.class);

    /**
     * MPからVPのマスタコード(SingleMode,COMBO用)を作成します。
    **/
    protected void setMasterComboCode4Show(JFCPresentationModelitemStorerefInt r_code, Master code_m,
            String invalidMark, ActionParameter p) {
        // A null master leaves r_code untouched, so the caller keeps whatever values it already
        // held.
        if (code_m == null) {
            return;
        }
        r_code.setId(code_m.getId());
        r_code.setPriority(code_m.getPriority());
        r_code.setContent(JFCUtils.interpretContentByLocale(p, code_m.getContent()));
        r_code.setChoose(true);
        // The invalid mark is appended after locale resolution, so it always trails the displayed
        // text; content "Tokyo" with mark "*" shows "Tokyo*".
        if (!JFCUtils.isValidValue(code_m.getValid())) {
            r_code.setContent(r_code.getContent() + invalidMark);
            r_code.setInvalid(true);
        }
    }

    /**
     * MPからVPのマスタコード(SingleMode,COMBO用)を作成します。
    **/
    protected <T extends JFCPresentationModelitemStorerefInt> T[] setMasterComboCode4Update(Master[] code_ary, Integer code,
                boolean useRolevalid, String invalidMark, Class<T> clazz, Comparator comparator, String alloption, String noselection,
                String[] noselections, boolean isConditionFlag, String varname, ActionParameter p) {

        if (code_ary == null)
            return null;

        // Guarantees at most one chosen item. Only the first master whose id equals code is
        // chosen, and the synthetic entries below are chosen only if nothing was chosen here.
        boolean setChooseFlag = false;
        LinkedList<T> list = new LinkedList<T>();
        T r_code = null;
        for (int i = 0; i < code_ary.length; i++) {
            r_code = ClassUtils.newInstance(clazz);
            r_code.setId(code_ary[i].getId());
            r_code.setPriority(code_ary[i].getPriority());
            r_code.setContent(JFCUtils.interpretContentByLocale(p, code_ary[i].getContent()));
            if (!setChooseFlag && code != null) {
                if (r_code.getId() == code) {
                    r_code.setChoose(true);
                    setChooseFlag = true;
                }
            }
            // エラーコードセット
            setErrorcode((JFCPresentationModelitemStorerefInt)r_code, varname, p);
            // With useRolevalid, valid rows are kept. An invalid row survives only when it is the
            // current selection, so a stored value still displays, flagged and marked; other
            // invalid rows are dropped. Without useRolevalid every row is kept unmarked.
            if (useRolevalid) {
                if (JFCUtils.isValidValue(code_ary[i].getValid())) {
                    list.add(r_code);
                } else if (r_code.getChoose()) {    // Rolecheckで外している為valid外だが選択されている項目は追加
                    r_code.setContent(r_code.getContent() + invalidMark);
                    r_code.setInvalid(true);
                    list.add(r_code);
                }
            } else {
                list.add(r_code);
            }
        }
        // Sorting happens before the synthetic entries are prepended, so those always stay at the
        // top whatever the comparator does with their priorities.
        Collections.sort(list, comparator);

        if (alloption != null || noselection != null) {
            r_code = ClassUtils.newInstance(clazz);
            boolean _isNoselection = false;
            if (noselection != null) {
                // On a condition (search) screen the placeholder gets the sentinel id
                // Integer.MIN_VALUE. On other screens it is flagged as having no id instead.
                if (isConditionFlag) {
                    if (noselections != null) {
                        for (int i = 0; i < noselections.length; i++) {
                            // 検索条件画面の「未選択」項目だった場合
                            if (noselections[i].equals(varname)) {
                                _isNoselection = true;
                                break;
                            }
                        }
                    }
                    r_code.setId(Integer.MIN_VALUE);
                } else {
                    r_code.setNoId(true);
                }
                r_code.setPriority(Integer.MAX_VALUE - 1);
                r_code.setContent(JFCUtils.getRValue("__jfc_helper.s2p.common.noselection", p.locale));
                // On a condition screen the placeholder is pre-chosen only when varname appears in
                // noselections. Elsewhere it is pre-chosen when no code was given. Either way,
                // this happens only if no real item matched.
                if ((isConditionFlag && !setChooseFlag && _isNoselection)    //検索条件の「未選択」の場合
                        || (!isConditionFlag && !setChooseFlag && code == null)) {
                    r_code.setChoose(true);
                    setChooseFlag = true;
                }
                // エラーコードセット
                setErrorcode((JFCPresentationModelitemStorerefInt)r_code, varname, p);
                list.addFirst(r_code);
            }
            // When noselection is null, the unused instance created above is reused for the "all"
            // entry; otherwise a second instance is needed.
            if (alloption != null) {
                if (noselection != null) {
                    r_code = ClassUtils.newInstance(clazz);
                }
                r_code.setNoId(true);
                r_code.setPriority(Integer.MAX_VALUE);
                r_code.setContent(JFCUtils.getRValue("__jfc_helper.s2p.common.alloption", p.locale));
                // If both entries exist on a non-condition screen and code is null, the
                // placeholder has already taken the choice, so "all" stays unchosen.
                if (!setChooseFlag && code == null) {
                    r_code.setChoose(true);
                    setChooseFlag = true;
                }
                // エラーコードセット
                setErrorcode((JFCPresentationModelitemStorerefInt)r_code, varname, p);
                // Because both use addFirst, the final order with both options is: all, no
                // selection, then the sorted master items.
                list.addFirst(r_code);
            }
        }
        // Array.newInstance yields an array whose runtime component type is clazz, sized exactly
        // to the kept items; an empty input yields an empty array, not null.
        return list.toArray((T[])Array.newInstance(clazz, list.size()));
    }

    /**
     * MPからVPのマスタコード(SingleMode,RADIO用)を作成します。
    **/
    protected <T extends JFCPresentationModelitemStorerefInt> T[] setMasterRadioCode4Show(Master[] code_ary, Integer code, String invalidMark,
            Class<T> clazz, Comparator comparator, boolean displaynotcheckeditemFlag, ActionParameter p) {

        if (code_ary == null)
            return null;

        List<T> list = new ArrayList<T>(code_ary.length);
        T r_code = null;
        for (int i = 0; i < code_ary.length; i++) {
            r_code = ClassUtils.newInstance(clazz);
            r_code.setId(code_ary[i].getId());
            r_code.setPriority(code_ary[i].getPriority());
            r_code.setContent(JFCUtils.interpretContentByLocale(p, code_ary[i].getContent()));
            // There is no single-choice guard here, so every master whose id equals code is
            // chosen.
            if (code != null) {
                if (r_code.getId() == code)
                    r_code.setChoose(true);
            }
            // With displaynotcheckeditemFlag false only the chosen items are listed. Unlike the
            // combo and check builders, kept invalid rows are never dropped, only flagged and
            // marked.
            if (displaynotcheckeditemFlag
                    || (!displaynotcheckeditemFlag && r_code.getChoose())) {
                if (!JFCUtils.isValidValue(code_ary[i].getValid())) {
                    r_code.setContent(r_code.getContent() + invalidMark);
                    r_code.setInvalid(true);
                }
                list.add(r_code);
            }
        }
        Collections.sort(list, comparator);
        return list.toArray((T[])Array.newInstance(clazz, list.size()));
    }

    /**
     * 選択された値を返します。選択がなく要素が1件のみの場合はその要素を返します。
    **/
    public static <T extends JFCPresentationModelitemStorerefInt> T setMasterRadioCodeSingle(T[] ary) {
        // Returns the first chosen item. Failing that, it returns the lone element of a
        // one-element array; an empty array, or several unchosen items, gives null.
        if (ary == null) {
            return null;
        }
        T ret = null;
        for(T item : ary) {
            if(item.getChoose()) {
                ret = item;
                break;
            }
        }
        if (ret != null) {
            return ret;
        }
        if(ArrayUtils.getLength(ary) == 1) {
            return ary[0];
        }
        return null;
    }    

    /**
     * MPからVPのマスタコード(MultipleMode)を作成します。
    **/
    public static <T extends JFCPresentationModelitemStorerefInt> T[] setMasterCodeMultiple(T[] ary, Class<T> clazz) {
        if (ary == null) {
            return null;
        }
        // Keeps chosen items in their existing order; with none chosen the result is a zero-length
        // array of clazz.
        List<T> list = new ArrayList<T>();
        for(T item : ary) {
            if(item.getChoose()) {
                list.add(item);
            }
        }
        return list.toArray((T[])Array.newInstance(clazz, list.size()));
    }

    /**
     * MPからVPのマスタコードの値を一括して配列にまとめる。(MultipleMode)
    **/
    public static <T extends JFCPresentationModelitemStorerefInt> String[] setMasterCodeMultipleAsString(T[] ary, Class<T> clazz) {
        if (ary == null) {
            return null;
        }
        // Reuses the chosen-item filter, then collects display contents rather than ids, so any
        // appended invalid mark is part of each string.
        ary = setMasterCodeMultiple(ary, clazz);
        List<String> list = new ArrayList<String>();
        for(T item : ary) {
            list.add(item.getContent());
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * MPからVPのマスタコード(CheckMode用)を作成します。
    **/
    protected <T extends JFCPresentationModelitemStorerefInt> T[] setMasterCheckCode4Show(Master[] code_ary, int[] codes, String invalidMark,
            Class<T> clazz, Comparator comparator, boolean displaynotcheckeditemFlag, ActionParameter p) {

        // Unlike the other builders, an empty master array also returns null rather than an empty
        // array.
        if (ArrayUtils.isEmpty(code_ary)) {
            return null;
        }

        List<T> list = new ArrayList<T>(code_ary.length);
        T r_code = null;
        for (int i = 0; i < code_ary.length; i++) {
            r_code = ClassUtils.newInstance(clazz);
            r_code.setId(code_ary[i].getId());
            r_code.setPriority(code_ary[i].getPriority());
            r_code.setContent(JFCUtils.interpretContentByLocale(p, code_ary[i].getContent()));

            // Each master is checked against every selected code; the break stops at the first
            // match since one hit is enough. A null codes array leaves everything unchosen.
            if (codes != null) {
                for (int j = 0; j < codes.length; j++) {
                    if (r_code.getId() == codes[j]) {
                        r_code.setChoose(true);
                        break;
                    }
                }
            }

            // The display filter runs first, then the valid filter. An invalid row appears only
            // when it is chosen, flagged and marked, whether or not unchosen rows are shown.
            if (displaynotcheckeditemFlag
                    || (!displaynotcheckeditemFlag && r_code.getChoose())) {
                if (JFCUtils.isValidValue(code_ary[i].getValid())) {
                    list.add(r_code);
                } else if (r_code.getChoose()) {
                    r_code.setContent(r_code.getContent() + invalidMark);
                    r_code.setInvalid(true);
                    list.add(r_code);
                }
            }
        }
        Collections.sort(list, comparator);
        return list.toArray((T[])Array.newInstance(clazz, list.size()));
    }

    /**
     * MPからVPのマスタコード(CheckMode,更新用)を作成します。
    **/
    protected <T extends JFCPresentationModelitemStorerefInt> T[] setMasterCheckCode4Update(Master[] code_ary, int[] codes,
            boolean useRolevalid, String invalidMark, Class<T> clazz, Comparator comparator, String[] noselections,
            String varname, ActionParameter p) {

        if (code_ary == null)
            return null;

        T r_code = null;
        LinkedList<T> list = new LinkedList<T>();
        for (int i = 0; i < code_ary.length; i++) {
            r_code = ClassUtils.newInstance(clazz);
            r_code.setId(code_ary[i].getId());
            r_code.setPriority(code_ary[i].getPriority());
            r_code.setContent(JFCUtils.interpretContentByLocale(p, code_ary[i].getContent()));

            // Without a break, duplicate codes simply set the same flag again; the result is the
            // same as a single match.
            if (codes != null) {
                for (int j = 0; j < codes.length; j++) {
                    if (r_code.getId() == codes[j]) {
                        r_code.setChoose(true);
                    }
                }
            }
            // エラーコードセット
            setErrorcode((JFCPresentationModelitemStorerefInt)r_code, varname, p);
            // Same keep-or-flag rule as the combo update: invalid rows stay only when selected.
            if (useRolevalid) {
                if (JFCUtils.isValidValue(code_ary[i].getValid())) {
                    list.add(r_code);
                } else if (r_code.getChoose()) {    // Rolecheckで外しているのにvalid外だが選択されている項目は追加
                    r_code.setContent(r_code.getContent() + invalidMark);
                    r_code.setInvalid(true);
                    list.add(r_code);
                }
            } else {
                list.add(r_code);
            }
        }
        Collections.sort(list, comparator);

        // The "no selection" placeholder is added whenever a noselections array is passed, even an
        // empty one. It is chosen only when varname is listed in it, regardless of which codes
        // were selected.
        if (noselections != null) {
            r_code = ClassUtils.newInstance(clazz);
            boolean _isNoselection = false;
            if (noselections != null) {
                for (int i = 0; i < noselections.length; i++) {
                    // 検索条件画面の「未選択」項目だった場合
                    if (noselections[i].equals(varname)) {
                        _isNoselection = true;
                        break;
                    }
                }
            }

            // Uses the same MIN_VALUE sentinel id and MAX_VALUE-1 priority as the combo
            // placeholder on condition screens.
            r_code.setId(Integer.MIN_VALUE);
            r_code.setPriority(Integer.MAX_VALUE - 1);
            r_code.setContent(JFCUtils.getRValue("__jfc_helper.s2p.common.noselection", p.locale));
            if (_isNoselection) { // 検索条件の「未選択」の場合
                r_code.setChoose(true);
            }
            // エラーコードセット
            setErrorcode((JFCPresentationModelitemStorerefInt)r_code, varname, p);
            // Prepended after sorting, so the placeholder always heads the list.
            list.addFirst(r_code);
        }
        return list.toArray((T[])Array.newInstance(clazz, list.size()));
    }

    /**
     * MPからVPのマスタコード(CheckMode,全件用)を作成します。
    **/
    protected <T extends JFCPresentationModelitemStorerefInt> T[] setMasterCheckCode4All(Master[] code_ary, String invalidMark,
            Class<T> clazz, Comparator comparator, ActionParameter p) {
        
        if (code_ary == null)
            return null;

        T r_code = null;
        LinkedList<T> list = new LinkedList<T>();
        for (int i = 0; i < code_ary.length; i++) {
            r_code = ClassUtils.newInstance(clazz);
            r_code.setId(code_ary[i].getId());
            r_code.setPriority(code_ary[i].getPriority());
            r_code.setContent(JFCUtils.interpretContentByLocale(p, code_ary[i].getContent()));
            // There is no useRolevalid switch or selected-code input here, so the valid filter
            // always applies. Choose flags come only from the freshly created item.
            if (JFCUtils.isValidValue(code_ary[i].getValid())) {
                list.add(r_code);
            } else if (r_code.getChoose()) {
                r_code.setContent(r_code.getContent() + invalidMark);
                r_code.setInvalid(true);
                list.add(r_code);
            }
        }
        // Sorted with the caller's comparator; no synthetic entries are added, so the sorted
        // master items are the whole result.
        Collections.sort(list, comparator);
        return list.toArray((T[])Array.newInstance(clazz, list.size()));
    }

}
