package alnedor.association.network.models;

import java.util.ArrayList;

/**
 * The backend's list reply: a message, "success" when the call worked, and its rows.
 */
public class GeneralResponse<T> {
    public String returnMessage;
    public ArrayList<T> returnData;

    public String getReturnMessage() {
        return returnMessage;
    }

    public ArrayList<T> getReturnData() {
        return returnData;
    }
}
