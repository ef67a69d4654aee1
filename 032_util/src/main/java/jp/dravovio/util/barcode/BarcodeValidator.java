/*
 * Offers static format checks for Codabar, Code 39 and EAN-8/EAN-13 strings, plus check-digit
 * arithmetic for EAN and Code 128. Each check method returns an English error message or null, and
 * the matching isValid method turns that into a boolean. The test methods print the result for
 * fixed sample inputs to standard output.
 */
package jp.dravovio.util.barcode;

public class BarcodeValidator {

	/**
	 * CODABAR校正
	 * @param p_strCodabar
	 * @return true=有効なCODABAR , false=無効なCODABAR
	 */
	public static boolean isValidCodabar(String p_strCodabar) {
        final String msg = checkCodabar(p_strCodabar);
        if (msg != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * CODABARの形式として有効であるか否かのチェックを行う。
     * ABCDの組合せでの範囲外チェックと、文字種別チェックのみを行う。
     *
     * @param p_strCodabar
     * @return エラーの場合はエラーメッセージ、OKな場合はnull
     */
    public static String checkCodabar(String p_strCodabar) {
        if (p_strCodabar == null) {
            return "input is null.";
        }

        if (p_strCodabar.length() < 2) {
            return "input must be 2 characters.";
        }

        // Start and stop characters are uppercased before the test, so "a123b" passes as well as
        // "A123B".
        char start = Character.toUpperCase(p_strCodabar.charAt(0));
        char stop = Character.toUpperCase(p_strCodabar.charAt(p_strCodabar.length() - 1));
        if ("ABCD".indexOf(start) == -1 || "ABCD".indexOf(stop) == -1) {
            return "invalid start or stop character.";
        }

        // The middle may be empty, so a two-character input such as "AB" is accepted.
        String middle = p_strCodabar.substring(1, p_strCodabar.length() - 1);
        if (!middle.matches("[0-9\\-\\$\\:\\/\\.\\+]*")) {
            return "unavailable character is found.";
        }

        return null;
    }

    /**
     * Prints each sample with its result; with the listed inputs, "A12*34B", "1234", "A" and
     * "A1234E" print false.
     */
    public void testCodabar() {
        String[] testInputs = {
            "A1234B",     // 正常
            "B12-34C",    // 正常
            "C1234D",     // 正常
            "A12$34B",    // 正常
            "A12*34B",    // 異常（*は中間文字で不正）
            "1234",       // 異常（開始・終了文字がない）
            "A",          // 異常（文字数不足）
            "A1234E"      // 異常（終了文字が不正）
        };

        for (String input : testInputs) {
            System.out.println(input + " : " + isValidCodabar(input));
        }
    }

    /**
	 * CODE39 検証
	 * @param p_strCode39
	 * @return true=有効なCODE39 , false=不正なCODE39
	 */
    public static boolean isValidCode39(String p_strCode39) {
        final String msg = checkCode39(p_strCode39);
        if (msg != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * CODE39として有効かどうかをチェックする。エンコード不能かどうかではなく、一般的にCODE39として入力されそうな文字列かどうかをチェックするという観点。
     * @param p_strCode39
     * @return エラーの場合はエラーメッセージ、OKな場合はnull
     */
    public static String checkCode39(String p_strCode39) {
        if (p_strCode39 == null) {
            return "input is null.";
        }
        if (p_strCode39.length() < 2) {
            return "input must be 2 characters.";
        }
        // *から始まる文字列、*で終わる文字列をチェック
        if (p_strCode39.charAt(0) != '*' || p_strCode39.charAt(p_strCode39.length() - 1) != '*') {
            return "first and last character must be '*'.";
        }
        String middle = p_strCode39.substring(1, p_strCode39.length() - 1);
        // "**" passes the delimiter check but carries no data, so it is rejected separately.
        if (middle.isEmpty()) {
            return "middle part is empty.";
        }
        // Only uppercase letters are allowed, so "*hello*" fails. An inner '*' also fails, which
        // rejects "*A B-C.D*$+%*".
        if (!middle.matches("[0-9A-Z \\-\\.\\$/\\+\\%]+")) {
            return "unavailable character is found.";
        }

        return null;
    }

    public void testCode39() {
        String[] testInputs = {
            "*HELLO*",       // 正常
            "*CODE39*",      // 正常
            "*12345*",       // 正常
            "*A B-C.D*$+%*",   // 異常（中間に'*'を含む）
            "*INVALID_123*", // 異常（許可されない文字'_'を含む）
            "HELLO",         // 異常（開始・終了文字がない）
            "**",            // 異常（中間文字列が空）
            "*HELLO"         // 異常（終了文字がない）
        };

        for (String input : testInputs) {
            System.out.println(input + " : " + isValidCode39(input));
        }
    }

    /**
	 * EAN-13コードの検証
	 * @param p_strCode
	 * @return true = 有効なEAN13コード / false = エラー
	 */
    public static boolean isValidEan13Code(String p_strCode) {
        final String msg = checkEan13(p_strCode);
        if (msg != null) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * EAN13コードの形式チェックを行う。 文字数や文字種別、チェックデジットのチェックを行う。
	 * @param p_strCode
	 * @return エラーの場合はエラーメッセージ、OKな場合はnull
	 */
	public static String checkEan13(String p_strCode) {
		if (p_strCode == null) {
			return "input is null.";
		}
		// The digit check runs first, so a string with letters gets this message even if its
		// length is wrong; it also ensures calcCheckDigitEan13 sees only digits.
		if (!p_strCode.matches("\\d+")) {
			return "input string must be contain numeric character only.";
		}
		int len = p_strCode.length();
		// This length check guarantees calcCheckDigitEan13 has at least the 7 or 12 leading digits
		// it reads.
		if (len != 8 && len != 13) {
			return "code length must be 8 or 13.";
		}
		int checkDigit = p_strCode.charAt(len - 1) - '0';

		int computedCheckDigit = calcCheckDigitEan13(p_strCode);
		if (checkDigit != computedCheckDigit) {
			return "check digit error is detected.";
		}
		return null;
	}

	/**
	 * Expects a digit string whose last character is the check digit. Length 13 uses the 12-digit
	 * branch, and every other length takes the 8-digit branch, which reads the first 7 characters.
	 */
	public static int calcCheckDigitEan13(String p_strCode) {
		int len = p_strCode.length();
		int sum = 0;
		if (len == 13) {
			// 13桁バージョン
			// 引数の13桁のラストはチェックデジットなので上位12桁で処理する
			// 左から0始まりで数えて奇数番目の桁を3倍し、偶数番目の桁と合計する
			for (int i = 0; i < len - 1; i++) {
				int digit = p_strCode.charAt(i) - '0';
				// For "4901234567894", the even positions 4,0,2,4,6,8 sum to 24 and the odd
				// positions 9,1,3,5,7,9 sum to 34, giving 24 + 3 × 34 = 126.
				if (i % 2 == 0) {
					sum += digit;
				} else {
					sum += digit * 3;
				}
			}

		} else {
			// 8桁バージョン
			// 引数の8桁のラストはチェックデジットなので上位7桁で処理する
			int[] weight = { 3, 1, 3, 1, 3, 1, 3 };
			for (int i = 0; i < 7; i++) {
				int digit = p_strCode.charAt(i) - '0';
				sum += digit * weight[i];
			}
		}

		// 求めた合計値の一の位の数を10から引く。
		int computedCheckDigit = (10 - (sum % 10)) % 10;
		return computedCheckDigit;
	}

    /**
     * EAN-13コードのテストを実行する
     */
    public static void testEan13Code() {
        String[] testInputs = {
            "4901234567894",    // 正常
            "4901234567892",    // 異常（不正なチェックデジット）
            "ABCDEFGHIJKLM"     // 異常（数値以外の文字）
        };

        for (String input : testInputs) {
            System.out.println(input + " : " + isValidEan13Code(input));
        }
    }

    /**
     * Code128のチェックデジット計算メソッド
     *
     * チェックデジットはモジュロ103で算出する。
     *
     * @param start 開始キャラクタ
     * @param codes 数値
     * @return チェックデジット
     */
	public static int calcCheckDigitCODE128(int start, int[] codes) {
		// The start value has weight 1 and each following value is weighted by its position from
		// 1. For start 104 and codes {1,2}: 104 + 1 + 4 = 109, and 109 % 103 = 6.
		int code = start;
		for (int i = 0; i < codes.length; i++) {
			code += (codes[i]) * (i + 1);
		}
		return code % 103;
	}

}
