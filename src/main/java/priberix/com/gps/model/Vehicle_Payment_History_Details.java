/*
 * Holds one payment history entry as 22 text fields. Seven of them have getters: vehicle numbers,
 * transaction id, amount, first name, vehicle count, payment date and status. The others have no
 * getter and the class has no toString.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Vehicle_Payment_History_Details implements Serializable {

    /**
     * Gson under default naming fills each field from the same-spelled JSON key, case included.
     */
    private String Rate;

    private String PayuMoneyId;

    private String MobileNo;

    private String Status;

    private String PaymentDate;

    private String Id;

    private String GSTNo;

    private String CreatedThr;

    private String AdditionalCharges;

    private String PgType;

    /**
     * Amount is text, so parse it before summing entries.
     */
    private String Amount;

    private String ProductInfo;

    private String FirstName;

    /**
     * A single string even when several vehicles are covered; NoOfVehicle is a separate count, and
     * nothing here checks that the two agree.
     */
    private String VehicleNos;

    private String BankRefNum;

    private String NoOfVehicle;

    private String VehicleOwnerId;

    private String EmailId;

    private String IsPaymentSuccess;

    private String TransactionId;

    private String Error;

    private String Mode;

    public String getVehicleNos ()
    {
        return VehicleNos;
    }

    public String getTransactionId ()
    {
        return TransactionId;
    }

    public String getAmount ()
    {
        return Amount;
    }

    public String getFirstName ()
    {
        return FirstName;
    }

    public String getNoOfVehicle ()
    {
        return NoOfVehicle;
    }

    public String getPaymentDate ()
    {
        return PaymentDate;
    }

    public String getStatus ()
    {
        return Status;
    }

}
