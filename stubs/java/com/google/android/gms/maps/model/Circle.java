// Stand-in for com.google.android.gms.maps.model.Circle (Google Maps Android API): a circle kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;
    private double radius;
    private final java.util.List<Circle> map;

    public Circle(CircleOptions options, java.util.List<Circle> map) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        map.remove(this);
    }
}
