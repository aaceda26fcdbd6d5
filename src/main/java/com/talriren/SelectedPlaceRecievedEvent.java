/*
 * Event object that carries a chosen Place together with an int tag, named for current location
 * versus destination. The values of the tag are set by whoever posts the event and read by whoever
 * receives it; this class gives them no meaning.
 */
package com.talriren;

public class SelectedPlaceRecievedEvent {

    private Place place;
    private int typeCurrentOrDestination;

    public SelectedPlaceRecievedEvent(Place place, int typeCurrentOrDestination) {
        this.place = place;
        this.typeCurrentOrDestination = typeCurrentOrDestination;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public int getTypeCurrentOrDestination() {
        return typeCurrentOrDestination;
    }

    public  void setTypeCurrentOrDestination(int typeCurrentOrDestination) {
        this.typeCurrentOrDestination = typeCurrentOrDestination;
    }


}
