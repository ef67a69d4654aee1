/*
 * Produces the generated OpenAPI file as a string for the appschema-based generator. getContent
 * reads metadata and bridge models from the project, feeds them into an OpenAPIBuilder and
 * serialises the result with OpenAPIWriter. outputFormat, YAML by default, decides both the
 * serialisation and the file extension, so outputformat should be called before the content or the
 * file name is requested.
 */
package jp.dravovio.jfc.gen.openapi;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.v3.oas.models.OpenAPI;

import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import jp.dravovio.jfc.appgen.generator.AppschemaBasedGenerator;
import jp.dravovio.jfc.gen.appschema.Openapi;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.openapi.bridge.AppschemaTransformer;
import jp.dravovio.jfc.gen.openapi.spec.LogOnOffSpec;
import jp.dravovio.jfc.gen.openapi.spec.Metadata;
import jp.dravovio.jfc.gen.openapi.spec.ModelSpecImpl;

public class OpenAPIGenerator extends AppschemaBasedGenerator {
    // 生成ファイルの出力形式
    private OpenAPIWriter.OutputFormat outputFormat = OpenAPIWriter.OutputFormat.YAML;

    /** 
     * コンストラクタ.
     *  
     * @param project Projectオブジェクト
    */
    public OpenAPIGenerator(Project project) {
        super(project);
    }

    // 本体の生成処理
    @Override
    protected String getContent() {
        // The session spec is added before the model specs, so its tag comes first in the
        // document's tag list.
        OpenAPIBuilder builder = new OpenAPIBuilder();

        //StoreModel->OpenAPI変換
        AppschemaTransformer apTrans = new AppschemaTransformer(project);

        //メタ情報
        Metadata metadata = apTrans.getMetadata();
        // Contact, license and external-doc entries are fixed strings set on the transformer's
        // metadata before it is passed to the builder.
        metadata.setContact("問い合わせ先",
                "https://vendor.example/contact.html",
                null);
        metadata.setLicense("ライセンス",
                "https://vendor.example"
                );
        metadata.setExternalDocs("WagbyR9マニュアル",
                "https://vendor.example/manual9/");
        builder.setMetadata(metadata);

        //ログオン・ログオフAPI
        builder.addModelSpec(new LogOnOffSpec("session", "ログオン/ログオフ"));

        //WebApp用のAPI一覧
        apTrans.getBridgeModels().forEach((mid, bridgeModel) -> {
            // One ModelSpecImpl per bridge model, added in the map's iteration order; the key mid
            // is not used.
            ModelSpecImpl spec = new ModelSpecImpl();
            spec.setBridgeModel(bridgeModel);
            builder.addModelSpec(spec);
        });

        //document build
        OpenAPI openAPI = builder.build();
        OpenAPIWriter writer = new OpenAPIWriter();
        try {
            // JsonProcessingException is wrapped in an unchecked RuntimeException because
            // getContent declares no checked exceptions.
            return writer.transform(this.outputFormat, openAPI);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
    protected Optional<String> getServerURL(String key) {
        // Reads only the first Openapi element in the environment and returns the value of its
        // first param whose key equals key; no such element, a null param array or no match gives
        // an empty Optional, and key must not be null.
        return Arrays.stream(project.getEnvironment().getContent())
                .filter(element -> element instanceof Openapi)
                .map(element -> (Openapi) element)
                .findFirst()
                .map(openapi -> openapi.getParam())
                .map(Arrays::stream)
                .orElse(Stream.<Param>empty())
                .filter(param -> key.equals(param.getKey()))
                .map(param -> param.getValue())
                .findFirst();
    }
    /**
     * The extension is the lowercased enum name, giving "openapi.yaml" or "openapi.json".
     */
    @Override
    protected String getFilename() {return "openapi." + this.outputFormat.toString().toLowerCase();} 

    /**
     * 出力形式の指定
     *
     * @param outputformat_ 出力形式
     * @return このオブジェクト
     */
    public OpenAPIGenerator outputformat(OpenAPIWriter.OutputFormat outputformat_){
        // Returns this for chaining; a null format makes getFilename throw and makes transform
        // fall through to JSON.
        this.outputFormat = outputformat_;
        return this;
    }
}
