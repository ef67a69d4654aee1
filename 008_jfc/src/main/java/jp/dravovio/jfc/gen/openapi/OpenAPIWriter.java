package jp.dravovio.jfc.gen.openapi;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.v3.core.util.Json;
import io.swagger.v3.core.util.Yaml;
import io.swagger.v3.oas.models.OpenAPI;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * OpenAPIDocumentを文字列化して出力するクラス.
 */
public class OpenAPIWriter {
    /** ファイル出力形式 */
    public enum OutputFormat{YAML,JSON;}

    /**
     * OpenAPI文書を文字列化し，出力先ディレクトリへ出力する処理.
     * 
     * @param outputFormat 生成ファイルの出力形式
     * @param openApi OpenAPI文書を構成するJavaオブジェクト
     * @param outputDir 出力先ディレクトリ
     * @param fileName 出力ファイル名(nullまたは空白のみの場合"openapi.&lt;出力形式&gt;")
     * @throws JsonProcessingException Javaオブジェクトの.yaml/.jsonへの変換で何かエラー
     * @throws IOException 何かIOエラー
     */

    public void transformAndWrite(OutputFormat outputFormat, OpenAPI openApi, Path outputDir, String fileName)
    throws JsonProcessingException, IOException {
        //出力ファイル名を決定
        if(fileName == null || fileName.trim().length() < 1) {
            // A blank name also falls back. For example, "  " with YAML gives "openapi.yaml".
            fileName = "openapi." + outputFormat.toString().toLowerCase();
        }

        //YAMLまたはJSONへ変換
        String yamlStr = transform(outputFormat, openApi);

        //OpenAPIファイルを出力先ディレクトリへ保存
        writeTo(yamlStr, outputDir, fileName);
    }

    /**
     * formatに従いJavaオブジェクト形式からJSON/YAML形式に変換
     * 
     * @param outputFormat 出力フォーマット
     * @param openApi Javaオブジェクト形式のOpenAPIオブジェクト本体
     * @return JSON/YAMLテキスト化した文字列
     * @throws JsonProcessingException format形式文字列(.json/.yaml)へ変換する際に生じる
     */
    public String transform(OutputFormat outputFormat, OpenAPI openApi)throws JsonProcessingException{
        // Any format other than YAML produces pretty-printed JSON.
        return outputFormat == OutputFormat.YAML? 
            Yaml.mapper().writeValueAsString(openApi) :
            Json.mapper().writerWithDefaultPrettyPrinter().writeValueAsString(openApi);
    }
    
    /**
     * フォーマットし終わった文字列を出力
     *
     * @param formattedOpenApi 整形済みOpenAPI文字列
     * @param outputDir 出力先ディレクトリ
     * @param fileName 出力ファイル名
     */
    public void writeTo(String formattedOpenApi, Path outputDir, String fileName)
    throws IOException {
        //出力ファイルパス
        Path outputFile = outputDir.resolve(fileName);

        // The file is created if missing and truncated otherwise, so no tail of older, longer
        // content remains. Missing parent directories are not created and cause an IOException.
        Files.write(outputFile, formattedOpenApi.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }
}
