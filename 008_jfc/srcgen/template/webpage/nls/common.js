// The texts that the pages' scripts read (window.res), dojo's i18n bundle apphome/nls/common.
define({
  root: {
    LABEL_SPREADSHEET_CALENDAR_DONE: "Done",
    LABEL_SPREADSHEET_CALENDAR_RESET: "Reset",
    LABEL_SPREADSHEET_CALENDAR_UPDATE: "Update",
    LABEL_SPREADSHEET_CALENDAR_MONTH: ["January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"],
    LABEL_SPREADSHEET_CALENDAR_WEEKDAYS: ["Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"],
    LABEL_SPREADSHEET_CALENDAR_WEEKDAYS_SHORT: ["Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"]
  }
});
