package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The helper methods collected for one model while its calculation code is generated. Each method
 * name is recorded once, and getCode() returns the code of every added method in order.
 */
public class MethodDef4Calc {
    private final String modelId;
    private final Set<String> methodNameSet = new LinkedHashSet<String>();
    private final StringBuilder code = new StringBuilder();

    public MethodDef4Calc(String modelId) {
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    public boolean isContainsMethodName(String name) {
        return methodNameSet.contains(name);
    }

    public void addMethodName(String name) {
        methodNameSet.add(name);
    }

    public void addMethodCode(String methodCode) {
        code.append(methodCode);
    }

    public String getCode() {
        return code.toString();
    }
}
