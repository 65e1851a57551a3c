/*
 * Holds one token string, exposed read-only through getToken.
 */
package com.lorvevia.ergedd.model;

public class IqiyiToken {

    private String token;

    public String getToken() {
        return token;
    }
}
