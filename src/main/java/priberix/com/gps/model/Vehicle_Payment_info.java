/*
 * Holds four settings received as text (Key, ResponseUrl, Salt and BaseUrl), each with a getter.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Vehicle_Payment_info implements Serializable {

    private String Key;

    private String ResponseUrl;

    private String Salt;

    private String BaseUrl;

    public String getKey() {
        return Key;
    }

    public String getResponseUrl() {
        return ResponseUrl;
    }

    public String getBaseUrl() {
        return BaseUrl;
    }

    public String getSalt() {
        return Salt;
    }

    @Override
    public String toString()
    {
        // Prints every field, Key and Salt included, so any log of this string contains them.
        return "ClassPojo [Key = "+Key+", ResponseUrl = "+ResponseUrl+", Salt = "+Salt+", BaseUrl = "+BaseUrl+"]";
    }
}
