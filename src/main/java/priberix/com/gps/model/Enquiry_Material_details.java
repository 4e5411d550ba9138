/*
 * One material line of an enquiry: its order id, material id and name, quantity and rate, all kept
 * as strings and bound by exact field name.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Enquiry_Material_details implements Serializable {

    private String Quantity;

    private String MaterialOrderId;

    private String MaterialId;

    private String Id;

    private String MaterialName;

    /**
     * Rate, like Quantity, is text. Parse both before computing a line amount.
     */
    private String Rate;

    public String getQuantity ()
    {
        return Quantity;
    }

    public String getMaterialOrderId ()
    {
        return MaterialOrderId;
    }

    public String getMaterialName ()
    {
        return MaterialName;
    }


    @Override
    public String toString()
    {
        // Prints all six fields, which includes Id, MaterialId and Rate even though they have no
        // getters.
        return "ClassPojo [Quantity = "+Quantity+", MaterialOrderId = "+MaterialOrderId+", MaterialId = "+MaterialId+", Id = "+Id+", MaterialName = "+MaterialName+", Rate = "+Rate+"]";
    }

}
