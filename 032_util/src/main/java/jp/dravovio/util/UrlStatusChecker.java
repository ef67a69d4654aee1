/*
 * Reads "description,URL" lines from an input file, requests each URL in file order, and writes a
 * CSV of description, URL and result to an output file. A URL containing "logon.do?" is sent as a
 * form POST built from its user and pass query parameters. The JSESSIONID cookie from a 302 reply
 * is kept in a static field and sent with every later request, so a logon line must come before
 * the pages that need the session. A logoff.do line posts with that cookie and then clears it. Any
 * other URL gets an empty-body POST, and its status code is recorded, or -1 on error.
 */
package jp.dravovio.util;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public class UrlStatusChecker {
	//  ロガー
	private static final Logger logger = LogManager.getLogger(UrlStatusChecker.class);
	//  セッションID
	private static String jsessionId = null;

	//  静的初期化でログ出力レベルを設定
	static {
		// Sets the root logger to INFO, so the debug calls in this class fall below the active
		// level.
		Configurator.setRootLevel(Level.INFO);
	}

	/**
	 * URLステータスチェッカーのメイン処理。
	 * - ベースURLと入力ファイル・出力ファイルを引数で受け取る
	 * - CSVファイルの各行ごとにURLを処理し、ステータスコードや特殊ステータス（ログイン/ログオフ等）を判定
	 * - ログイン・ログオフ要求時は特別処理、通常ページはステータスコードを記録
	 * - 結果をCSV形式で出力
	 */
	public static void main(String[] args) {
		//  引数の数チェック
		if (args.length < 3) {
			logger.error("使い方: java UrlStatusChecker <baseUrl> <inputFile> <outputFile>");
			logger.error("例: java UrlStatusChecker http://localhost urls.txt results.txt");
			// Exits before the arguments are read, so the args[0..2] accesses below never see a
			// short array.
			System.exit(1);
		}

		//  ベースURL
		String baseUrl = args[0];
		//  入力ファイル
		String inputFile = args[1];
		//  出力ファイル
		String outputFile = args[2];

		// Only file I/O errors reach the catch below. The output is written once after every line
		// is processed, so a read failure produces no file at all.
		try {
			//  HTTPクライアント
			HttpClient client = HttpClient.newHttpClient();

			//  URL一覧読込
			List<String> lines = Files.readAllLines(Paths.get(inputFile));

			//  結果出力バッファ
			StringBuilder results = new StringBuilder();
			//  CSVヘッダ
			results.append("説明,URL,ステータス").append(System.lineSeparator());

			//  各行ループ
			for (String line : lines) {
				//  前後空白除去
				line = line.trim();
				//  空行・コメント行スキップ
				if (line.isEmpty() || line.startsWith("#")) {
					logger.debug("スキップ: {}", line);
					continue;
				}
				//  CSV分割
				String[] parts = line.split(",", 2);
				if (parts.length < 2) {
					logger.warn("無効な行形式: {}", line);
					continue;
				}

				//  説明
				String description = parts[0].trim();
				//  URL
				String url = parts[1].trim();
				//  URL形式チェック
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					logger.warn("URL形式でないためスキップ: {}", url);
					continue;
				}

				//  ステータス
				String status;
				//  ログオン要求
				if (url.contains("logon.do?")) {
					//  認証情報を含むクエリ部分はログに出さない
					logger.info("ログオン要求: {} -> {}", description, url.substring(0, url.indexOf('?')));
					// On failure the previous session ID stays in place, because it is assigned
					// only on success. The CSV row written below drops the query, so user and pass
					// are not written to the output.
					try {
						//  ログオン実行
						jsessionId = doLogon(client, url);
						//  ログイン成功
						status = "LOGIN_SUCCESS";
					} catch (Exception e) {
						//  ログインエラー
						logger.error("ログオン失敗: {}", e.getMessage());
						//  ログイン失敗
						status = "LOGIN_FAILED";
					}
				} else if (url.contains("logoff.do")) {
					//  ログオフ要求
					logger.info("ログオフ要求: {} -> {}", description, url);
					// The session ID is cleared after any response, even LOGOFF_FAILED. If the
					// send throws, the old ID is kept.
					try {
						// jsessionIdを渡してログオフ実行
						boolean success = doLogoff(client, url, jsessionId);
						//  ログオフ結果
						if (success) status = "LOGOFF_SUCCESS";
						else status = "LOGOFF_FAILED";
						//  セッションID破棄
						jsessionId = null;
					} catch (Exception e) {
						//  予期せぬエラー
						logger.error("ログオフエラー: {}", e.getMessage());
						//  ログオフエラー
						status = "LOGOFF_ERROR";
					}
				} else {
					//  通常ページチェック
					logger.info("ページチェック: {} -> {}", description, url);
					//  ステータスコード取得
					int statusCode = getStatusCode(client, url, jsessionId);
					//  ステータス情報生成
					status = String.valueOf(statusCode);
				}
				//  CSV1行追加
				results.append(description).append(",")
					.append(url.contains("logon.do?") ? url.substring(0, url.indexOf('?')) : url)
					.append(",").append(status).append(System
					.lineSeparator());
			}
			//  結果ファイル書き出し
			Files.writeString(Paths.get(outputFile), results.toString());
			logger.info("結果を {} に出力しました。", outputFile);

		} catch (IOException e) {
			// ファイル読み書きエラー
			logger.error("ファイル読み書きエラー", e);
		}
	}

	/**
	 * ログオン処理を行う。
	 * - URLからuser/passパラメータを抽出
	 * - application/x-www-form-urlencoded形式でPOST送信
	 * - ステータスコード302とSet-CookieからJSESSIONIDを取得して返す
	 */
	private static String doLogon(HttpClient client, String logonUrl) throws Exception {
		//  パラメータ部分抽出
		int qIndex = logonUrl.indexOf('?');
		if (qIndex < 0 || qIndex == logonUrl.length() - 1) {
			throw new IllegalArgumentException("logon.doにパラメータがありません: " + logonUrl);
		}
		//  クエリ文字列取得
		String query = logonUrl.substring(qIndex + 1);
		//  パラメータマップ相当
		String[] params = query.split("&");
		//  ユーザ名
		String user = null, pass = null;
		//  パラメータ解析
		for (String param : params) {
			// Limit 2 keeps any '=' inside the value, so "pass=a=b" yields "a=b". Values are taken
			// as written and encoded below, so a '%' in them is encoded again.
			String[] kv = param.split("=", 2);
			if (kv.length == 2) {
				// If a key repeats, its last value wins.
				if (kv[0].equals("user")) user = kv[1];
				else if (kv[0].equals("pass")) pass = kv[1];
			}
		}
		//  必須パラメータチェック
		if (user == null || pass == null) {
			throw new IllegalArgumentException("logon.doにuserまたはpassが指定されていません: " + logonUrl);
		}

		//  application/x-www-form-urlencodedのPOSTデータ
		String formData = "user=" + URLEncoder.encode(user, StandardCharsets.UTF_8)
			+ "&pass=" + URLEncoder.encode(pass, StandardCharsets.UTF_8);

		//  HTTP POSTリクエスト作成
		HttpRequest request = HttpRequest.newBuilder()
			.uri(URI.create(logonUrl.substring(0, qIndex))) // クエリ文字列を除いたURL
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(formData))
			.build();

		//  リクエスト送信
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
		//  デバッグ用ログ
		logger.debug("ログオンレスポンスステータス: {}", response.statusCode());

		//  ステータス判定
		if (response.statusCode() != 302) {
			// The default HttpClient does not follow redirects, so the 302 is seen directly. A 200
			// reply, such as a login page shown again, counts as failure.
			throw new RuntimeException("ログオン失敗: HTTP " + response.statusCode());
		}
		//  Set-Cookieヘッダ
		List<String> cookies = response.headers().allValues("Set-Cookie");
		for (String cookie : cookies) {
			// Returns the first JSESSIONID cookie. Text from the first ';' on (attributes such as
			// Path) is cut off, leaving "JSESSIONID=value", which later requests send unchanged as
			// the Cookie header.
			if (cookie.startsWith("JSESSIONID=")) {
				//  セミコロン以降削除
				int semi = cookie.indexOf(';');
				if (semi > 0) cookie = cookie.substring(0, semi);
				//  成功ログ（セッションIDは出力しない）
				logger.info("ログオン成功 JSESSIONID取得");
				return cookie;
			}
		}
		//  JSESSIONID取得失敗
		throw new RuntimeException("JSESSIONIDが取得できませんでした。");
	}

	/**
	 * ログオフ処理を行う。
	 * - 指定URLにPOST（ボディなし）でアクセスし、302ならtrue返す
	 */
	private static boolean doLogoff(HttpClient client, String logoffUrl, String jsessionId) throws Exception {
		// A missing session only warns. The request still goes out, without a Cookie header.
		if (jsessionId == null) {
			//  セッションIDなし警告
			logger.warn("JSESSIONIDが未設定のままログオフ呼び出し");
		}

		HttpRequest.Builder builder = HttpRequest.newBuilder()
			.uri(URI.create(logoffUrl))
			.POST(HttpRequest.BodyPublishers.noBody());
		if (jsessionId != null) {
			builder.header("Cookie", jsessionId);
		}
		HttpRequest request = builder.build();

		// The body is discarded, because only the status code decides the result.
		HttpResponse<Void> response = client.send(request,  HttpResponse.BodyHandlers.discarding());
		//  デバッグ用ログ
		logger.debug("ログオフレスポンスステータス: {}", response.statusCode());
		//  302ならtrue
		return response.statusCode() == 302;
	}

	/**
	 * 指定URLのステータスコードを取得する。
	 * - POST（ボディなし）でアクセスし、レスポンスのステータスコードを返す
	 * - Cookieが指定されていればヘッダに付与
	 */
	private static int getStatusCode(HttpClient client, String url, String jsessionId) {
		try {
			// Every ordinary page is checked with an empty-body POST, not a GET.
			HttpRequest.Builder builder = HttpRequest.newBuilder()
				.uri(URI.create(url))
				.POST(HttpRequest.BodyPublishers.noBody());
			if (jsessionId != null) {
				builder.header("Cookie", jsessionId);
			}
			HttpRequest request = builder.build();

			// Any failure, including a malformed URI or an interrupted send, is caught below and
			// reported as -1 in the CSV.
			HttpResponse<Void> response = client.send(request, HttpResponse.BodyHandlers.discarding());
			//  正常時ステータスコード
			return response.statusCode();
		} catch (Exception e) {
			//  エラー時ログ
			logger.error("エラー: {} -> {}", url, e.getMessage());
			//  エラー時ステータス
			return -1;
		}
	}
}
