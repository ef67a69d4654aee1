package jp.dravovio.util;

/**
 * Character tables for the chartype checks (Ct* classes, StringCheck) and the conversion filters
 * (StringConv*Filter, StringNormalize*Filter). A hankaku table and its zenkaku counterpart are
 * index-aligned: entry i of one converts to entry i of the other.
 */
public class StringTable {

    /** Half-width digits. */
    public static final char[] hankaku_number_tbl = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    };

    /** Full-width digits, aligned with hankaku_number_tbl. */
    public static final char[] zenkaku_number_tbl = {
        '０', '１', '２', '３', '４', '５', '６', '７', '８', '９',
    };

    /** Half-width and full-width digits. */
    public static final char[] number_tbl = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '０', '１', '２', '３', '４', '５',
        '６', '７', '８', '９',
    };

    /** Half-width upper-case letters. */
    public static final char[] hankaku_upper_alphabet_tbl = {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
    };

    /** Half-width lower-case letters. */
    public static final char[] hankaku_lower_alphabet_tbl = {
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
    };

    /** Half-width letters. */
    public static final char[] hankaku_alphabet_tbl = {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
    };

    /** Half-width letters (the alphabet chartype). */
    public static final char[] alphabet_tbl = hankaku_alphabet_tbl;

    /** Full-width upper-case letters. */
    public static final char[] zenkaku_upper_alphabet_tbl = {
        'Ａ', 'Ｂ', 'Ｃ', 'Ｄ', 'Ｅ', 'Ｆ', 'Ｇ', 'Ｈ', 'Ｉ', 'Ｊ', 'Ｋ', 'Ｌ', 'Ｍ',
        'Ｎ', 'Ｏ', 'Ｐ', 'Ｑ', 'Ｒ', 'Ｓ', 'Ｔ', 'Ｕ', 'Ｖ', 'Ｗ', 'Ｘ', 'Ｙ', 'Ｚ',
    };

    /** Full-width lower-case letters. */
    public static final char[] zenkaku_lower_alphabet_tbl = {
        'ａ', 'ｂ', 'ｃ', 'ｄ', 'ｅ', 'ｆ', 'ｇ', 'ｈ', 'ｉ', 'ｊ', 'ｋ', 'ｌ', 'ｍ',
        'ｎ', 'ｏ', 'ｐ', 'ｑ', 'ｒ', 'ｓ', 'ｔ', 'ｕ', 'ｖ', 'ｗ', 'ｘ', 'ｙ', 'ｚ',
    };

    /** Full-width letters, aligned with hankaku_alphabet_tbl. */
    public static final char[] zenkaku_alphabet_tbl = {
        'Ａ', 'Ｂ', 'Ｃ', 'Ｄ', 'Ｅ', 'Ｆ', 'Ｇ', 'Ｈ', 'Ｉ', 'Ｊ', 'Ｋ', 'Ｌ', 'Ｍ',
        'Ｎ', 'Ｏ', 'Ｐ', 'Ｑ', 'Ｒ', 'Ｓ', 'Ｔ', 'Ｕ', 'Ｖ', 'Ｗ', 'Ｘ', 'Ｙ', 'Ｚ',
        'ａ', 'ｂ', 'ｃ', 'ｄ', 'ｅ', 'ｆ', 'ｇ', 'ｈ', 'ｉ', 'ｊ', 'ｋ', 'ｌ', 'ｍ',
        'ｎ', 'ｏ', 'ｐ', 'ｑ', 'ｒ', 'ｓ', 'ｔ', 'ｕ', 'ｖ', 'ｗ', 'ｘ', 'ｙ', 'ｚ',
    };

    /** Half-width symbols (ASCII). */
    public static final char[] hankaku_kigou_tbl = {
        '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/', ':',
        ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_', '`', '{', '|', '}', '~',
    };

    /** Full-width symbols, aligned with hankaku_kigou_tbl. */
    public static final char[] zenkaku_kigou_tbl = {
        '！', '”', '＃', '＄', '％', '＆', '’', '（', '）', '＊', '＋', '，', '－', '．', '／', '：',
        '；', '＜', '＝', '＞', '？', '＠', '［', '＼', '］', '＾', '＿', '‘', '｛', '｜', '｝', '～',
    };

    /** Half-width and full-width symbols. */
    public static final char[] kigou_tbl = {
        '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/', ':',
        ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_', '`', '{', '|', '}', '~',
        '！', '”', '＃', '＄', '％', '＆', '’', '（', '）', '＊', '＋', '，', '－', '．', '／', '：',
        '；', '＜', '＝', '＞', '？', '＠', '［', '＼', '］', '＾', '＿', '‘', '｛', '｜', '｝', '～',
    };

    /** Half-width space. */
    public static final char[] hankaku_space_tbl = { ' ' };

    /** Full-width space. */
    public static final char[] zenkaku_space_tbl = { '\u3000' };

    /**
     * Full-width hyphens and long-sound marks: fullwidth hyphen-minus, katakana prolonged sound
     * mark, horizontal bar, hyphen, minus sign, em dash.
     */
    public static final char[] zenkaku_minus_tbl = {
        '\uff0d', '\u30fc', '\u2015', '\u2010', '\u2212', '\u2014',
    };

    /**
     * Half-width counterparts of zenkaku_minus_tbl: the half-width prolonged sound mark for the
     * katakana one, the hyphen-minus for the others.
     */
    public static final char[] hankaku_minus_tbl = {
        '-', '\uff70', '-', '-', '-', '-',
    };

    /**
     * Characters that Windows-31J cannot encode (wave dash, double vertical line, minus sign,
     * cent, pound, not sign, em dash).
     */
    public static final char[] windows31j_specialchar_normalized_tbl = {
        '\u301c', '\u2016', '\u2212', '\u00a2', '\u00a3', '\u00ac', '\u2014',
    };

    /** The Windows-31J characters for windows31j_specialchar_normalized_tbl, aligned with it. */
    public static final char[] windows31j_specialchar_tbl = {
        '\uff5e', '\u2225', '\uff0d', '\uffe0', '\uffe1', '\uffe2', '\u2015',
    };

    /**
     * Half-width katakana. Voiced and semi-voiced pairs come first, so that they match before
     * their base character.
     */
    public static final String[] hankaku_kana_tbl = {
        "ｳﾞ", "ｶﾞ", "ｷﾞ", "ｸﾞ", "ｹﾞ", "ｺﾞ", "ｻﾞ", "ｼﾞ", "ｽﾞ", "ｾﾞ", "ｿﾞ", "ﾀﾞ",
        "ﾁﾞ", "ﾂﾞ", "ﾃﾞ", "ﾄﾞ", "ﾊﾞ", "ﾋﾞ", "ﾌﾞ", "ﾍﾞ", "ﾎﾞ", "ﾊﾟ", "ﾋﾟ", "ﾌﾟ",
        "ﾍﾟ", "ﾎﾟ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｶ", "ｷ", "ｸ", "ｹ", "ｺ",
        "ｻ", "ｼ", "ｽ", "ｾ", "ｿ", "ﾀ", "ﾁ", "ﾂ", "ﾃ", "ﾄ", "ﾅ", "ﾆ",
        "ﾇ", "ﾈ", "ﾉ", "ﾊ", "ﾋ", "ﾌ", "ﾍ", "ﾎ", "ﾏ", "ﾐ", "ﾑ", "ﾒ",
        "ﾓ", "ﾔ", "ﾕ", "ﾖ", "ﾗ", "ﾘ", "ﾙ", "ﾚ", "ﾛ", "ﾜ", "ｦ", "ﾝ",
        "ｧ", "ｨ", "ｩ", "ｪ", "ｫ", "ｬ", "ｭ", "ｮ", "ｯ", "ｰ", "｡", "｢",
        "｣", "､", "･", "ﾞ", "ﾟ",
    };

    /** Full-width katakana, aligned with hankaku_kana_tbl. */
    public static final String[] zenkaku_kana_tbl = {
        "ヴ", "ガ", "ギ", "グ", "ゲ", "ゴ", "ザ", "ジ", "ズ", "ゼ", "ゾ", "ダ",
        "ヂ", "ヅ", "デ", "ド", "バ", "ビ", "ブ", "ベ", "ボ", "パ", "ピ", "プ",
        "ペ", "ポ", "ア", "イ", "ウ", "エ", "オ", "カ", "キ", "ク", "ケ", "コ",
        "サ", "シ", "ス", "セ", "ソ", "タ", "チ", "ツ", "テ", "ト", "ナ", "ニ",
        "ヌ", "ネ", "ノ", "ハ", "ヒ", "フ", "ヘ", "ホ", "マ", "ミ", "ム", "メ",
        "モ", "ヤ", "ユ", "ヨ", "ラ", "リ", "ル", "レ", "ロ", "ワ", "ヲ", "ン",
        "ァ", "ィ", "ゥ", "ェ", "ォ", "ャ", "ュ", "ョ", "ッ", "ー", "。", "「",
        "」", "、", "・", "゛", "゜",
    };

    /** The vowel of each hankaku_kana_tbl entry ("-" for those without one). */
    public static final String[] hankaku_kana_boin_tbl = {
        "ｳ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ",
        "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ",
        "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ",
        "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ",
        "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ",
        "ｵ", "ｱ", "ｳ", "ｵ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｵ", "-",
        "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｱ", "ｳ", "ｵ", "ｳ", "-", "-", "-",
        "-", "-", "-", "-", "-",
    };

    /** Half-width katakana with the prolonged sound mark and the (semi-)voiced sound marks. */
    public static final String[] hankaku_kana_minus_tbl = {
        "ｦ", "ｧ", "ｨ", "ｩ", "ｪ", "ｫ", "ｬ", "ｭ", "ｮ", "ｯ", "ｰ", "ｱ", "ｲ", "ｳ", "ｴ", "ｵ",
        "ｶ", "ｷ", "ｸ", "ｹ", "ｺ", "ｻ", "ｼ", "ｽ", "ｾ", "ｿ", "ﾀ", "ﾁ", "ﾂ", "ﾃ", "ﾄ", "ﾅ",
        "ﾆ", "ﾇ", "ﾈ", "ﾉ", "ﾊ", "ﾋ", "ﾌ", "ﾍ", "ﾎ", "ﾏ", "ﾐ", "ﾑ", "ﾒ", "ﾓ", "ﾔ", "ﾕ",
        "ﾖ", "ﾗ", "ﾘ", "ﾙ", "ﾚ", "ﾛ", "ﾜ", "ﾝ", "ﾞ", "ﾟ",
    };

    /** Full-width katakana with the prolonged sound mark. */
    public static final String[] zenkaku_kana_minus_tbl = {
        "ァ", "ア", "ィ", "イ", "ゥ", "ウ", "ェ", "エ", "ォ", "オ", "カ", "ガ", "キ", "ギ", "ク", "グ",
        "ケ", "ゲ", "コ", "ゴ", "サ", "ザ", "シ", "ジ", "ス", "ズ", "セ", "ゼ", "ソ", "ゾ", "タ", "ダ",
        "チ", "ヂ", "ッ", "ツ", "ヅ", "テ", "デ", "ト", "ド", "ナ", "ニ", "ヌ", "ネ", "ノ", "ハ", "バ",
        "パ", "ヒ", "ビ", "ピ", "フ", "ブ", "プ", "ヘ", "ベ", "ペ", "ホ", "ボ", "ポ", "マ", "ミ", "ム",
        "メ", "モ", "ャ", "ヤ", "ュ", "ユ", "ョ", "ヨ", "ラ", "リ", "ル", "レ", "ロ", "ヮ", "ワ", "ヰ",
        "ヱ", "ヲ", "ン", "ヴ", "ヵ", "ヶ", "ー",
    };

    /** Half-width small kana (vowels and ya, yu, yo). */
    public static final String[] hankaku_kana_youon_tbl = {
        "ｧ", "ｨ", "ｩ", "ｪ", "ｫ", "ｬ", "ｭ", "ｮ",
    };

    /** Large kana for hankaku_kana_youon_tbl, aligned with it. */
    public static final String[] hankaku_kana_youon_b_tbl = {
        "ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ﾔ", "ﾕ", "ﾖ",
    };

    /** Half-width small tsu. */
    public static final String[] hankaku_kana_sokuon_tbl = { "ｯ" };

    /** Large kana for hankaku_kana_sokuon_tbl. */
    public static final String[] hankaku_kana_sokuon_b_tbl = { "ﾂ" };
}
