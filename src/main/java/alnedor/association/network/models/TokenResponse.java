/*
 * Data holder for a token reply: the token string plus parent name, parent logo and chapter id,
 * all strings with plain getters.
 */
package alnedor.association.network.models;

public class TokenResponse {
    public String token;
    public String parentName;
    public String parentLogo;
    public String chapterId;

    public String getToken() {
        return token;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentLogo() {
        return parentLogo;
    }

    public String getChapterId() {
        return chapterId;
    }
}
