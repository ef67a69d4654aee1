<%@ page pageEncoding="UTF-8" %>
<%-- The fields of an upload update's form (multipart, posted to rest/<model>/uploadUpdate): the file of the type the page sets (filetype) and the button that starts the upload --%>
<fmt:setBundle basename="jfcapp"/>
<input type="file" name="file" accept=".${filetype}"/>
<button type="submit" name="action_Upload" value="Upload"><fmt:message key="__jfc_common.uploadupdate.${filetype}.beginbutton"/></button>
