/*
 * Converts between an entity type S and a presentation type P and provides reflective helpers that
 * generated subclasses call by item name. The abstract p2s, s2p and p2p converters are left to
 * subclasses, and every other method reaches items through getter and setter names built from item
 * names. zipCodeSync resolves an entered zip code through AddressResolver and writes the zip and
 * address items back. When a zip code matches several addresses, it stores the candidates in
 * ActionParameter.appMap, and a later call with "$id" reads them back. diff walks the fields of
 * two objects, recursing into nested containers, to build Changelog entries, using two static
 * settings that are loaded from resource bundles when the class initializes. The file helpers pair
 * each file item with a sibling item whose name ends in "Jshfilename", and the container helpers
 * rebuild row arrays whose Jshcontnum values are irregular.
 */
package jp.dravovio.jfc.app;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.JFCPresentationModelitemAddress;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.PresentationContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.address.AddressResolver;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 生成されるクラス定義が含まれるPresentationのヘルパークラス.
 */
public abstract class PresentationPHelper<S, P> extends PresentationPHelperPart8_removeUnchoose<S, P>
{
    /**
     * Shared by all instances; reflective failures in the zip and file helpers are logged here
     * before being rethrown as IllegalStateException, while diff only logs them at warn level and
     * moves on.
     */
    private static final Logger logger = Logger.getLogger(PresentationPHelper.class);

    /**
     * P=>S コンバータ.
     * @param pr presentationP
     * @param p ActionParameter
     * @return 変換されたS
     */
    public S p2s(P pr, ActionParameter p) {
        // Passes null for both the existing S and the ignore set, so the four-argument
        // implementation receives every optional argument as null.
        return p2s(pr, p, null, null);
    }

    public S p2s(P pr, ActionParameter p, S s) {
        // Same as the two-argument form but supplies an existing S; the ignore set is still null.
        return p2s(pr, p, s, null);
    }

    /**
     * Every p2s overload ends here, so a generated subclass implements only this signature.
     */
    public abstract S p2s(P pr, ActionParameter p, S s, Set<String> ignoreSet);

    /**
     * S=>P コンバータ.
     * @param s S
     * @param p ActionParameter
     * @param mode モード
     * @return 変換されたP
     */
    public P s2p(S s, ActionParameter p, int mode) {
        // Supplies null for the existing presentation, so the implementation gets no P to fill.
        return s2p(s, p, mode, null);
    }

    /**
     * Every s2p overload ends here; pr is the optional presentation argument that the shorter
     * overload leaves null.
     */
    public abstract P s2p(S s, ActionParameter p, int mode, P pr);

    /**
     * 画面の値をパラメータ名をキーとしたマップで返す。
     * 登録モデルと一覧更新モデルのヘルパが生成時にオーバーライドする。それ以外の画面が渡す値は無い。
     * @param p ActionParameter
     * @return パラメータ名をキーとした値のマップ
     */
    public Map<String, Object> getParameterMap(ActionParameter p) {
        // Returns a new mutable HashMap on each call, so callers may add entries, and diffMap
        // against it reports every key of the other map.
        return new HashMap<String, Object>();
    }

    /**
     * 項目の値(テキスト)を、画面のパラメータ名(keyheader + 項目名、例 "order_p_002fname")をキーとしてマップに置く。
     * @param pmodel 表示モデル
     * @param itemname 項目名
     * @param map パラメータ名をキーとした値のマップ
     * @param keyheader モデルのパラメータ名の先頭
     * @param p ActionParameter
     */
    protected void addParameterMapModelitem(Object pmodel, String itemname, Map<String, Object> map,
            String keyheader, ActionParameter p) {
        Object value;
        try {
            // The getter name is derived from itemname and invoked with no arguments. Any
            // reflective failure becomes IllegalArgumentException with the item name as its
            // message, so a misspelled item fails at once instead of leaving a key out of the map.
            value = MethodUtils.invokeMethod(pmodel, SourceGeneratorUtil.getterMethod(itemname), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(itemname, e);
        }
        // String items are reduced to their text content. Any other value, including null, is
        // stored exactly as the getter returned it.
        if (value instanceof JFCPresentationModelitemString) {
            value = ((JFCPresentationModelitemString) value).getContent();
        }
        // The key is plain concatenation, e.g. keyheader "a_" and itemname "name" give "a_name"; a
        // repeated key overwrites the earlier value.
        map.put(keyheader + itemname, value);
    }

    /**
     * 処理前後のパラメータの差分を返す。dst で値が変わった、または増えた項目はその値、dst で無くなった項目は null を持つ。
     * @param src 処理前のパラメータ
     * @param dst 処理後のパラメータ
     * @return 差分のパラメータ
     */
    public Map<String, Object> diffMap(Map<String, Object> src, Map<String, Object> dst) {
        // Example: src {a=1, b=2, c=3} and dst {a=1, b=5, d=4} give {b=5, d=4, c=null}. A null
        // value in the result can therefore mean either that the key was removed or that dst maps
        // it to null.
        Map<String, Object> diff = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : dst.entrySet()) {
            // The containsKey test is needed because src.get returns null for an absent key, which
            // would match a null value in dst and hide a newly added key. deepEquals compares
            // arrays by content, so equal String[] values do not count as changes.
            if (!src.containsKey(e.getKey()) || !Objects.deepEquals(src.get(e.getKey()), e.getValue())) {
                diff.put(e.getKey(), e.getValue());
            }
        }
        // Second pass: keys present only in src are reported with null so the caller can clear
        // them.
        for (String key : src.keySet()) {
            if (!dst.containsKey(key)) {
                diff.put(key, null);
            }
        }
        return diff;
    }

