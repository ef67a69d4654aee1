/*
 * Builds swagger-models ApiResponse objects for generated endpoints. create assembles one response
 * with an optional description and an optional body schema under a single media type, and the two
 * createStandard methods combine it into fixed sets of status codes. The 400 and 404 bodies refer
 * to "ErrorsWithMessage", a schema name registered by ComponentSchemaFactory.createErrorSchema.
 */
package jp.dravovio.jfc.gen.openapi;

import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

public class ApiResponseFactory {
    /**
     * Only the 200 entry is defined by the caller; 401 and 500 get a null content type, so create
     * leaves them without a body.
     */
    public static ApiResponses createStandard_200_400_401_500(String desc200, String contentType, Schema<?> schemaFor200) {
        ApiResponse res200 = create(desc200, contentType, schemaFor200);
        ApiResponse res400 = create("Bad Request: Wagbyが内部でエラーメッセージ(p.errors)をセットした場合", "application/json",
                Toolbox.createRef("ErrorsWithMessage"));
        ApiResponse res401 = create("Unauthorized: ログオン認証を行わずに操作した場合", null, null);
        ApiResponse res500 = create("Internal Server Error: Wagbyが内部で例外を検出した場合", null, null);
        ApiResponses all = new ApiResponses();
        all.addApiResponse("200", res200);
        all.addApiResponse("400", res400);
        all.addApiResponse("401", res401);
        all.addApiResponse("500", res500);
        return all;
    }
    public static ApiResponses createStandard_200_400_401_404_500(String desc200, String contentType, Schema<?> schemaFor200) {
        ApiResponse res404 = create("Not Found: データが見つからない場合 (既に削除されているか，閲覧権限がないなど)", "application/json",
                Toolbox.createRef("ErrorsWithMessage"));
        // Reuses the four-code set and adds 404 to the same map it returns.
        ApiResponses all = createStandard_200_400_401_500(desc200, contentType, schemaFor200);
        all.addApiResponse("404", res404);
        return all;
    }

    public static ApiResponse create(String desc, String contentType, Schema<?> contentSchema) {
        ApiResponse resp = new ApiResponse();
        // A null or empty description is left unset rather than stored as an empty string.
        if (Str.notEmpty(desc))
            resp.setDescription(desc);

        // The schema is used only when a content type is given; with a null type, as in the 401
        // response, contentSchema is ignored.
        if (Str.notEmpty(contentType)) {
            MediaType mediaType = new MediaType();
            mediaType.setSchema(contentSchema);
            Content content = new Content();
            content.addMediaType(contentType, mediaType);
            resp.setContent(content);
        }
        return resp;
    }

    /**
     * Adds a string-typed header named headerType, with an example only when one is given, and
     * returns the same response so calls can be chained.
     */
    public static ApiResponse addHeader(ApiResponse resp, String headerType, String example) {
        StringSchema schema = new StringSchema();
        if (Str.notEmpty(example))schema.setExample(example);

        Header header = new Header();
        header.setSchema(schema);
        resp.addHeaderObject(headerType, header);
        return resp;
    }
}
