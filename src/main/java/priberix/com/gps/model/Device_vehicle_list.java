/*
 * Simple vehicle identity: a device id, a vehicle id and a display number. It is used as
 * Device_Status_Master's "data2" element and can also be built directly through its constructor.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_vehicle_list implements Serializable {

    private String VehicleId;

    private String VehicleNo;

    private String DeviceId;

    /**
     * Parameters come in the order device id, vehicle id, vehicle number, which is not the order
     * the fields are declared. Swapping the first two compiles silently because all three are
     * strings.
     */
    public Device_vehicle_list(String DeviceId,String VehicleId,String VehicleNo){
        this.DeviceId=DeviceId;
        this.VehicleId=VehicleId;
        this.VehicleNo=VehicleNo;
    }

    public String getDeviceId ()
    {
        return DeviceId;
    }

    public String getVehicleId ()
    {
        return VehicleId;
    }

    public String getVehicleNo ()
    {
        return VehicleNo;
    }

    @Override
    public String toString()
    {
        // Prints the three ids in constructor order.
        return "ClassPojo [DeviceId = "+DeviceId+", VehicleId = "+VehicleId+", VehicleNo = "+VehicleNo+"]";
    }
}
