/*
 * The framework's functions that the generated pages call. Each page's script registers its start
 * (Initializer.addInit), which runs once dojo's parser has made the page's widgets; the buttons
 * post their forms with the name of their action in the form's hidden input SENDACTION.
 */
var Initializer = {
  initList: [],
  finList: [],
  addInit: function(f) {
    this.initList.push(f);
  }
};

// The modules of the pages' buttons, text boxes, choices, date, time and number boxes, long texts
// and grouped items (their data-dojo-type) are dijit's.
define("wagby/Button", ["dijit/form/Button"], function(Button) {
  return Button;
});
define("wagby/TextBox", ["dijit/form/TextBox"], function(TextBox) {
  return TextBox;
});
define("wagby/Select", ["dijit/form/Select"], function(Select) {
  return Select;
});
define("wagby/TitlePane", ["dijit/TitlePane"], function(TitlePane) {
  return TitlePane;
});
define("wagby/DateTextBox", ["dijit/form/DateTextBox"], function(DateTextBox) {
  return DateTextBox;
});
define("wagby/TimeTextBox", ["dijit/form/TimeTextBox"], function(TimeTextBox) {
  return TimeTextBox;
});
define("wagby/NumberTextBox", ["dijit/form/NumberTextBox"], function(NumberTextBox) {
  return NumberTextBox;
});
define("wagby/SimpleTextarea", ["dijit/form/SimpleTextarea"], function(SimpleTextarea) {
  return SimpleTextarea;
});
define("wagby/Editor", ["dijit/Editor"], function(Editor) {
  return Editor;
});

// Turns the page's buttons off once the form is on its way, so that it is not posted twice.
function buttonOff() {
  setTimeout(function() {
    var buttons = document.querySelectorAll("button, input[type=submit], input[type=button]");
    for (var i = 0; i < buttons.length; i++) {
      buttons[i].disabled = true;
    }
  }, 0);
}

// Whether the inputs of a form (a dijit/form/Form) hold valid values.
function isFormValid(form) {
  var widget = require("dijit/registry").byNode(form);
  return !widget || widget.validate();
}

// Posts the form with the action's name; the page's doSubmit checks the inputs first unless isNoValidate.
function doSubmitForm(form, action, isNoValidate) {
  if (typeof doSubmit == "function" && !doSubmit(form, isNoValidate)) {
    return false;
  }
  form.SENDACTION.name = action;
  buttonOff();
  form.submit();
  return true;
}

// Asks the question; the answer OK runs onOk.
function showConfirmDialog(message, onOk) {
  if (confirm(message)) {
    onOk();
  }
}

function doConfirmSubmitForm(form, action, message) {
  showConfirmDialog(message, function() {
    doSubmitForm(form, action);
  });
}

// The navigation bar's buttons: the form of that name posted to url with the action, in the window target.
function submitNavigationCommand(formName, url, action, target) {
  var form = document.forms[formName];
  form.action = url;
  if (target && target != "null") {
    form.target = target;
  }
  form.SENDACTION.name = action;
  buttonOff();
  form.submit();
}

// Empties the inputs of the form that a user types or chooses.
function doClear(form) {
  for (var i = 0; i < form.elements.length; i++) {
    var e = form.elements[i];
    if (e.type == "checkbox" || e.type == "radio") {
      e.checked = false;
    } else if (/^(text|password|email|number|tel|url|date|textarea|select-one)$/.test(e.type)) {
      e.value = "";
    }
  }
}

// Keeps the element that has the focus, to scroll back to it when the next page holds it (below).
function setScrollPosition(id) {
  sessionStorage.setItem("jfcScrollPosition", id);
}

// The check boxes of each item named: a click on one reloads the item named beside it.
function setCheckboxToggleButtonClickEventFunc(names) {
  Object.keys(names).forEach(function(name) {
    var boxes = document.getElementsByName(name);
    for (var i = 0; i < boxes.length; i++) {
      if (names[name]) {
        boxes[i].addEventListener("click", updateContent);
      }
    }
  });
}

// The element an event happened on, and whether it is a link or input inside the clicked row.
function getEventSrc(event) {
  return event.target || event.srcElement;
}

function includeClickTag(src, row) {
  for (var e = src; e && e != row; e = e.parentNode) {
    if (/^(INPUT|A|IMG|BUTTON|SELECT|TEXTAREA)$/.test(e.tagName)) {
      return true;
    }
  }
  return false;
}

// A search window (searchList) opened for the opener's item target: the links of the list that set
// another item's value in the opener (id "a_" and the item's name attribute) are no links.
function disableNoUseAnchor(target) {
  var links = document.querySelectorAll("a[id^='a_']");
  for (var i = 0; i < links.length; i++) {
    if (links[i].id.split(/\$002f|\//).pop() != target) {
      links[i].removeAttribute("href");
      links[i].onclick = null;
    }
  }
}

// The Enter key of an input moves the focus on to the form's next input.
function EnterKeyHandler() {
}

EnterKeyHandler.prototype.focusNextElement = function(element, event) {
  if (event.keyCode != 13 || !element.form) {
    return;
  }
  event.preventDefault();
  var elements = Array.prototype.filter.call(element.form.elements, function(e) {
    return e.type != "hidden" && !e.disabled;
  });
  var next = elements[elements.indexOf(element) + 1];
  if (next) {
    next.focus();
  }
};

window.addEventListener("load", function() {
  var element = document.getElementById(sessionStorage.getItem("jfcScrollPosition"));
  sessionStorage.removeItem("jfcScrollPosition");
  if (element) {
    element.scrollIntoView();
  }
});
