/*
 * Collects ModelSpec objects and document metadata, then assembles them into one OpenAPI object.
 * Callers add specs and set metadata before build. build creates the paths and components, then
 * copies each spec's tag, path items and schemas in the order the specs were added. Finally it
 * adds the shared error schemas and security schemes from ComponentSchemaFactory.
 */
package jp.dravovio.jfc.gen.openapi;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.openapi.spec.Metadata;
import jp.dravovio.jfc.gen.openapi.spec.ModelSpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * OpenAPI構造を構築するクラス.
 */
public class OpenAPIBuilder{
    private static Logger LOGGER = LogManager.getLogger();

    private OpenAPI openApi = null;

    private List<ModelSpec> modelSpecs = null;

    public OpenAPIBuilder() {
        // An Info is created up front so that setMetadata can fill it through getInfo without a
        // null check.
        openApi = new OpenAPI();
        openApi.setInfo(new Info());
        modelSpecs = new ArrayList<>();
    }

    public void addModelSpec(ModelSpec ms){
        modelSpecs.add(ms);
        LOGGER.debug("added ModelSpec '{} ({})'", ms.getId(), ms.getName());
    }

    public void setMetadata(Metadata metadata) {
        // Optional parts are applied only when present; otherwise the OpenAPI fields stay unset.
        metadata.getExternalDoc().ifPresent(ext -> openApi.setExternalDocs(ext));

        metadata.getServers().ifPresent(servers -> openApi.setServers(servers));

        Info info = openApi.getInfo();

        //アプリケーション本体の情報
        info.setTitle(Str.trim(metadata.getApplicationName()));
        // Like the title, these use Str.trim, which maps null or empty input to an empty string,
        // so none of the three is set to null.
        info.setDescription(Str.trim(metadata.getDescription()));
        info.setVersion(Str.trim(metadata.getWagbyVersion()));

        metadata.getContact().ifPresent(cnt -> info.setContact(cnt));
        metadata.getLicense().ifPresent(lic -> info.setLicense(lic));

        openApi.setInfo(info);
    }
        
    public OpenAPI build(){
        LOGGER.debug("start creating OpenAPI document...");
        Paths paths = new Paths();
        Components components = new Components();
        openApi.setPaths(paths);
        openApi.setComponents(components);

        modelSpecs.forEach(ms -> {
            openApi.addTagsItem(ms.getTag());
            // Path items and schemas are stored by key, so a later spec with the same sub-URL or
            // schema id replaces an earlier one.
            ms.getPathItems().forEach((subUrl, pathItem) -> paths.addPathItem(subUrl, pathItem));
            ms.getComponentSchema().forEach((schemaId, schema) -> components.addSchemas(schemaId, schema));
        });

        // These are added after the model specs, so they replace any spec schema that has the same
        // id.
        ComponentSchemaFactory.createErrorSchema().forEach((id, schema) -> components.addSchemas(id, schema));
        components.setSecuritySchemes(ComponentSchemaFactory.createSecuritySchemes());

        LOGGER.debug("done.");
        return openApi;
    }

    
}
