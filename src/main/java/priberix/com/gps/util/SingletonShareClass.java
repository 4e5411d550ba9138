/*
 * Holds one process-wide instance, created lazily, so two screens can hand a list from one to the
 * other without putting it in an intent.
 */
package priberix.com.gps.util;

import java.util.ArrayList;

import priberix.com.gps.model.Device_Details;

/**
 * Hands the track list from Report_Tracking_Activity to MoveVehicleSingle.
 */
public class SingletonShareClass {

    private static SingletonShareClass instance;
    private ArrayList<Device_Details> deviceList;

    /**
     * Synchronized so that two threads cannot both see null and create two instances.
     */
    public static synchronized SingletonShareClass getInstance() {
        if (instance == null) {
            instance = new SingletonShareClass();
        }
        return instance;
    }

    public ArrayList<Device_Details> getDeviceList() {
        // null until setDeviceList is called. It returns the same list object that was stored.
        return deviceList;
    }

    public void setDeviceList(ArrayList<Device_Details> deviceList) {
        this.deviceList = deviceList;
    }
}
