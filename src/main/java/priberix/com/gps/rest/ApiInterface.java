/*
 * Declares the service's read-only endpoints as Retrofit GET calls. Each call sends its arguments
 * as URL query parameters and has the JSON reply parsed into the named model. Retrofit generates
 * the implementation when this interface is passed to a Retrofit instance's create, as
 * Address_Report does through NetworkHandler. A method only builds a Call: nothing is sent until
 * the caller runs execute or enqueue, and a Call can run once. Many vehicle endpoints identify the
 * vehicle by the same VehicleNo, DeviceId and VehicleId trio.
 */
package priberix.com.gps.rest;

import priberix.com.gps.model.Address_Response;
import priberix.com.gps.model.Complaint_Details_Response;
import priberix.com.gps.model.Complaints_Chat_Response;
import priberix.com.gps.model.Device_Loc_Info;
import priberix.com.gps.model.Device_Speed_Master;
import priberix.com.gps.model.Device_Status_Master;
import priberix.com.gps.model.Device_Summery_Master;
import priberix.com.gps.model.Device_Track_Info;
import priberix.com.gps.model.DistrictReportMaster;
import priberix.com.gps.model.Enquiry_Master;
import priberix.com.gps.model.General_Data_Master;
import priberix.com.gps.model.InvoiceDetailsResponse;
import priberix.com.gps.model.Invoice_report_Response;
import priberix.com.gps.model.Master_Single_Loc_Info;
import priberix.com.gps.model.OverSpeed_Vehicle_Response;
import priberix.com.gps.model.PlotReportMaster;
import priberix.com.gps.model.PoiDetailsResponse;
import priberix.com.gps.model.Poi_vehicle_Deatils_Response;
import priberix.com.gps.model.ServiceStationResponse;
import priberix.com.gps.model.Single_Overspeed_Details_Response;
import priberix.com.gps.model.Single_poi_details_response;
import priberix.com.gps.model.TalukaReportMaster;
import priberix.com.gps.model.TripDetailsResponse;
import priberix.com.gps.model.VehicleCountResponse;
import priberix.com.gps.model.Vehicle_Payment_Master;
import priberix.com.gps.model.Vehicle_Payment_history_Response;
import priberix.com.gps.model.WeeklyDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Every path here is relative, so Retrofit resolves it against the base URL, which Retrofit
     * requires to end with a slash.
     */
    @GET("getUserGeneralSetting_VTS_1_0")
        //---Method Type GET
    Call<General_Data_Master> getUserGeneralSettings(@Query("UserId") String userId, @Query("AppId") String appId);

    /**
     * GpsStatus is the only int parameter, and Retrofit sends it as decimal text. The vehicle is
     * given by VehicleNo alone, with no DeviceId or VehicleId.
     */
    @GET("getVehicleCurrentLocation_1_0")
        //---Method Type GET
    Call<Device_Loc_Info> getVehicleCurrentLocation(@Query("UserId") String userId, @Query("VehicleNo") String strVehicleNo, @Query("GpsStatus") int intGpsStatus);

    /**
     * The dashboard and status counts below are keyed by the user only.
     */
    @GET("getVehicleCountDashboard_VTS_1_0")
        //---Method Type GET
    Call<VehicleCountResponse> getVehicleCountDashboard(@Query("UserId") String userId);


    @GET("getVehicleStatusCount_1_0")
        //---Method Type GET
    Call<Device_Status_Master> getVehicleStatusCount(@Query("UserId") String userId);

    /**
     * Takes the vehicle trio but no date range.
     */
    @GET("getVehicleCurrentLocationAndInvoice_VTS_1_0")
        //---Method Type GET
    Call<Master_Single_Loc_Info> getVehicleCurrentLocationAndInvoice(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId);

    /**
     * Date bounds are plain strings that Retrofit URL-encodes and sends as given. No format is
     * enforced here. The same FromDate and ToDate pair recurs on the trip, summary, overspeed,
     * weekly, address and invoice-history reports.
     */
    @GET("getGPRSDataByDatetime_1_0")
        //---Method Type GET
    Call<Device_Track_Info> getGprsDataByDatetime(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String fromDate, @Query("ToDate") String toDate);


    @GET("getTripReport_1_0")
        //---Method Type GET
    Call<TripDetailsResponse> getTripReport(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate);


    @GET("getVTSSummaryReport_1_0")
        //---Method Type GET
    Call<Device_Summery_Master> getVehicleSummaryReport(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate);

    /**
     * Adds a FromSpeed and ToSpeed pair to the trio and date range. Both are strings, so a range
     * of 31 to 50 is sent as the texts "31" and "50".
     */
    @GET("getVTSOverSpeedReport_1_0")
        //---Method Type GET
    Call<Device_Speed_Master> getOverSpeedReport(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate, @Query("FromSpeed") String fromSpeed, @Query("ToSpeed") String toSpeed);

    /**
     * Takes the same six parameters as getTripReport and differs only in path and response model.
     */
    @GET("getWeeklyTripReport_VTS_1_0")
    Call<WeeklyDetailsResponse> getWeeklyTripReport(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate);


    /**
     * The complaint list needs only the user; one complaint's chat is fetched by adding its
     * ComplaintId.
     */
    @GET("getComplaintDetails_VTS_1_0")
        //---Method Type GET
    Call<Complaint_Details_Response> getComplaintDetails(@Query("UserId") String userId);

    @GET("getComplaintChat_VTS_1_0")
        //---Method Type GET
    Call<Complaints_Chat_Response> getComplaintChat(@Query("UserId") String userId, @Query("ComplaintId") String complaint_id);


    /**
     * Address_Report calls this with both bounds built from one dd-MM-yyyy date, a space and a
     * time text, so the two bounds always share a day.
     */
    @GET("getTrackingAddress_VTS_1_0")
        //---Method Type GET
    Call<Address_Response> getTrackingAddress(@Query("UserId") String userId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate);


    /**
     * RateTypeId is passed as text alongside the user.
     */
    @GET("getVehiclePayment_VTS_1_0")
        //---Method Type GET
    Call<Vehicle_Payment_Master> getVehiclePayment(@Query("UserId") String strUserId, @Query("RateTypeId") String rateTypeId);

    @GET("getVehiclePaymentHistory_VTS_1_0")
        //---Method Type GET
    Call<Vehicle_Payment_history_Response> getVehiclePaymentHistory(@Query("UserId") String strUserId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate);

    /**
     * Filters service points by DistrictId and TalukaId. The lookups below are keyed the same way:
     * getDistricts by StateId and getTalukas by one DistrictId.
     */
    @GET("getServicePoint_VTS_1_0")
        //---Method Type GET
    Call<ServiceStationResponse> getServicePoints(@Query("UserId") String strUserId, @Query("DistrictId") String strDistId, @Query("TalukaId") String strTalukaId);


    @GET("getDistrict_VTS_1_0")
        //---Method Type GET
    Call<DistrictReportMaster> getDistricts(@Query("UserId") String strUserId, @Query("StateId") String strstateId);

    @GET("getTaluka_VTS_1_0")
        //---Method Type GET
    Call<TalukaReportMaster> getTalukas(@Query("UserId") String strUserId, @Query("DistrictId") String strDistId);

    /**
     * Sends several district ids in one DistrictIds value. Because the parameter is a single
     * String and not a collection, the ids must already be joined into one string.
     */
    @GET("getTalukaByDistrictIds_VTS_1_0")
        //---Method Type GET
    Call<TalukaReportMaster> getTalukasByDistrictIds(@Query("UserId") String strUserId, @Query("DistrictIds") String strDistIds);

    @GET("getOverSpeedVehicleDetails_VTS_1_0")
        //---Method Type GET
    Call<OverSpeed_Vehicle_Response> getOverSpeedVehicleDetails(@Query("UserId") String strUserId);

    /**
     * Takes the trio and no dates, unlike getOverSpeedReport, which adds a date range and speed
     * bounds.
     */
    @GET("getOverSpeedDetails_Vehicle_VTS_1_0")
        //---Method Type GET
    Call<Single_Overspeed_Details_Response> getOverSpeedDetailsForVehicle(@Query("UserId") String strUserId, @Query("VehicleNo") String strVehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId);

    @GET("getPOIVehicleDetails_VTS_1_0")
        //---Method Type GET
    Call<Poi_vehicle_Deatils_Response> getPoiVehicleDetails(@Query("UserId") String strUserId);

    @GET("getPOIDetails_VTS_1_0")
        //---Method Type GET
    Call<PoiDetailsResponse> getPoiDetails(@Query("UserId") String strUserId);

    /**
     * Takes the vehicle trio, while the two POI calls above take only UserId.
     */
    @GET("getPOI_InOut_VTS_1_0")
        //---Method Type GET
    Call<Single_poi_details_response> getPoiInOut(@Query("UserId") String strUserId, @Query("VehicleNo") String strVehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId);


    @GET("getInvoiceHistory_VTS_1_0")
        //---Method Type GET
    Call<Invoice_report_Response> getInvoiceHistory(@Query("UserId") String strUserId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("FromDate") String str_from_date, @Query("ToDate") String strToDate);

    @GET("getInvoiceDetails_VTS_1_0")
        //---Method Type GET
    Call<InvoiceDetailsResponse> getInvoiceDetails(@Query("UserId") String strUserId);

    /**
     * Takes the vehicle trio, a MaterialId and RadiusInKm, all as text. It shares the
     * PlotReportMaster response type with getPlotDetails.
     */
    @GET("getNearestPlotDetails_VTS_1_0")
        //---Method Type GET
    Call<PlotReportMaster> getNearestPlotDetails(@Query("UserId") String strUserId, @Query("VehicleNo") String vehicleNo, @Query("DeviceId") String deviceId, @Query("VehicleId") String vehicleId, @Query("MaterialId") String strMaterialId, @Query("RadiusInKm") String strKm);

    @GET("getMaterialOrderEnquiry_VTS_1_0")
        //---Method Type GET
    Call<Enquiry_Master> getMaterialOrderEnquiry(@Query("UserId") String strUserId);

    /**
     * Filters plots by district, taluka and material rather than by a vehicle.
     */
    @GET("getPlotDetails_VTS_1_0")
        //---Method Type GET
    Call<PlotReportMaster> getPlotDetails(@Query("UserId") String strUserId, @Query("DistrictId") String strDistrictId, @Query("TalukaId") String strTalukaId, @Query("MaterialId") String materialId);

}
