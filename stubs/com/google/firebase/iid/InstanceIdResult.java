// Stand-in for Firebase Instance ID (firebase-iid, not served by any Maven registry).
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
