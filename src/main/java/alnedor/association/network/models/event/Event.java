/*
 * Data holder for one event row, with every field kept as a string, including distance, latitude
 * and longitude. Callers must parse those before doing arithmetic.
 */
package alnedor.association.network.models.event;

public class Event {
    public String date;
    public String time;
    public String venue;
    public String distance;
    public String eventtitle;
    public String latitude;
    public String longitude;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getVenue() {
        return venue;
    }

    public String getDistance() {
        return distance;
    }

    public String getEventtitle() {
        return eventtitle;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
