/*
 * Sends a JSON body built from a map to the docurain API, which renders the named template in the
 * requested output type and returns the result as bytes. generate builds the URL and headers,
 * posts, and fails unless the status is 200; saveAsFile then writes those bytes under a per-model
 * upload folder and returns both the file name and its relative path.
 */
package jp.dravovio.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * 
 * docurainテンプレートからExcelやPDFを生成するためのクライアントクラス
 * 
 *
 */
public class DocurainClient {

	/**
	 * logger
	 */
	protected static Logger logger = LogManager.getLogger(DocurainClient.class.getName());
	/**
	 * The base URL, to which generate appends "/outputType/templateId", for example
	 * ".../api/pdf/abc" for "pdf" and "abc".
	 */
	private static final String URL_DOCURAIN = "https://api.docurain.jp/api";

	/**
	 * 
	 * docurainテンプレートからExcelやPDFを生成する
	 * 
	 * @param token		docurainで発行されたトークンを設定する
	 * @param outputType
	 * @param templateId
	 * @param jsonData
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("static-access")
	public byte[] generate(String token, String outputType, String templateId, Map<String, Object> jsonData) throws IOException {
		
		// URLインスタンス生成
		String docuUrl = URL_DOCURAIN + "/" + outputType + "/" + templateId;
		ObjectMapper om = new ObjectMapper();
		RestTemplate restTemplate = new RestTemplate();
		
		// HTTPリクエストインスタンス生成
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// The API expects the "token " scheme prefix before the issued token, not "Bearer".
		headers.set("Authorization", "token " + token);
		// Jackson serializes the map; a JsonProcessingException is an IOException, so it leaves
		// through the declared throws.
		HttpEntity<String> request = new HttpEntity<String>(om.writeValueAsString(jsonData), headers);
		ResponseEntity<byte[]> resp = restTemplate.postForEntity(docuUrl, request, byte[].class);

		// 正常に帰ってきたらbyte配列を返却
		if (resp.getStatusCode() != HttpStatus.OK) {
			logger.error(resp.getStatusCode().toString());
			throw new IOException("cannot get the report data from Docurain");
		}
		byte[] data = resp.getBody();
		return data;
	}	
	
	/**
	 * 
	 * 生成したデータをファイルに保存する
	 * 
	 * @param data
	 * @param modelId
	 * @param pkey
	 * @param outputType
	 * @return
	 */
	public String[] saveAsFile(byte[] data, String modelId, String pkey, String outputType) {
		
		// 保存ファイル名を設定
		String[] ret = new String[2];
		// ret[0] is the bare file name: pkey, underscore, the formatted current time, then
		// outputType as the extension, e.g. "42_<time>.xlsx".
		ret[0] = pkey + "_" + ExcelFunction.TEXT(ExcelFunction.NOW(), "yyyyMMddHH24mmss") + "." + outputType;
		// ret[1] is relative to the process working directory, not to this class.
		ret[1] = "../../upload_dir/" + modelId + "/" + ret[0];

		// ファイル保存
		FileOutputStream fostream = null;
		ObjectOutputStream oostream = null;
		try {
			
			// FileOutputStream does not create the modelId folder, so a missing folder fails here
			// and is rethrown below.
			File file = new File(ret[1]);
			fostream = new FileOutputStream(file);
			oostream = new ObjectOutputStream(fostream);
			oostream.writeObject(data);

		} catch (IOException e) {
			// Write failures are logged and rethrown, so no paths are returned for an unwritten file.
			logger.error(e.getMessage(), e);
			throw new UncheckedIOException(e);
		} finally {
			if (oostream != null) {
				try {
					oostream.close();
				} catch(IOException ex) {
					logger.error("Failed to close, " + ex.getMessage(), ex);
				}
			}
			if (fostream != null) {
				try {
					fostream.close();
				} catch(IOException ex) {
					logger.error("Failed to close, " + ex.getMessage(), ex);
				}
			}
		}
		return ret;
	}
}
