/*
 * Holds one leg of a map route: its distance, its duration and its list of steps.
 */
package com.talriren.mapRoute;

import java.util.ArrayList;

public class Legs {
    private MapDistance distance;

    public MapDistance getDistance() {
        return distance;
    }

    public void setDistance(MapDistance distance) {
        this.distance = distance;
    }

    /**
     * The accessor pair is named getDurations and setDurations, but both read and write the single
     * field duration.
     */
    public MapDuration getDurations() {
        return duration;
    }

    public void setDurations(MapDuration durations) {
        duration = durations;
    }

    private MapDuration duration;

    public ArrayList<Step> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<Step> steps) {
        this.steps = steps;
    }

    private ArrayList<Step> steps;
}