    /**
     * 地域コンボ用に3項目を連結したList作成
     * @param pr presentationP
     * @param zipitemname 郵便番号のモデルアイテム名
     * @param pZipItemClazz 郵便番号項目定義のクラス
     * @param zipitem0name 地域コンボのモデルアイテム名
     * @param pZipItem0Clazz 地域コンボ項目定義のクラス
     * @param addressitemname 住所のモデルアイテム名
     * @param pAddressItemClazz 住所項目定義のクラス
     * @param keyname 地域コンボ選択時に設定する値を保存するキー
     * @param p ActionParameter
     */
    public <Presentation, PZipItem extends JFCPresentationModelitemString, PZipItem0 extends JFCPresentationModelitemStorerefInt, PAddressItem extends JFCPresentationModelitemAddress> void zipCodeSync(
            Presentation pr, String zipitemname, Class<PZipItem> pZipItemClazz, String zipitem0name, Class<PZipItem0> pZipItem0Clazz,
            String addressitemname, Class<PAddressItem> pAddressItemClazz, String keyname, ActionParameter p) {
        // The zip item is read through the inherited getMethod and must be non-null, since its
        // content is read at once. If the address item is absent, an empty one of the given class
        // is created so the later setContent calls have a target.
        PZipItem _zipcode = (PZipItem) getMethod(pr, zipitemname);
        String zipcode = _zipcode.getContent();
        PAddressItem _f_address = (PAddressItem) getMethod(pr, addressitemname);
        if (_f_address == null) {
            _f_address = ClassUtils.newInstance(pAddressItemClazz);
            _f_address.setContent("");
        }
        String adrs = _f_address.getContent();
        AddressResolver _resolver = AddressResolver.getInstance();
        // A null or empty zip code leaves the presentation and appMap untouched.
        if (zipcode != null && zipcode.length() > 0) {
            // Whitespace is trimmed before the "$" test, so " $2 " is still treated as a
            // selection.
            zipcode = StringUtil.removePreAndPostWhitespace(zipcode);
            // A "$n" value is the id of a candidate chosen from the list that an earlier call
            // stored under keyname + "list". Any other value is looked up as a zip code.
            if (zipcode.startsWith("$")) {
                //選択時
                PZipItem0[] zlist = (PZipItem0[]) p.appMap.get(keyname + "list");
                // If no list was stored under that key, the selection is ignored and nothing
                // changes.
                if (zlist != null) {
                    //選択値を設定
                    int id = StringUtil.intValue(zipcode.substring(1));
                    for (int i = 0; i < zlist.length; i++) {
                        if (id == zlist[i].getId()) {
                            String s = zlist[i].getContent();
                            // Candidates have the form "zipcode address". For example, "1234567
                            // Alpha Town" gives pcode "1234567" and adrs0 "Alpha Town". A
                            // candidate with no space, or with a space at position 0, changes
                            // nothing, but the method still returns.
                            int ptr = s.indexOf(" ");
                            if (ptr > 0 && ptr < s.length()) {
                                String pcode = s.substring(0, ptr);
                                String adrs0 = s.substring(ptr + 1);
                                //Presentationに上書きする
                                _zipcode.setContent(pcode);
                                try {
                                    MethodUtils.invokeMethod(pr, SourceGeneratorUtil.setterMethod(zipitemname), new Object[] {_zipcode });
                                } catch (NoSuchMethodException e) {
                                    logger.error("NoSuchMethodException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                } catch (IllegalAccessException e) {
                                    logger.error("IllegalAccessException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                } catch (InvocationTargetException e) {
                                    logger.error("InvocationTargetException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                }
                                // The address is replaced only when the current text does not
                                // already start with the candidate's address. For example, "Alpha
                                // Town 1-2" is kept when the candidate is "Alpha Town", which
                                // preserves any detail typed after it.
                                if (adrs == null || !adrs.startsWith(adrs0)) {
                                    _f_address.setContent(adrs0);
                                    try {
                                        MethodUtils.invokeMethod(pr, SourceGeneratorUtil.setterMethod(addressitemname), new Object[] {_f_address });
                                    } catch (NoSuchMethodException e) {
                                        logger.error("NoSuchMethodException:" + zipitemname);
                                        throw new IllegalStateException(e.getMessage());
                                    } catch (IllegalAccessException e) {
                                        logger.error("IllegalAccessException:" + zipitemname);
                                        throw new IllegalStateException(e.getMessage());
                                    } catch (InvocationTargetException e) {
                                        logger.error("InvocationTargetException:" + zipitemname);
                                        throw new IllegalStateException(e.getMessage());
                                    }
                                }
                            }
                            // The method returns on the first matching id; if no id matches, the
                            // loop ends and nothing is written.
                            return;
                        }
                    }
                }
            } else {
                //未選択時
                String[] _adrs = null;
                // For a full 7-character code, only the resolver's first result is kept, which
                // forces the single-address branch. Other lengths may yield several candidates and
                // lead to the combo branch.
                if (zipcode.length() == 7) {
                    String[] _ss = _resolver.findAddressByZipcode(zipcode);
                    if (_ss != null && _ss.length > 0) {
                        _adrs = new String[1];
                        _adrs[0] = _ss[0];
                    }
                } else {
                    _adrs = _resolver.findAddressByZipcode(zipcode);
                }
                // A null or empty resolver result changes nothing.
                if (_adrs != null && _adrs.length > 0) {
                    if (_adrs.length == 1) {
                        //The value of the address is set by the one when it's 1
                        if (adrs == null || !adrs.startsWith(addressPart(_adrs[0]))) {
                            String pcode = null;
                            String adrs0 = null;
                            // When the result has no usable space, pcode stays null, the whole
                            // result becomes the address, and the zip item is left as entered.
                            int ptr = _adrs[0].indexOf(" ");
                            if (ptr > 0 && ptr < _adrs[0].length()) {
                                pcode = _adrs[0].substring(0, ptr);
                                adrs0 = _adrs[0].substring(ptr + 1);
                            } else {
                                adrs0 = _adrs[0];
                            }
                            if (pcode != null) {
                                try {
                                    _zipcode.setContent(pcode);
                                    MethodUtils.invokeMethod(pr, SourceGeneratorUtil.setterMethod(zipitemname), new Object[] {_zipcode });
                                } catch (NoSuchMethodException e) {
                                    logger.error("NoSuchMethodException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                } catch (IllegalAccessException e) {
                                    logger.error("IllegalAccessException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                } catch (InvocationTargetException e) {
                                    logger.error("InvocationTargetException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                }
                            }
                            try {
                                _f_address.setContent(adrs0);
                                MethodUtils.invokeMethod(pr, SourceGeneratorUtil.setterMethod(addressitemname), new Object[] {_f_address });
                            } catch (NoSuchMethodException e) {
                                logger.error("NoSuchMethodException:" + addressitemname);
                                throw new IllegalStateException(e.getMessage());
                            } catch (IllegalAccessException e) {
                                logger.error("IllegalAccessException:" + addressitemname);
                                throw new IllegalStateException(e.getMessage());
                            } catch (InvocationTargetException e) {
                                logger.error("InvocationTargetException:" + addressitemname);
                                throw new IllegalStateException(e.getMessage());
                            }
                        }
                    } else {
                        //設定値が2つ以上の場合、コンボを選択させる
                        PZipItem0[] z0 = (PZipItem0[]) Array.newInstance(pZipItem0Clazz, _adrs.length);
                        for (int i = 0; i < z0.length; i++) {
                            z0[i] = ClassUtils.newInstance(pZipItem0Clazz);
                            // Each id equals the candidate's index; this is the number a later
                            // "$id" value is matched against.
                            z0[i].setId(i);
                            z0[i].setContent(_adrs[i]);
                        }
                        try {
                            MethodUtils.invokeMethod(pr, SourceGeneratorUtil.setterMethod(zipitem0name), new Object[] {z0 });
                        } catch (NoSuchMethodException e) {
                            logger.error("NoSuchMethodException:" + zipitem0name);
                            throw new IllegalStateException(e.getMessage());
                        } catch (IllegalAccessException e) {
                            logger.error("IllegalAccessException:" + zipitem0name);
                            throw new IllegalStateException(e.getMessage());
                        } catch (InvocationTargetException e) {
                            logger.error("InvocationTargetException:" + zipitem0name);
                            throw new IllegalStateException(e.getMessage());
                        }
                        // The same array is kept in appMap so the "$" branch of a later call can
                        // find the chosen candidate by id.
                        p.appMap.put(keyname + "list", z0);
                    }
                }
            }
        }
    }

    /**
     * Returns the address part of a resolver result in "zipcode address" form, or the whole
     * result when it has no leading zipcode.
     */
    private static String addressPart(String s) {
        // Example: "1234567 Alpha" gives "Alpha", while "Alpha" and " Alpha" are returned
        // unchanged because the space test requires a position above 0.
        int ptr = s.indexOf(" ");
        return (ptr > 0) ? s.substring(ptr + 1) : s;
    }

    /**
     * 地域コンボ用に3項目を連結したList作成(コンテナ内の項目)
     * @param pr presentationP
     * @param zipitemname 郵便番号のモデルアイテム名
     * @param pZipItemClazz 郵便番号項目定義のクラス
     * @param zipitem0name 地域コンボのモデルアイテム名
     * @param pZipItem0Clazz 地域コンボ項目定義のクラス
     * @param addressitemname 住所のモデルアイテム名
     * @param pAddressItemClazz 住所項目定義のクラス
     * @param contname コンテナのモデルアイテム名
     * @param index コンテナのインデックス
     * @param keyname 地域コンボ選択時に設定する値を保存するキー
     * @param p ActionParameter
     */
    public <Presentation, PZipItem extends JFCPresentationModelitemString, PZipItem0 extends JFCPresentationModelitemStorerefInt, PAddressItem extends JFCPresentationModelitemAddress> void zipCodeSync(
            Presentation pr, String zipitemname, Class<PZipItem> pZipItemClazz, String zipitem0name, Class<PZipItem0> pZipItem0Clazz,
            String addressitemname, Class<PAddressItem> pAddressItemClazz, String contname, Integer index, String keyname, ActionParameter p) {
        // The container array is read from pr and the row is taken at index. An index outside the
        // array makes Array.get throw, and a null index fails when it is unboxed.
        Object[] _conts = (Object[]) getMethod(pr, contname);
        Object _cont = Array.get(_conts, index);
        // From here on the flow matches the top-level version, except that reads and writes go to
        // the container row _cont instead of pr.
        PZipItem _zipcode = (PZipItem) getMethod(_cont, zipitemname);
        String zipcode = _zipcode.getContent();
        PAddressItem _f_address = (PAddressItem) getMethod(_cont, addressitemname);
        if (_f_address == null) {
            _f_address = ClassUtils.newInstance(pAddressItemClazz);
            _f_address.setContent("");
        }
        String adrs = _f_address.getContent();
        AddressResolver _resolver = AddressResolver.getInstance();
        if (zipcode != null && zipcode.length() > 0) {
            zipcode = StringUtil.removePreAndPostWhitespace(zipcode);
            if (zipcode.startsWith("$")) {
                //選択時
                PZipItem0[] zlist = (PZipItem0[]) p.appMap.get(keyname + "list");
                if (zlist != null) {
                    //選択値を設定
                    int id = StringUtil.intValue(zipcode.substring(1));
                    for (int i = 0; i < zlist.length; i++) {
                        if (id == zlist[i].getId()) {
                            String s = zlist[i].getContent();
                            int ptr = s.indexOf(" ");
                            if (ptr > 0 && ptr < s.length()) {
                                String pcode = s.substring(0, ptr);
                                String adrs0 = s.substring(ptr + 1);
                                //Presentationに上書きする
                                _zipcode.setContent(pcode);
                                try {
                                    MethodUtils.invokeMethod(_cont, SourceGeneratorUtil.setterMethod(zipitemname), new Object[] {_zipcode });
                                } catch (NoSuchMethodException e) {
                                    logger.error("NoSuchMethodException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                } catch (IllegalAccessException e) {
                                    logger.error("IllegalAccessException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                } catch (InvocationTargetException e) {
                                    logger.error("InvocationTargetException:" + zipitemname);
                                    throw new IllegalStateException(e.getMessage());
                                }
                                // As at the top level, the row's address is kept when it already
                                // starts with the chosen candidate's address.
                                if (adrs == null || !adrs.startsWith(adrs0)) {
                                    _f_address.setContent(adrs0);
                                    try {
                                        MethodUtils.invokeMethod(_cont, SourceGeneratorUtil.setterMethod(addressitemname),
                                                new Object[] {_f_address });
                                    } catch (NoSuchMethodException e) {
                                        logger.error("NoSuchMethodException:" + addressitemname);
                                        throw new IllegalStateException(e.getMessage());
                                    } catch (IllegalAccessException e) {
                                        logger.error("IllegalAccessException:" + addressitemname);
                                        throw new IllegalStateException(e.getMessage());
                                    } catch (InvocationTargetException e) {
                                        logger.error("InvocationTargetException:" + addressitemname);
                                        throw new IllegalStateException(e.getMessage());
                                    }
                                }
                            }
                            // The method returns after the first matching id, whether or not the
                            // candidate could be split.
                            return;
                        }
                    }
                }
            } else {
                //未選択時
                String[] _adrs = null;
                // As at the top level, a 7-character code keeps only the first resolver result.
                if (zipcode.length() == 7) {
                    String[] _ss = _resolver.findAddressByZipcode(zipcode);
                    if (_ss != null && _ss.length > 0) {
                        _adrs = new String[1];
                        _adrs[0] = _ss[0];
                    }
                } else {
                    _adrs = _resolver.findAddressByZipcode(zipcode);
                }
                if (_adrs != null && _adrs.length > 0) {
                    if (_adrs.length == 1) {
                        //設定値が1つの場合、住所の値をそれにする
                        if (adrs == null || !adrs.startsWith(_adrs[0])) {
                            try {
                                _f_address.setContent(_adrs[0]);
                                MethodUtils.invokeMethod(_cont, SourceGeneratorUtil.setterMethod(addressitemname),
                                        new Object[] {_f_address });
                            } catch (NoSuchMethodException e) {
                                logger.error("NoSuchMethodException:" + addressitemname);
                                throw new IllegalStateException(e.getMessage());
                            } catch (IllegalAccessException e) {
                                logger.error("IllegalAccessException:" + addressitemname);
                                throw new IllegalStateException(e.getMessage());
                            } catch (InvocationTargetException e) {
                                logger.error("InvocationTargetException:" + addressitemname);
                                throw new IllegalStateException(e.getMessage());
                            }
                        }
                    } else {
                        //設定値が2つ以上の場合、コンボを選択させる
                        PZipItem0[] z0 = (PZipItem0[]) Array.newInstance(pZipItem0Clazz, _adrs.length);
                        for (int i = 0; i < z0.length; i++) {
                            z0[i] = ClassUtils.newInstance(pZipItem0Clazz);
                            z0[i].setId(i);
                            z0[i].setContent(_adrs[i]);
                        }
                        try {
                            MethodUtils.invokeMethod(_cont, SourceGeneratorUtil.setterMethod(zipitem0name), new Object[] {z0 });
                        } catch (NoSuchMethodException e) {
                            logger.error("NoSuchMethodException:" + zipitem0name);
                            throw new IllegalStateException(e.getMessage());
                        } catch (IllegalAccessException e) {
                            logger.error("IllegalAccessException:" + zipitem0name);
                            throw new IllegalStateException(e.getMessage());
                        } catch (InvocationTargetException e) {
                            logger.error("InvocationTargetException:" + zipitem0name);
                            throw new IllegalStateException(e.getMessage());
                        }
                        // Stored under the same key format, so a later "$id" call for this row can
                        // find it.
                        p.appMap.put(keyname + "list", z0);
                    }
                }
            }
        }
    }

    //変更点記録
    private static Set<String> ignoreChangelogSet = null;

    static {
        // Reads the "changelog" bundle once when the class initializes. A missing bundle leaves
        // the ignore set null, which diff treats as nothing ignored.
        try {
            ResourceBundle res = ResourceBundle.getBundle("changelog");
            Enumeration<String> e = res.getKeys();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                String value = res.getString(key);
                // Only entries whose value is not "true" (ignoring case, per Boolean.parseBoolean)
                // mark an item as ignored. A value of "true" keeps the item in the change log.
                if (!Boolean.parseBoolean(value)) {
                    // The key is split at its first dot. Keys without a dot, or starting with one,
                    // are skipped. The item part is converted with
                    // convertInstanceNameInRelaxerObject so the stored "id.item" form matches the
                    // "id.fieldName" that diff builds.
                    int ptr = key.indexOf(".");
                    if (ptr > 0) {
                        String id = key.substring(0, ptr);
                        String itemname = StringUtil.convertInstanceNameInRelaxerObject(key.substring(ptr + 1));
                        key = id + "." + itemname;
                        // The set is created lazily, so it stays null when no entry qualifies.
                        if (ignoreChangelogSet == null) {
                            ignoreChangelogSet = new HashSet<String>();
                        }
                        ignoreChangelogSet.add(key);
                    }
                }
            }
            // Logged once per class load, and only when at least one item is ignored.
            if (ignoreChangelogSet != null) {
                logger.info("The items of ignoring the judgement of changelog are " + ignoreChangelogSet);
            }

        } catch (MissingResourceException e) {
        }
    }

    /**
     * Stays false unless the jfcbase bundle sets the key below to "true"; diff reads it to compare
     * file items by file name only.
     */
    private static boolean useFileNameWithoutDirectory = false;
    static {
        try {
            // A missing bundle or key throws MissingResourceException, which is swallowed, so the
            // flag stays false.
            ResourceBundle base = ResourceBundle.getBundle("jfcbase");
            String filenamerule = base.getString("jp.dravovio.jfc.app.PresentationPHelper.diff.getFileNameWithoutDirectory");
            if (filenamerule != null && Boolean.parseBoolean(filenamerule)) {
                useFileNameWithoutDirectory = true;
            }
        } catch (MissingResourceException e) {
        }
    }

    public <T> Changelog[] diff(String id, T orig, T updatedObj, String[][] itemNameArrayInRelaxerObject) {
        // Uses a null locale string, which is passed unchanged into each Changelog.
        return diff(id, orig, updatedObj, itemNameArrayInRelaxerObject, null);
    }

    public <T> Changelog[] diff(String id, T orig, T updatedObj, String[][] itemNameArrayInRelaxerObject, String locale_str) {
        // A missing object on either side yields an empty array instead of an exception.
        if (orig == null || updatedObj == null) {
            return new Changelog[0];
        }
        Map<String, String> convMap = new HashMap<String, String>();
        // Each row maps a field name (element 0) to the item name used in the log (element 1), so
        // every row needs at least two elements. If a field name repeats, the later row wins.
        for (String[] ss : itemNameArrayInRelaxerObject) {
            convMap.put(ss[0], ss[1]);
        }
        return diff(id, orig, updatedObj, convMap, locale_str);
    }

    /**
     * The fields of orig's runtime class are walked with getDeclaredFields, so superclass fields
     * are not compared. updatedObj needs the same getters, and each field's getter name comes from
     * the field name.
     */
    protected <T> Changelog[] diff(String id, T orig, T updatedObj, Map<String, String> convMap, String locale_str) {
        boolean debug = false;
        if (debug) {
            System.out.println("* begin diff(" + id + ")");
        }
        //変更点
        List<Changelog> loglist = new ArrayList<Changelog>();
        Class<?> clazz = orig.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            // The ignore key is the diff id plus "." plus the raw field name, matching what the
            // static initializer stored.
            if (ignoreChangelogSet == null || !ignoreChangelogSet.contains(id + "." + name)) {
                Class<?> tclazz = field.getType();
                String tclazzname = tclazz.getName();
                // A field counts as a file item when its name ends with "Jshfilename_"; only then
                // can the directory-stripping setting apply.
                boolean isFileType = name.endsWith(PresentationPHelper.FILENAME_MODELITEM_FOOTER_INNER + "_");
                // Fields whose type is in java.lang (String, Integer and so on) are skipped, so
                // only model item objects and arrays are compared.
                if (tclazzname.startsWith("java.lang.")) {
                    //primitive
                } else {
                    // Without a mapping, the item name is the field name with one trailing
                    // underscore removed, e.g. "address_" becomes "address".
                    String itemname = convMap.get(name);
                    if (itemname == null) {
                        itemname = new String(name);
                        if (itemname.endsWith("_")) {
                            itemname = itemname.substring(0, itemname.length() - 1);//コンテナ等は後ろに"_"が付いていることがある
                        }
                    }
                    if (debug) {
                        System.out.println("name=" + name + ",itemname=" + itemname + "," + tclazzname);
                    }

                    if (SourceGeneratorUtil.isListClass(tclazz)) {
                        if (debug) {
                            System.out.println("isListClass");
                        }
                        //コンテナ?
                        String getterName = SourceGeneratorUtil.getterMethod(name);
                        try {
                            Object v_orig = MethodUtils.invokeMethod(orig, getterName, null);
                            Object v_updated = MethodUtils.invokeMethod(updatedObj, getterName, null);
                            // A null array counts as length 0, so a container that is absent on
                            // one side is treated like an empty one.
                            int len_orig = (v_orig == null) ? 0 : Array.getLength(v_orig);
                            int len_updated = (v_updated == null) ? 0 : Array.getLength(v_updated);
                            //コンテナの型 -> 内容はすべて同じ型
                            String voclazzname = null;
                            boolean isContainer = false;
                            // The element class is taken from the first element of orig, or else
                            // of updated. When both arrays are empty, voclazzname stays null and
                            // the field produces no entries.
                            if (len_orig > 0) {
                                Object vobject = Array.get(v_orig, 0);
                                voclazzname = vobject.getClass().getName();
                                isContainer = checkIsContainer(vobject);
                            } else if (len_updated > 0) {
                                Object vobject = Array.get(v_updated, 0);
                                voclazzname = vobject.getClass().getName();
                                isContainer = checkIsContainer(vobject);
                            }
                            if (debug) {
                                System.out.println("[" + voclazzname + "] " + name + ", orig.len=" + len_orig + ",updated.len=" + len_updated
                                        + ",isContainer=" + isContainer);
                            }
                            if (voclazzname != null) {
                                if (isContainer == false) {
                                    //コンテナでない項目（ラジオ/コンボ/チェック/複数項目）の変更点検出
                                    List<String> list_orig = this.getArrayValue(v_orig, len_orig);
                                    List<String> list_updated = this.getArrayValue(v_updated, len_updated);
                                    len_orig = list_orig.size();
                                    len_updated = list_updated.size();
                                    if (debug) {
                                        System.out.println("list_orig=" + list_orig + " (" + len_orig + ")");
                                    }
                                    if (debug) {
                                        System.out.println("list_updated=" + list_updated + " (" + len_updated + ")");
                                    }
                                    // Exactly one value on each side is logged as a single Change,
                                    // e.g. a combo going from "A" to "B", instead of an Add of "B"
                                    // plus a Delete of "A".
                                    if (len_orig == len_updated && len_orig == 1) {
                                        //値が1つずつの場合は変更として扱う
                                        if (debug) {
                                            System.out.println("** list_org=" + list_orig);
                                        }
                                        if (debug) {
                                            System.out.println("** list_updated=" + list_updated);
                                        }
                                        String cnt_orig = list_orig.get(0);
                                        String cnt_updated = list_updated.get(0);
                                        if (debug) {
                                            System.out.println("** cnt_orig=" + cnt_orig);
                                        }
                                        if (debug) {
                                            System.out.println("** cnt_updated=" + cnt_updated);
                                        }
                                        if (!isEqualInChangelog(itemname, cnt_orig, cnt_updated)) {
                                            if (debug) {
                                                System.out.println("** changed." + cnt_orig + " -> " + cnt_updated);
                                            }
                                            Changelog log = new Changelog(ChangelogType.Change, locale_str, id, itemname, cnt_orig, cnt_updated);
                                            loglist.add(log);
                                        }
                                    } else {
                                        //add/deleteの判定
                                        if (debug) {
                                            System.out.println("may be add or delete radio/combo/check/multiitem.");
                                        }
                                        //追加分の検出
                                        Set<String> set_orig = new HashSet<String>(list_orig);
                                        for (int i = 0; i < len_updated; i++) {
                                            String s = list_updated.get(i);
                                            if (!set_orig.contains(s)) {
                                                if (debug) {
                                                    System.out.println("** add," + s);
                                                }
                                                Changelog log = new Changelog(ChangelogType.Add, locale_str, id, itemname, s);
                                                loglist.add(log);
                                            }
                                        }
                                        //削除分の検出
                                        Set<String> set_updated = new HashSet<String>(list_updated);
                                        for (int i = 0; i < len_orig; i++) {
                                            String s = list_orig.get(i);
                                            if (!set_updated.contains(s)) {
                                                if (debug) {
                                                    System.out.println("** delete," + s);
                                                }
                                                Changelog log = new Changelog(ChangelogType.Delete, locale_str, id, itemname, s);
                                                loglist.add(log);
                                            }
                                        }
                                    }
                                } else {
                                    //2次元以上のコンテナ 
                                    if (debug) {
                                        System.out.println("** container, orig=" + len_orig + ",updated=" + len_updated);
                                    }

                                    // Rows are paired by position up to the longer length. A row
                                    // missing on one side is replaced by a new empty instance of
                                    // the other side's class, which needs a no-argument
                                    // constructor, so added rows log Adds and removed rows log
                                    // Deletes.
                                    int size = Math.max(len_orig, len_updated);
                                    for (int i = 0; i < size; i++) {
                                        if (debug) {
                                            System.out.println("i=" + i + ",len_orig=" + len_orig + ",len_updated=" + len_updated);
                                        }
                                        Object o_orig = null;
                                        Object o_updated = null;
                                        if (i < len_orig) {
                                            o_orig = Array.get(v_orig, i);
                                        }
                                        if (i < len_updated) {
                                            o_updated = Array.get(v_updated, i);
                                        }
                                        // If both sides hold null at the same index, getClass
                                        // throws; the generic catch below then logs it and the
                                        // remaining rows of this field are not compared.
                                        if (o_orig == null) {
                                            o_orig = ClassUtils.newInstance(o_updated.getClass());
                                        }
                                        if (o_updated == null) {
                                            o_updated = ClassUtils.newInstance(o_orig.getClass());
                                        }
                                        if (debug) {
                                            System.out.println("** checking container...");
                                        }
                                        if (debug) {
                                            System.out.println("* orig=" + o_orig.toString());
                                        }
                                        if (debug) {
                                            System.out.println("* updated=" + o_updated.toString());
                                        }
                                        // The nested call uses the same id, convMap and locale.
                                        // Each nested item is renamed with a zero-based row
                                        // prefix, e.g. a change to "tel" in the second row of
                                        // "addr" becomes "addr[1].tel".
                                        Changelog[] ret = diff(id, o_orig, o_updated, convMap, locale_str);
                                        for (int j = 0; j < ret.length; j++) {
                                            Changelog log = ret[j];
                                            log.setItem(itemname + "[" + i + "]." + log.getItem());
                                            loglist.add(log);
                                        }
                                    }

                                }
                            }
                        } catch (NoSuchMethodException e) {
                            logger.warn("NoSuchMethodException", e);
                        } catch (IllegalAccessException e) {
                            logger.warn("IllegalAccessException", e);
                        } catch (InvocationTargetException e) {
                            logger.warn("InvocationTargetException", e);
                        } catch (Exception e) {
                            logger.warn("Exception", e);
                        }
                    } else {
                        //hoge_, hoge_Jshfilename_ (hogeの中身のみ。すべてStringとする。)
                        String getterName = SourceGeneratorUtil.getterMethod(name);
                        try {
                            Object v_orig = MethodUtils.invokeMethod(orig, getterName, null);
                            //Jshcontnumはdiffの対象にしない
                            if (v_orig == null || !(v_orig instanceof java.lang.Integer)) {
                                Object v_updated = MethodUtils.invokeMethod(updatedObj, getterName, null);
                                // getContent is called reflectively on each side. An absent item
                                // gives null content, which the tests below treat like an empty
                                // string.
                                Object cnt_orig = (v_orig != null) ? MethodUtils.invokeMethod(v_orig, "getContent", null) : null;
                                Object cnt_updated = (v_updated != null) ? MethodUtils.invokeMethod(v_updated, "getContent", null) : null;
                                if (debug) {
                                    System.out.println(name + ", orig=" + cnt_orig + ",updated=" + cnt_updated);
                                }
                                String v_cnt_orig = (cnt_orig != null) ? cnt_orig.toString() : null;
                                String v_cnt_updated = (cnt_updated != null) ? cnt_updated.toString() : null;
                                // With the setting on, file items are compared by the last path
                                // segment only, so a file that moves to another directory under
                                // the same name logs nothing.
                                if (useFileNameWithoutDirectory && isFileType) {
                                    v_cnt_orig = StringUtil.lastToken(v_cnt_orig, File.separator);
                                    v_cnt_updated = StringUtil.lastToken(v_cnt_updated, File.separator);
                                }
                                // Null and "" count alike. Empty on both sides logs nothing, empty
                                // to a value logs Add, a value to empty logs Delete, and two
                                // values that isEqualInChangelog finds different log Change.
                                if (StringUtils.isEmpty(v_cnt_orig) && StringUtils.isEmpty(v_cnt_updated)) {
                                    //両方空->差分なし
                                } else if (StringUtils.isEmpty(v_cnt_orig) && StringUtils.isNotEmpty(v_cnt_updated)) {
                                    //add
                                    if (debug) {
                                        System.out.println("** add," + v_cnt_updated);
                                    }
                                    Changelog log = new Changelog(ChangelogType.Add, locale_str, id, itemname, v_cnt_updated);
                                    loglist.add(log);
                                } else if (StringUtils.isNotEmpty(v_cnt_orig) && StringUtils.isEmpty(v_cnt_updated)) {
                                    //delete
                                    if (debug) {
                                        System.out.println("** delete," + v_cnt_orig);
                                    }
                                    Changelog log = new Changelog(ChangelogType.Delete, locale_str, id, itemname, v_cnt_orig);
                                    loglist.add(log);
                                } else if (!isEqualInChangelog(itemname, v_cnt_orig, v_cnt_updated)) {
                                    //change
                                    if (debug) {
                                        System.out.println("** changed." + v_cnt_orig + " -> " + v_cnt_updated);
                                    }
                                    Changelog log = new Changelog(ChangelogType.Change, locale_str, id, itemname, v_cnt_orig, v_cnt_updated);
                                    loglist.add(log);
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            logger.warn("NoSuchMethodException", e);
                        } catch (IllegalAccessException e) {
                            logger.warn("IllegalAccessException", e);
                        } catch (InvocationTargetException e) {
                            logger.warn("InvocationTargetException", e);
                        } catch (Exception e) {
                            logger.warn("Exception", e);
                        }
                    }
                }
            }
        }
        if (debug) {
            System.out.println("* finish diff, loglist=" + loglist.size());
        }
        // Entries follow the order getDeclaredFields returns, which the JDK does not specify, with
        // each container's nested entries grouped by row.
        return loglist.toArray(new Changelog[loglist.size()]);
    }

    /**
     * 変更履歴における変更有無の判定
     * @param itemname アイテム名
     * @param orig 変更前の値
     * @param updated 変更後の値
     * @return 変更なしならtrue
     */
    protected boolean isEqualInChangelog(String itemname, String orig, String updated) {
        // diff calls this only with non-empty strings on both sides. A subclass that overrides it
        // changes which value pairs are logged as Change.
        return orig.equals(updated);
    }

    /**
     * Returns the string values that count for change detection.
     */
    private List<String> getArrayValue(Object array, int len) {
        List<String> list = new ArrayList<String>(len);
        try {
            for (int i = 0; i < len; i++) {
                // A null element throws a NullPointerException that is not caught here; diff's
                // generic catch then logs it.
                Object element = Array.get(array, i);
                //getChooseを持つ項目（radio/combo/check等）は選択されたもののみ対象とする
                Method method = null;
                try {
                    // getMethod finds public methods only, inherited ones included. Elements with
                    // a public getChoose contribute their content only when it returns Boolean
                    // true. For example, a radio group whose second option "B" is chosen yields
                    // ["B"].
                    method = element.getClass().getMethod("getChoose");
                } catch (NoSuchMethodException e) {
                    method = null;
                }
                if (method != null) {
                    Object b = MethodUtils.invokeMethod(element, "getChoose", null);
                    if (b != null && b instanceof Boolean) {
                        boolean _b = ((Boolean) b).booleanValue();
                        if (_b) {
                            Object content = MethodUtils.invokeMethod(element, "getContent", null);
                            if (content != null) {
                                String s = content.toString();
                                // Empty content is dropped, so an option with no text never
                                // appears as an Add or Delete.
                                if (StringUtils.isNotEmpty(s)) {
                                    list.add(s);
                                }
                            }
                        }
                    }
                } else {
                    //hoge_J_option
                    Object content = MethodUtils.invokeMethod(element, "getContent", null);
                    if (content != null) {
                        String s = content.toString();
                        if (StringUtils.isNotEmpty(s)) {
                            list.add(s);
                        }
                    }
                }
            }
            // Reflective failures are rethrown as IllegalStateException carrying only the message;
            // diff's generic catch logs them and skips the field.
            return list;
        } catch (NoSuchMethodException e) {
            logger.error("NoSuchMethodException:" + array.getClass().getName());
            throw new IllegalStateException(e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("IllegalAccessException:" + array.getClass().getName());
            throw new IllegalStateException(e.getMessage());
        } catch (InvocationTargetException e) {
            logger.error("InvocationTargetException:" + array.getClass().getName());
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * An element whose direct superclass name starts with
     * "jp.dravovio.jfc.model.JFCPresentation" is a plain model item. Any other element counts
     * as a nested container only if it has a public field named ORDER_NORMAL.
     */
    private boolean checkIsContainer(Object obj) {
        // Only the direct superclass is checked, not the whole hierarchy.
        Class<?> sclazz = obj.getClass().getSuperclass();
        if (sclazz != null) {
            String sname = sclazz.getName();
            if (sname.startsWith("jp.dravovio.jfc.model.JFCPresentation")) {
                //JFCPresentationModelitemXX -> 2ndレベルのコンテナではない
                return false;
            }
        }
        //2ndレベルのコンテナかどうかは、フラグ定数の有無で判断
        try {
            // getField finds public fields only, including inherited ones and interface constants,
            // so such a constant declared on a supertype also counts.
            obj.getClass().getField("ORDER_NORMAL");
            return true;
        } catch (SecurityException | NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * P=>Pコンバータ.
     * @param pr presentationP
     * @param p ActionParameter
     * @return presentationP
     */
    public abstract P p2p(P pr, ActionParameter p);

    /**
     * The suffix that pairs each file item with its path item. For item "photo", the entity
     * setters are setPhoto and setPhotoJshfilename.
     */
    private static final String FILENAME_MODELITEM_FOOTER_INNER = "Jshfilename";

    /**
     * The file helpers below build their method names from this getter instead of reading the
     * constant directly.
     */
    public String getFilenameModelitemFooter() {
        return FILENAME_MODELITEM_FOOTER_INNER;
    }

    /**
     * Any reflective failure, such as a missing setter, is reported as IllegalStateException
     * naming the item; the cause is logged at debug level only.
     */
    public void setFile(S entity, P entityp, String mitemname, String file, String filename) {
        try {
            _setFile(entity, entityp, mitemname, file, filename);
            return;
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        } catch (IllegalAccessException e) {
            logger.debug("IllegalAccessException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        } catch (InvocationTargetException e) {
            logger.debug("InvocationTargetException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        }
    }

    /**
     * Clearing a file sets both the file name and the path to null on the entity and on the
     * presentation.
     */
    public void deleteFile(S entity, P entityp, String mitemname) {
        setFile(entity, entityp, mitemname, null, null);
    }

    /**
     * The path is read from the entity alone; entityp is not consulted.
     */
    public File getFile(S entity, P entityp, String mitemname) {
        try {
            return _getFile(entity, mitemname);
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        } catch (IllegalAccessException e) {
            logger.debug("IllegalAccessException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        } catch (InvocationTargetException e) {
            logger.debug("InvocationTargetException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        }
    }

    /**
     * Returns the entity's get<Item> value, which must be a String or the call fails as an unknown
     * item.
     */
    public String getFilename(S entity, P entityp, String mitemname) {
        try {
            return _getFilename(entity, mitemname);
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        } catch (IllegalAccessException e) {
            logger.debug("IllegalAccessException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        } catch (InvocationTargetException e) {
            logger.debug("InvocationTargetException", e);
            throw new IllegalStateException("Unknown file modelitem name " + mitemname);
        }
    }

    /**
     * cnum is 1-based, so cnum 1 selects index 0. Values below 1 are rejected before any
     * reflection takes place.
     */
    public void setFile(S entity, P entityp, String pmitemname, int cnum, String mitemname, String file, String filename) {
        if (cnum < 1) {
            throw new IllegalStateException("Illegal number " + cnum + " modelitem " + pmitemname + "/" + mitemname);
        }

        // Container accessors follow "get" and "size" plus the capitalized name, e.g. "orders"
        // gives getOrders(int) and sizeOrders().
        String s1methodname = "get" + StringUtil.capFirst(pmitemname);
        String s2methodname = "size" + StringUtil.capFirst(pmitemname);

        try {
            // All four methods are looked up before the range check, so a wrong container name
            // fails as an unknown item, not as a bad number.
            Method s1method = entity.getClass().getMethod(s1methodname, int.class);
            Method s2method = entity.getClass().getMethod(s2methodname);
            Method p1method = entityp.getClass().getMethod(s1methodname, int.class);
            Method p2method = entityp.getClass().getMethod(s2methodname);

            Object ret_s2method = s2method.invoke(entity);
            // invoke boxes an int result as Integer. A size method returning any other type is
            // treated as missing.
            if (!(ret_s2method instanceof Integer)) {
                throw new NoSuchMethodException();
            }
            int size_s = ((Integer) ret_s2method).intValue();
            Object ret_p2method = p2method.invoke(entityp);
            if (!(ret_p2method instanceof Integer)) {
                throw new NoSuchMethodException();
            }
            int size_p = ((Integer) ret_p2method).intValue();
            // The row must exist on both the entity and the presentation before either is changed.
            if (cnum > size_s || cnum > size_p) {
                throw new IllegalStateException("Illegal number " + cnum + " modelitem " + pmitemname + "/" + mitemname);
            }
            Object cont_s = s1method.invoke(entity, cnum - 1);
            Object cont_p = p1method.invoke(entityp, cnum - 1);
            // The same pairing as the top-level setFile, applied to one entity row and one
            // presentation row.
            _setFile(cont_s, cont_p, mitemname, file, filename);
            return;
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        } catch (IllegalAccessException e) {
            logger.debug("IllegalAccessException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        } catch (InvocationTargetException e) {
            logger.debug("InvocationTargetException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        }
    }

    /**
     * Clears both the file name and the path in one container row.
     */
    public void deleteFile(S entity, P entityp, String pmitemname, int cnum, String mitemname) {
        setFile(entity, entityp, pmitemname, cnum, mitemname, null, null);
    }

    /**
     * Only the entity's size is checked here, because only the entity row is read.
     */
    public File getFile(S entity, P entityp, String pmitemname, int cnum, String mitemname) {
        if (cnum < 1) {
            throw new IllegalStateException("Illegal number " + cnum + " modelitem " + pmitemname + "/" + mitemname);
        }

        String s1methodname = "get" + StringUtil.capFirst(pmitemname);
        String s2methodname = "size" + StringUtil.capFirst(pmitemname);

        try {
            Method s1method = entity.getClass().getMethod(s1methodname, int.class);
            Method s2method = entity.getClass().getMethod(s2methodname);
            Object ret_s2method = s2method.invoke(entity);
            if (!(ret_s2method instanceof Integer)) {
                throw new NoSuchMethodException();
            }
            int size_s = ((Integer) ret_s2method).intValue();
            if (cnum > size_s) {
                throw new IllegalStateException("Illegal number " + cnum + " modelitem " + pmitemname + "/" + mitemname);
            }
            Object cont_s = s1method.invoke(entity, cnum - 1);
            return _getFile(cont_s, mitemname);
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        } catch (IllegalAccessException e) {
            logger.debug("IllegalAccessException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        } catch (InvocationTargetException e) {
            logger.debug("InvocationTargetException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        }
    }

    /**
     * Mirrors the container getFile but returns the row's file name.
     */
    public String getFilename(S entity, P entityp, String pmitemname, int cnum, String mitemname) {
        if (cnum < 1) {
            throw new IllegalStateException("Illegal number " + cnum + " modelitem " + pmitemname + "/" + mitemname);
        }

        String s1methodname = "get" + StringUtil.capFirst(pmitemname);
        String s2methodname = "size" + StringUtil.capFirst(pmitemname);

        try {
            Method s1method = entity.getClass().getMethod(s1methodname, int.class);
            Method s2method = entity.getClass().getMethod(s2methodname);
            Object ret_s2method = s2method.invoke(entity);
            if (!(ret_s2method instanceof Integer)) {
                throw new NoSuchMethodException();
            }
            int size_s = ((Integer) ret_s2method).intValue();
            if (cnum > size_s) {
                throw new IllegalStateException("Illegal number " + cnum + " modelitem " + pmitemname + "/" + mitemname);
            }
            Object cont_s = s1method.invoke(entity, cnum - 1);
            return _getFilename(cont_s, mitemname);
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        } catch (IllegalAccessException e) {
            logger.debug("IllegalAccessException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        } catch (InvocationTargetException e) {
            logger.debug("InvocationTargetException", e);
            throw new IllegalStateException("Unknown file modelitem name " + pmitemname + "/" + mitemname);
        }
    }

    /**
     * Entity setters are looked up with an exact String parameter: set<Item> receives filename and
     * set<Item>Jshfilename receives file. For example, item "photo" maps to setPhoto(filename) and
     * setPhotoJshfilename(file).
     */
    private void _setFile(Object entity, Object entityp, String mitemname, String file, String filename) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        String footer = getFilenameModelitemFooter();
        String s1methodname = "set" + StringUtil.capFirst(mitemname);
        String s2methodname = s1methodname + footer;
        Method s1method = entity.getClass().getMethod(s1methodname, String.class);
        Method s2method = entity.getClass().getMethod(s2methodname, String.class);

        Method p1method = null;
        Method p2method = null;
        // Presentation setters take model item objects, not Strings, so they are found by scanning
        // public methods by name. When several overloads qualify, the last one returned wins.
        Method[] pmethods = entityp.getClass().getMethods();
        for (Method pmethod : pmethods) {
            if (checkPMethod(pmethod)) {
                if (pmethod.getName().equals(s1methodname)) {
                    p1method = pmethod;
                } else if (pmethod.getName().equals(s2methodname)) {
                    p2method = pmethod;
                }
            }
        }
        if (p1method == null || p2method == null) {
            throw new NoSuchMethodException();
        }
        // The entity is written before the presentation, and nothing undoes those writes if a
        // later call throws.
        s1method.invoke(entity, filename);
        s2method.invoke(entity, file);
        setContent(entityp, p1method, filename);
        setContent(entityp, p2method, file);
    }

    /**
     * A setter qualifies when it has exactly one parameter whose type has a public no-argument
     * constructor and a public setContent(String).
     */
    private boolean checkPMethod(Method method) {
        Class<?>[] paramtypes = method.getParameterTypes();
        if (paramtypes.length != 1) {
            return false;
        }
        try {
            Class<?> paramtype = paramtypes[0];
            paramtype.getConstructor();
            paramtype.getMethod("setContent", String.class);
            return true;
        } catch (NoSuchMethodException e) {
            logger.debug("NoSuchMethodException", e);
            return false;
        }
    }

    /**
     * Wraps the string in a fresh item instance and passes it to the setter, so the presentation
     * receives a new item object even when content is null.
     */
    private void setContent(Object entityp, Method method, String content) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> paramtype = method.getParameterTypes()[0];
        Constructor<?> constructor = paramtype.getConstructor();
        Object obj;
        try {
            obj = constructor.newInstance();
        } catch (InstantiationException e) {
            logger.debug("InstantiationException", e);
            // An InstantiationException is mapped to NoSuchMethodException so callers handle a
            // single family of exceptions.
            throw new NoSuchMethodException();
        }
        Method setmethod = paramtype.getMethod("setContent", String.class);
        setmethod.invoke(obj, content);
        method.invoke(entityp, obj);
    }

    private File _getFile(Object entity, String mitemname) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String footer = getFilenameModelitemFooter();
        String s1methodname = "get" + StringUtil.capFirst(mitemname);
        String s2methodname = s1methodname + footer;
        // The path lives on get<Item>Jshfilename.
        Method s2method = entity.getClass().getMethod(s2methodname);
        Object ret = s2method.invoke(entity);
        // A null value also fails this instanceof test, so an empty file item is reported as an
        // unknown item.
        if (!(ret instanceof String)) {
            throw new NoSuchMethodException();
        }
        return new File((String) ret);
    }

    private String _getFilename(Object entity, String mitemname) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        String s1methodname = "get" + StringUtil.capFirst(mitemname);
        // As with the path, a null file name fails the instanceof test below and is reported as an
        // unknown item.
        Method s1method = entity.getClass().getMethod(s1methodname);
        Object ret = s1method.invoke(entity);
        if (!(ret instanceof String)) {
            throw new NoSuchMethodException();
        }
        return (String) ret;
    }

    /**
     * Top-level file items are handled first. Without a file name, the path is cleared. Otherwise
     * the path is copied from entityp2 when it has one, and if it has none both values are
     * cleared. As a result, entityp's own path value is always replaced by entityp2's value or by
     * null.
     */
    public void setJshfilenameForRest(P entityp, P entityp2) {
        Map<String, FilenameMethods<P>> filenameMethodMap = new HashMap<String, PresentationPHelper<S, P>.FilenameMethods<P>>();
        @SuppressWarnings({"unchecked"})
        Class<P> thisclass = (Class<P>) entityp.getClass();
        // Only file items whose four accessors pass FilenameMethods.isValid remain in the map.
        createFilenameMethodMap(thisclass, filenameMethodMap);
        for (FilenameMethods<P> m : filenameMethodMap.values()) {
            if (m.getFilename(entityp) == null) {
                m.setJshfilename(entityp, null);
                continue;
            }
            if (entityp2 != null && m.getJshfilename(entityp2) != null) {
                String v = m.getJshfilename(entityp2);
                m.setJshfilename(entityp, v);
            } else {
                m.setFilename(entityp, null);
                m.setJshfilename(entityp, null);
            }
        }
        Map<String, ContainerMethods> contMethodMap = new HashMap<String, PresentationPHelper<S, P>.ContainerMethods>();
        createContMethodMap(thisclass, contMethodMap);
        for (ContainerMethods m : contMethodMap.values()) {
            // With no entityp2, size2 is 0, so the set of known paths stays empty and every row
            // path that has a file name is cleared.
            int size2 = (entityp2 != null) ? m.sizeContainer(entityp2) : 0;
            int size = m.sizeContainer(entityp);
            for (String cmitemname : m.getChildModelitemNames()) {
                FilenameMethods<Object> m2 = m.getFilenameMethods(cmitemname);
                Set<String> jshfilenameSet = new HashSet<String>();
                // The set holds every path in entityp2's rows for this item, null included.
                for (int i = 0; i < size2; i++) {
                    Object cont = m.getContainer(entityp2, i);
                    String jshfilename = m2.getJshfilename(cont);
                    jshfilenameSet.add(jshfilename);
                }
                for (int i = 0; i < size; i++) {
                    Object cont = m.getContainer(entityp, i);
                    String jshfilename = m2.getJshfilename(cont);
                    // Rules for a row: no file name clears the path, and a file name without a
                    // path loses its name. A path not found in entityp2's rows clears both. For
                    // example, known paths {a, b} keep a row whose path is "a" and clear a row
                    // whose path is "c".
                    if (m2.getFilename(cont) == null) {
                        m2.setJshfilename(cont, null);
                    } else {
                        if (jshfilename == null) {
                            m2.setFilename(cont, null);
                        } else if (!jshfilenameSet.contains(jshfilename)) {
                            m2.setFilename(cont, null);
                            m2.setJshfilename(cont, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups the four accessors of one file item on a class. The setters are filled in while
     * scanning, and the getters are resolved by isValid, which must succeed before getFilename or
     * getJshfilename is used.
     */
    private class FilenameMethods<E> {
        private String name;
        private Class<E> thisclass;
        private Method setfilename;
        private Method setjshfilename;
        private Method getfilename;
        private Method getjshfilename;

        FilenameMethods(String name, Class<E> thisclass) {
            this.name = name;
            this.thisclass = thisclass;
        }

        public void setSetfilenameMethod(Method setfilename) {
            this.setfilename = setfilename;
        }

        public void setSetjshfilenameMethod(Method setjshfilename) {
            this.setjshfilename = setjshfilename;
        }

        public void setFilename(E entityp, String v) {
            invokeSet(entityp, v, setfilename);
        }

        public void setJshfilename(E entityp, String v) {
            invokeSet(entityp, v, setjshfilename);
        }

        /**
         * Failures are logged and not rethrown, so a failed write leaves the old value in place
         * without the caller knowing.
         */
        private void invokeSet(E entityp, String v, Method setmethod) {
            try {
                setContent(entityp, setmethod, v);
            } catch (IllegalAccessException e) {
                logger.error("IllegalAccessException", e);
            } catch (IllegalArgumentException e) {
                logger.error("IllegalArgumentException", e);
            } catch (InvocationTargetException e) {
                logger.error("InvocationTargetException", e);
            } catch (NoSuchMethodException e) {
                logger.error("NoSuchMethodException", e);
            } catch (SecurityException e) {
                logger.error("SecurityException", e);
            }
        }

        /**
         * Returns null for a null object, a null item, or any logged reflective failure; otherwise
         * it returns the item's getContent text.
         */
        public String invokeGet(E entityp, Method getmethod) {
            try {
                Object src = null;
                if (entityp != null) {
                    src = getmethod.invoke(entityp);
                }
                String v = null;
                if (src != null) {
                    Method method2 = src.getClass().getMethod("getContent");
                    v = (String) method2.invoke(src);
                }
                return v;
            } catch (IllegalAccessException e) {
                logger.error("IllegalAccessException", e);
            } catch (IllegalArgumentException e) {
                logger.error("IllegalArgumentException", e);
            } catch (InvocationTargetException e) {
                logger.error("InvocationTargetException", e);
            } catch (NoSuchMethodException e) {
                logger.error("NoSuchMethodException", e);
            } catch (SecurityException e) {
                logger.error("SecurityException", e);
            }
            return null;
        }

        public String getJshfilename(E entityp) {
            return invokeGet(entityp, getjshfilename);
        }

        public String getFilename(E entityp) {
            return invokeGet(entityp, getfilename);
        }

        /**
         * Needs both setters and the getters get<Name> and get<Name>Jshfilename. Each setter must
         * take a single parameter whose type equals the matching getter's return type exactly.
         */
        private boolean isValid() {
            if (setfilename == null || setjshfilename == null) {
                return false;
            }
            try {
                // The resolved getters are stored as a side effect, which is why invalid entries
                // are removed before any get call is made.
                getfilename = thisclass.getMethod("get" + name);
                getjshfilename = thisclass.getMethod("get" + name + getFilenameModelitemFooter());
            } catch (NoSuchMethodException e) {
                return false;
            }
            Class<?>[] paramtypes1 = setfilename.getParameterTypes();
            if (paramtypes1.length != 1) {
                return false;
            }
            if (!paramtypes1[0].equals(getfilename.getReturnType())) {
                return false;
            }
            Class<?>[] paramtypes2 = setjshfilename.getParameterTypes();
            if (paramtypes2.length != 1) {
                return false;
            }
            if (!paramtypes2[0].equals(getjshfilename.getReturnType())) {
                return false;
            }
            return true;
        }
    }

    private <E> void createFilenameMethodMap(Class<E> thisclass, Map<String, FilenameMethods<E>> filenameMethodMap) {
        Method[] methods = thisclass.getMethods();
        for (Method method : methods) {
            String methodname = method.getName();
            // Setters ending in the suffix become the path setter of their item, and other
            // one-item setters become its file name setter. Unrelated setters also create entries,
            // and isValid drops them later.
            if (methodname.startsWith("set") && methodname.endsWith(getFilenameModelitemFooter())) {
                if (checkPMethod(method)) {
                    // Example: "setPhotoJshfilename" minus the 11-character suffix is "setPhoto",
                    // and removing "set" leaves the key "Photo", the same key that setPhoto
                    // produces.
                    String name = methodname.substring(0, methodname.length() - getFilenameModelitemFooter().length()).substring("set".length());
                    FilenameMethods<E> m = filenameMethodMap.get(name);
                    if (m == null) {
                        m = new FilenameMethods<E>(name, thisclass);
                        filenameMethodMap.put(name, m);
                    }
                    m.setSetjshfilenameMethod(method);
                }
            } else if (methodname.startsWith("set")) {
                if (checkPMethod(method)) {
                    String name = methodname.substring("set".length());
                    FilenameMethods<E> m = filenameMethodMap.get(name);
                    if (m == null) {
                        m = new FilenameMethods<E>(name, thisclass);
                        filenameMethodMap.put(name, m);
                    }
                    m.setSetfilenameMethod(method);
                }
            }
        }
        // Removing through the iterator drops invalid entries while looping without a
        // ConcurrentModificationException.
        Iterator<FilenameMethods<E>> it = filenameMethodMap.values().iterator();
        while (it.hasNext()) {
            FilenameMethods<E> m = it.next();
            if (m.isValid() == false) {
                it.remove();
            }
        }
    }

    /**
     * Describes one indexed container accessor get<Name>(int) together with its size<Name>() and
     * the valid file items found on the row class.
     */
    private class ContainerMethods {
        private String name;
        private Class<?> thisclass;
        private Class<Object> containerclass;
        private Method getcontainer;
        private Method sizecontainer;
        private Map<String, FilenameMethods<Object>> filenameMethodMap;

        public ContainerMethods(String name, Class<?> thisclass, Method method) {
            this.name = name;
            this.thisclass = thisclass;
            this.getcontainer = method;
        }

        public FilenameMethods<Object> getFilenameMethods(String cmitemname) {
            return filenameMethodMap.get(cmitemname);
        }

        public Set<String> getChildModelitemNames() {
            return filenameMethodMap.keySet();
        }

        /**
         * Returns null when the call fails, after logging at debug level.
         */
        public Object getContainer(P entityp, int i) {
            try {
                return getcontainer.invoke(entityp, i);
            } catch (IllegalAccessException e) {
                logger.debug("IllegalAccessException", e);
            } catch (IllegalArgumentException e) {
                logger.debug("IllegalArgumentException", e);
            } catch (InvocationTargetException e) {
                logger.debug("InvocationTargetException", e);
            }
            return null;
        }

        /**
         * Returns 0 on failure, so the caller's loops over rows do nothing.
         */
        public int sizeContainer(P entityp) {
            try {
                Integer size = (Integer) sizecontainer.invoke(entityp);
                return size;
            } catch (IllegalAccessException e) {
                logger.debug("IllegalAccessException", e);
            } catch (IllegalArgumentException e) {
                logger.debug("IllegalArgumentException", e);
            } catch (InvocationTargetException e) {
                logger.debug("InvocationTargetException", e);
            }
            return 0;
        }

        @SuppressWarnings({"unchecked"})
        public boolean isValid() {
            try {
                // The row class is taken from the indexed getter's declared return type, not from
                // any actual row.
                containerclass = (Class<Object>) getcontainer.getReturnType();
                sizecontainer = thisclass.getMethod("size" + name);
                // The size method must return primitive int exactly; an Integer return type
                // rejects the container.
                if (sizecontainer.getReturnType().equals(int.class)) {
                    //ok
                } else {
                    return false;
                }
                filenameMethodMap = new HashMap<String, PresentationPHelper<S, P>.FilenameMethods<Object>>();
                createFilenameMethodMap(containerclass, filenameMethodMap);
                // A container whose row class has no valid file item is rejected, since there is
                // nothing in it to fix.
                if (filenameMethodMap.size() == 0) {
                    return false;
                }
                return true;
            } catch (NoSuchMethodException e) {
                logger.debug("NoSuchMethodException", e);
            } catch (SecurityException e) {
                logger.debug("SecurityException", e);
            }
            return false;
        }
    }

    /**
     * Every public get method with a single int parameter is a candidate. For example,
     * getOrders(int) together with sizeOrders() is kept under the key "Orders".
     */
    private void createContMethodMap(Class<?> thisclass, Map<String, ContainerMethods> contMethodMap) {
        Method[] methods = thisclass.getMethods();
        for (Method method : methods) {
            String methodname = method.getName();
            if (methodname.startsWith("get")) {
                Class<?>[] paramtypes = method.getParameterTypes();
                if (paramtypes.length == 1 && paramtypes[0].equals(int.class)) {
                    String name = methodname.substring("get".length());
                    ContainerMethods m = new ContainerMethods(name, thisclass, method);
                    if (m.isValid()) {
                        contMethodMap.put(name, m);
                    }
                }
            }
        }
    }

    /**
     * コンテナのJshcontnumが、すべて0でも「1,2,3・・」の連番でもないかを判定する
     * @param cont_p_ary	JFCPresentation	container
     * */
    protected boolean isCorrectContainer(PresentationContainerBase[] cont_p_ary) {
        // Returns true only when the numbers are neither all zero nor exactly 1, 2, 3 in order.
        // For example, [1,2,3] gives false, [0,0] gives false, and [2,1] or [0,2] gives true. An
        // empty array gives false.
        boolean is_zero = true;
        boolean is_seqnum = true;
        int i = 1;
        for (PresentationContainerBase cont_p : cont_p_ary) {
            int jshcontnum = cont_p.getJshcontnum();
            if (jshcontnum != 0) {
                is_zero = false;
            }
            if (jshcontnum != i) {
                is_seqnum = false;
            }
            i++;
        }
        return !is_zero && !is_seqnum;
    }

    protected Set<String> getContainerItemSet(PresentationContainerBase cont_p, Set<String> containerItemSet, String[] cont_keys) {
        // Works on a copy, so the caller's set is never modified.
        containerItemSet = new HashSet<String>(containerItemSet);
        for (String cont_key : cont_keys) {
            String getterName = SourceGeneratorUtil.getterMethod(cont_key);
            Object obj = null;
            try {
                // A reflective failure leaves obj null, so that key is removed just as if its
                // value were null. For example, {a, b, c} with keys [a, b] and a null getA gives
                // {b, c}.
                obj = MethodUtils.invokeMethod(cont_p, getterName, null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            if (obj == null) {
                containerItemSet.remove(cont_key);
            }
        }
        return containerItemSet;
    }

    /**
     * Jshcontnumが範囲外のものが含まれるコンテナの配列を作り直す
     * 範囲内のものは元のコンテナをコピーし、範囲外のものは新しく作成する
     * @param p	p
     * @param cont_p_ary	JFCPresentation	container
     * @param cont_name		container name
     * @param container_class	container class
     * */
    @SuppressWarnings({"unchecked"})
    protected <T> T[] createCorrectContainer(ActionParameter p, Object entity, PresentationContainerBase[] cont_p_ary, String cont_name, String cid_name,
            Class<?> shelper_class, Class<T> container_class) {
        ArrayList<T> cont_list = new ArrayList<T>();
        try {
            String getter = SourceGeneratorUtil.getterMethod(cont_name);
            String setter = SourceGeneratorUtil.setterMethod(cid_name);
            // The entity's current containers are read by cont_name, and the creating helper is
            // taken from the application context by class.
            Object[] cont_ary = (Object[]) MethodUtils.invokeMethod(entity, getter, null);
            int size = cont_p_ary.length;
            Object shelper = p.appctx.getBean(shelper_class);
            int contnum = 0;
            for (int i = 0; i < size; i++) {
                contnum = cont_p_ary[i].getJshcontnum();
                // Each result gets its 1-based position as its new id, whether it is copied or
                // newly created.
                int new_cid = cont_list.size() + 1;
                T new_cont;
                // A Jshcontnum from 1 to the entity's container count copies entity container
                // contnum-1. Any other value marks the presentation row with -1 and asks the
                // helper's createContainerObject_<cont_name> for a new container. For example, two
                // entity containers and row numbers [2,0,1] give a copy of the second container
                // with id 1, a new container with id 2, and a copy of the first with id 3.
                if (contnum < 1 || contnum > cont_ary.length) {
                    cont_p_ary[i].setJshcontnum(-1);
                    String createContainer = "createContainerObject_" + cont_name;
                    Object[] arg = new Object[] {entity, p, new_cid };
                    new_cont = (T) MethodUtils.invokeMethod(shelper, createContainer, arg);
                } else {
                    //元のコンテナをコピーする
                    Constructor<T> constructor = container_class.getConstructor(container_class);
                    new_cont = constructor.newInstance(cont_ary[contnum - 1]);
                }
                // The id is set through the setter named after cid_name, with the position passed
                // as an Integer.
                MethodUtils.invokeMethod(new_cont, setter, Integer.valueOf(new_cid));
                cont_list.add(new_cont);
            }
            // Passing a zero-length array of container_class makes the returned array's runtime
            // type container_class[].
            return cont_list.toArray((T[]) Array.newInstance(container_class, 0));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // After any failure, the stack trace is printed and an empty array is returned, dropping
        // the containers built so far; rows already marked -1 stay marked.
        return (T[]) Array.newInstance(container_class, 0);
    }
}
