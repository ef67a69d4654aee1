<%-- tags:input_text: the input of an editable item on the JSP bodies of a definition at version 5
     (JspBodyGeneratorDisplayitem_update), drawn as the update form's stylesheet draws it below 5.
     value is the presentation item: its content is the field's value (none for password:hide), its
     error code makes the class errorfield; onchange is the input's own (a relation's updateContent).
     The other attributes the generator writes (dateformat, isRequired, ...) are settings of the page's
     script widgets and are taken without output. --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" %>
<%@ attribute name="name" required="true" %>
<%@ attribute name="value" type="java.lang.Object" %>
<%@ attribute name="type" %>
<%@ attribute name="isOutputFieldClass" %>
<%@ attribute name="fieldClassSuffix" %>
<%@ attribute name="autocomplete" %>
<%@ attribute name="imeMode" %>
<%@ attribute name="enterKeyAction" %>
<%@ attribute name="onchange" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="error" value="${fn:length(value.errorcode) > 0}"/>
<c:choose>
<c:when test="${isOutputFieldClass != 'false'}"><c:set var="fieldClass" value="${error ? 'errorfield' : 'field'}${fieldClassSuffix}"/></c:when>
<c:when test="${error}"><c:set var="fieldClass" value="errorfield_nowidth"/></c:when>
</c:choose>
<input type="${type == 'password:hide' ? 'password' : type}" name="${fn:escapeXml(name)}"<c:if test="${not empty fieldClass}"> class="${fieldClass}"</c:if><c:if test="${not empty autocomplete}"> autocomplete="${autocomplete}"</c:if> value="<c:if test="${type != 'password:hide'}">${fn:escapeXml(value.content)}</c:if>"<c:if test="${not empty imeMode && imeMode != 'auto'}"> style="ime-mode:${imeMode};"</c:if><c:if test="${not empty onchange}"> onchange="${fn:escapeXml(onchange)}"</c:if><c:choose><c:when test="${enterKeyAction == 'changetab'}"> onKeyDown="enterKeyHandler.focusNextElement(this, event);"</c:when><c:when test="${enterKeyAction == 'ignore'}"> onKeyDown="if (event.keyCode == 0x0d) event.preventDefault();"</c:when></c:choose>/>
