<%-- tags:show_text: what a show page writes after an item's value (content) that has a subformat: the value in its
     subformat (tags:src_input_subformat). --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" %>
<%@ attribute name="content" %>
<%@ attribute name="subformat" %>
<%@ taglib prefix="tags" tagdir="/WEB-INF/tags" %>
<tags:src_input_subformat name="${name}" value="${content}" subformat="${subformat}"/>
