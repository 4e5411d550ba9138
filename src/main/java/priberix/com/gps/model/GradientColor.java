/*
 * Two int colour values with no constructor or accessors, and not Serializable.
 */
package priberix.com.gps.model;

public class GradientColor {
    // Gradient colors
    private int startColor;
    private int endColor;
}
