// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API): a marker kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private LatLng position;
    private final String title;
    private String snippet;
    private float rotation;
    private boolean infoWindowShown;
    private Object tag;
    private final java.util.List<Marker> map;

    public Marker(String id, MarkerOptions options, java.util.List<Marker> map) {
        this.id = id;
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Empty here; the real marker lies flat against the map when set.
     */
    public void setFlat(boolean flat) {
    }

    public void showInfoWindow() {
        // Only a flag; the real map opens this window and closes any other open one.
        infoWindowShown = true;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.remove(this);
    }
}
