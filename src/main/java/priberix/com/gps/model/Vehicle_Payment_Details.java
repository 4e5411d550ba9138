/*
 * Holds one vehicle's renewal record as text (rate, device, remaining days, vehicle number, type
 * and SIM), with getters only for remaining days, id and number.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Vehicle_Payment_Details  implements Serializable {

    private String RenewalRatePerVehicle;

    private String DeviceId;

    /**
     * Remaining days arrive as text; parse before comparing, since "9" sorts after "10" as
     * strings.
     */
    private String RenewalRemainingDays;

    private String VehicleId;

    private String VehicleNo;

    private String VehicleTypeId;

    private String VehTypeName;

    private String DeviceSimNo;

    public String getRenewalRemainingDays() {
        return RenewalRemainingDays;
    }



    public String getVehicleId() {
        return VehicleId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }



    @Override
    public String toString()
{
    // Prints all eight fields, including the five that have no getter.
    return "ClassPojo [RenewalRatePerVehicle = "+RenewalRatePerVehicle+", DeviceId = "+DeviceId+", RenewalRemainingDays = "+RenewalRemainingDays+", VehicleId = "+VehicleId+", VehicleNo = "+VehicleNo+", VehicleTypeId = "+VehicleTypeId+", VehTypeName = "+VehTypeName+", DeviceSimNo = "+DeviceSimNo+"]";
}
}
