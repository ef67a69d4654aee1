<%@ page contentType="text/html; charset=$block{webencoding}" pageEncoding="$block{webencoding}" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="x" uri="http://java.sun.com/jsp/jstl/xml" %>
<div class="sidebar-submenu">
<c:import var="xsl" url="/$block{displaySidebarSubmenu}"/>
<x:transform doc="${submenuXml}" xslt="${xsl}"/>
</div>
