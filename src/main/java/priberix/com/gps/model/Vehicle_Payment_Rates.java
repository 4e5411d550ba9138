/*
 * Holds one rate row as text (type id, transaction percentage, rate and GST), with getters for the
 * last three.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Vehicle_Payment_Rates  implements Serializable {

    private String RateTypeId;

    /**
     * These are strings, so parse them before arithmetic; joining "100" and "18" as strings gives
     * "10018", not a sum.
     */
    private String TransactionPercentage;

    private String Rate;

    private String GST;

    public String getTransactionPercentage() {
        return TransactionPercentage;
    }

    public String getRate() {
        return Rate;
    }

    public String getGST() {
        return GST;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [RateTypeId = "+RateTypeId+", TransactionPercentage = "+TransactionPercentage+", Rate = "+Rate+", GST = "+GST+"]";
    }
}
