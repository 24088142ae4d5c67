package cn.ixtato.app.componentaccount.constans;

public class AccountConstans {
    /**
     * Sent as the "action" field of the SMS code request; the same method name the direct
     * registration call posts as "method".
     */
    public static final String GETSMSCODE_ACTION = "getRequestVerifiCodeM";
    /**
     * Path of the SMS code request, appended to DataConstants.APP_MAIN_DOMAIN_HTTPS.
     */
    public static final String GETSMSCODE_DOMAIN = "getVerifiCode";
}
