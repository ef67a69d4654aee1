package jp.dravovio.jfc.controller;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.util.address.AddressResolver;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 郵便番号から住所を復元するWEB-APIです。
 */
@RestController
@RequestMapping(value = "/rest")
public class ZipcodeToAddressController {
	
	// ログ
	private static Logger LOGGER = LogManager.getLogger(ZipcodeToAddressController.class.getName());
	
	// 郵便番号から住所の変換器
	private AddressResolver resolver; 
	
	/**
	 * 郵便番号による住所の検索処理を行います。<br>
	 * 住所が特定できない可能性もあるため複数の住所の戻り値を想定しています。<br>
	 * 戻り値は、JSONにする必要があるため、Mapの思想になるように工夫しています。<br>
	 * 以下に戻り値のJSONイメージを記載します。<br>
	 * <code>
	 *   [
	 *     // [情報1]
	 *     {
	 *       "ZIPCODE" : {JSONリクエストで発生した郵便番号}
	 *       "ADDRESS" : "福岡県北九州市小倉北区城内"
	 *     },	
	 *     // [情報2]
	 *     {
	 *       "ZIPCODE" : {JSONリクエストで発生した郵便番号}
	 *       "ADDRESS" : "福岡県福岡諸福1番街"
	 *     }
	 *   ]
	 * </code>
	 * 無効な郵便番号（形式チェック）の場合や郵便番号の住所が検索できない場合は、<br>
	 * このWEB-APIの処理が失敗に終わっているのを示すため <br>
	 * ResponseCodeはそれぞれ BAD_REQUEST(400 Bad Recquest), NOT_FOUND(404 Not Found)を返しています。<br>
	 * 
	 * @param zipcode 検索する郵便番号（"-"が含まれてもOKとしています。）
	 * @param req 受信リクエスト
	 * @return 住所情報のリスト
	 */
	
	@GetMapping(value = "/zipcode/{zipcode}")
	public ResponseEntity<List<Map<String , String>>> getAddressFromZipcode(
			@PathVariable(value="zipcode" , required=true) String zipcode,
			HttpServletRequest req) {
		
		HttpHeaders headers = new HttpHeaders();
		
		// 初期化
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		
		// 初期化チェック
		if(AddressResolver.isValid() == false) {
			// Checked before the resolver is fetched. The caller still gets an empty list, with
			// status 500.
			LOGGER.warn("AddressResolver is not ready.");
			return new ResponseEntity<List<Map<String , String>>>(results ,
																  headers ,
																  HttpStatus.INTERNAL_SERVER_ERROR );
		}
		
		// 郵便番号チェック準備
		if(resolver == null) {
			// Fetched on the first request that reaches this point and kept in the field for later
			// requests.
			resolver = AddressResolver.getInstance();
		}
		
		// 郵便番号には、ハイフンを外す
		boolean haveHyphen = false;
    	// The stripped code is used for validation and lookup. The caller's original text is kept
    	// for the logs and the 404 body. haveHyphen records the input form so that candidate codes
    	// can be returned in the same form.
    	String findZipcode = zipcode;
    	if(zipcode.indexOf("-") >= 0) {
    		// Every hyphen is removed, so "123-4567" becomes "1234567".
    		findZipcode = zipcode.replaceAll("-", "");
    		haveHyphen = true;
    	}
		
		// 郵便番号チェック
		if(resolver.isValidZipcode(findZipcode) == false) {
			LOGGER.info("Zip-code [" + zipcode + "] is invalid.");
			return new ResponseEntity<List<Map<String , String>>>(results ,
																  headers ,
																  HttpStatus.BAD_REQUEST);
		}
		
		// 郵便番号に対する住所の検索
		String[] candidates = resolver.findAddressByZipcode(findZipcode);
		// Null and an empty array both count as no match. The body then holds one entry with the
		// request's zipcode and an empty ADDRESS, with status 404.
		if(candidates == null || candidates.length < 1) {
			// 見つからない
			LOGGER.info("Zip-code [" + zipcode + "] is not matched with any records.");
			
			// 空の情報を付加
			Map<String, String> empty = new LinkedHashMap<String, String>();
			empty.put("ZIPCODE", zipcode);
			empty.put("ADDRESS", "");
			results.add(empty);	
			
			return new ResponseEntity<List<Map<String , String>>>(results,
																  headers,
											     				  HttpStatus.NOT_FOUND);
		}
		
		// 見つかった場合の結果を格納する
		// 一件見つかる場合もある
		if(candidates .length == 1 && findZipcode.length() == 7) {
			// A whole code's one candidate is its address, paired with the request's zipcode. The
			// candidates of a part of a code (one or more) are "zipcode address", split below.
			LOGGER.info("Zip-code [" + zipcode + "] exactly matched with [" 
																	+ candidates[0] + "].");
			// LinkedHashMap で ZIPCODE と ADDRESS の順を保つ
			Map<String, String> onepair = new LinkedHashMap<String, String>();
			onepair.put("ZIPCODE", zipcode);
			onepair.put("ADDRESS", candidates[0]);
			results.add(onepair);
			
		} else {
			LOGGER.info("Zip-code [" + zipcode + "] found " + candidates .length 
																+ " candidate address.");
			for(String cand : candidates){
				
				// 候補は「郵便番号 住所」の形式
				String[] kv = cand.split(" ");
				// A candidate must split on spaces into exactly two parts. Any other shape, such
				// as an address containing a space, is logged and skipped. If every candidate is
				// skipped, the list comes back empty with status OK.
				if(kv.length != 2) {
					LOGGER.error("The record format is not valid [" 
																+ cand + "] => Ignored.");
					continue;
				}
				
				String zip = kv[0];
				
				// 郵便番号を3桁と4桁の間にハイフンを付ける
				if(haveHyphen && zip.length() >=3) {
					// A hyphen goes after the third character only when the request had one, so
					// "1234567" becomes "123-4567".
					zip = zip.substring(0, 3) + "-" + zip.substring(3);
				}
				
				String addr = kv[1];
				
				// LinkedHashMap で ZIPCODE と ADDRESS の順を保つ
				Map<String, String> pair = new LinkedHashMap<String, String>();
				pair.put("ZIPCODE", zip);
				pair.put("ADDRESS", addr);
				results.add(pair);	
			}		
		}
		
		return new ResponseEntity<List<Map<String , String>>>( results,
									 						   headers,
									 						   HttpStatus.OK);	
	}
	
}
