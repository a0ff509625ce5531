/*
 * Data holder for a login reply: a status string plus the mobile number and country code, each
 * exposed through a getter.
 */
package alnedor.association.network.models;

public class LoginResponse {
    public String status;
    public String mobileNumber;
    public String countryCode;

    public String getStatus() {
        return status;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
