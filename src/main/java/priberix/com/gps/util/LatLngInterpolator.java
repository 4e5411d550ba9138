/*
 * Declares one interpolator interface with three nested implementations: Linear, LinearFixed and
 * Spherical.
 */
package priberix.com.gps.util;

public interface LatLngInterpolator {

    public class Linear implements LatLngInterpolator {

    }

    public class LinearFixed implements LatLngInterpolator
    {
    }


    public class Spherical implements LatLngInterpolator {


    }

}
