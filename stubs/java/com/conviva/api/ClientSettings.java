/* Stand-in for the Conviva video analytics SDK (not served by the Maven registry here): the account
 * settings a Client is created with. Nothing is sent anywhere; the values are only kept. */
package com.conviva.api;

public class ClientSettings {
    public final String customerKey;
    public String gatewayUrl;

    public ClientSettings(String customerKey) {
        this.customerKey = customerKey;
    }
}
