package com.talriren;

/**
 * Bus event carrying the date picked in DatePickerFragment.
 */
public class DateRecievedEvent {
    private final PickedDate date;

    public DateRecievedEvent(String date) {
        this.date = new PickedDate(date);
    }

    public PickedDate getDate() {
        return date;
    }

    /**
     * The picked date as yyyy-MM-dd text, the form the server takes.
     */
    public static class PickedDate {
        private final String date;

        PickedDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }
}
