<%-- tag libraries of every page: web.xml names this file as the prelude of *.jsp --%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="jfc" uri="http://dravovio.jp/jfc/tags" %>
<%@ taglib prefix="relaxer" uri="http://relaxer/taglib" %>
<%@ taglib prefix="tags" tagdir="/WEB-INF/tags" %>
